/*
 * Feeds an expandable list from two app lists held by reference: group position 0 maps to the
 * locked-apps list and any other position to the system-apps list. Group rows show a title and a
 * selected-of-total count, where the selected part comes from scanning that group's list for
 * locked entries. Child rows show each app's icon, label and a state view whose selected flag
 * mirrors AppInfo.locked. Both row kinds reuse recycled views through a holder kept in the view
 * tag.
 */
package com.pelraren.goingg.wiss.swee.without.applock;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.R;

import java.util.List;

public class AppListAdapter extends BaseExpandableListAdapter {
	private List<AppInfo> lockAppList, systemAppList;
	private Context context;

	/**
	 * Stores the given lists themselves, so changes made to them elsewhere appear after the list
	 * redraws; sysApps must be non-null because its size is logged here.
	 */
	public AppListAdapter(Context con, List<AppInfo> locks, List<AppInfo> sysApps) {
		context = con;
		lockAppList = locks;
		systemAppList = sysApps;
		Log.d(StringDecoder.decode(""), StringDecoder.decode("").concat(String.valueOf(sysApps.size())));
	}

	public String getGroupTitle(int groupPosition) {
		if (groupPosition == 0)
			return context.getString(R.string.lock_apps);
		else
			return context.getString(R.string.system_app);
	}

	/**
	 * Counts locked entries with a full scan on every group bind; for example, five apps with two
	 * locked gives 2.
	 */
	public long getSelectedCount(int groupPosition) {
		long i = 0;
		for (AppInfo app : (List<AppInfo>) getGroup(groupPosition)) {
			if (app.locked)
				i++;
		}
		return i;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child lookup goes through getGroup, so the same split applies: position 0 uses the
		// locked list and any other position uses the system list.
		return ((List) getGroup(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; the holder saved in the tag
		// spares later findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_item_app_lock, null);
			holder = new ChildViewHolder(this);
			holder.icon = convertView.findViewById(R.id.app_icon);
			holder.nameView = convertView.findViewById(R.id.app_name);
			holder.stateView = convertView.findViewById(R.id.app_state);
			convertView.setTag(holder);
		} else
			holder = (ChildViewHolder) convertView.getTag();
		AppInfo info = (AppInfo) getChild(groupPosition, childPosition);
		holder.icon.setImageDrawable(info.icon);
		holder.nameView.setText(info.label);
		// The state view's selected flag follows the lock flag, so its drawable can show locked
		// versus unlocked.
		holder.stateView.setSelected(info.locked);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupPosition == 0 ? lockAppList.size() : systemAppList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition == 0 ? lockAppList : systemAppList;
	}

	@Override
	public int getGroupCount() {
		// Reports a single group, so only position 0, the locked-apps list, is laid out.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		class ViewHolder {
			TextView titleView;
			TextView countView;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_applocker_list, null);
			holder = new ViewHolder();
			holder.titleView = convertView.findViewById(R.id.tv_name);
			holder.countView = convertView.findViewById(R.id.tv_childcount);
			// The group row's checkbox is hidden, leaving only the title and count.
			convertView.findViewById(R.id.cb_lock).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		holder.titleView.setText(getGroupTitle(groupPosition));
		// The format string receives the selected count first and the total second, for example 2
		// then 5.
		holder.countView.setText(context.getString(R.string.app_selected_count, getSelectedCount(groupPosition), getChildrenCount(groupPosition)));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
