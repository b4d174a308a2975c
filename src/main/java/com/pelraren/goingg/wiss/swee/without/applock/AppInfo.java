/*
 * Holds one installed app's icon, package name, display label and locked flag, as the row data
 * that the lock list adapter binds.
 */
package com.pelraren.goingg.wiss.swee.without.applock;

import android.graphics.drawable.Drawable;

public class AppInfo {
	public Drawable icon;
	public String packageName;
	public String label;
	public boolean locked = false;

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
