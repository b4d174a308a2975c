/*
 * Caches the icon, name and state views of one child row so AppListAdapter can rebind a recycled
 * row without looking them up again.
 */
package com.pelraren.goingg.wiss.swee.without.applock;

import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
	final AppListAdapter adapter;
	ImageView icon;
	TextView nameView, stateView;

	ChildViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
