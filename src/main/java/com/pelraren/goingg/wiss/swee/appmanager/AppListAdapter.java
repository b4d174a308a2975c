/*
 * Backs the app manager ListView with its own mutable list of AppInfo rows, each showing an icon,
 * a label, a formatted size and an uninstall control. The activity swaps the shown set by calling
 * clearApps, then addApps, then a notify method, and calls removeAppByPackage when the system
 * reports a package gone. Row views are recycled through a ViewHolder stored as the view's tag.
 * Tapping uninstall logs an analytics event carrying a location value, then starts an activity
 * with an intent whose data is built from the row's package name.
 */
package com.pelraren.goingg.wiss.swee.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.EventConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    
    private Context context;

    public AppListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        apps = new ArrayList<AppInfo>();
        apps.clear();
    }

    public List<AppInfo> apps;

    public void clearApps(){
        apps.clear();
    }
    
    /**
     * Returns the first entry whose package name equals the argument and removes it from the list.
     * Returns null when the name is empty or no row matches. The caller still has to notify the
     * list view, and a duplicate entry for the same package would remain.
     */
    public AppInfo removeAppByPackage(String packageName){
    	if(!TextUtils.isEmpty(packageName)){
    		AppInfo appInfo = null;
    		for(AppInfo app : apps){
    			if(TextUtils.equals(app.getPackageName(), packageName)){
    				appInfo = app;
    				break;
    			}
    		}
    		if(appInfo != null){
    			apps.remove(appInfo);
    		}
    		return appInfo;
    	}
    	return null;
    }

    public void addApps(List<AppInfo> addApps){
        // Null or empty input leaves the list unchanged. Otherwise the elements are appended with
        // addAll, so a later clearApps empties only this adapter's list and not the caller's
        // source list.
        if (addApps == null || addApps.size() == 0) return;
        apps.addAll(addApps);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int location) {
        return apps.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is refilled or an entry
        // is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in a ViewHolder tag. A recycled row reuses the cached views and skips
        // the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_software, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.app_icon);
            holder.name = convertView.findViewById(R.id.app_name);
            holder.size = convertView.findViewById(R.id.app_size);
            holder.uninstallButton = convertView.findViewById(R.id.riple_uninstall);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem uses List.get, so a position outside the list throws instead of returning null.
        final AppInfo appInfo = (AppInfo) getItem(position);
		if (appInfo != null) {
			holder.icon.setImageDrawable(appInfo.getIcon());
			holder.name.setText(appInfo.getLabel());
			if (appInfo.isInstalledInternal()) {
				long size = appInfo.getSize();
				holder.size.setText(SizeFormatter.formatSize(size));
			} else {
				long size = appInfo.getSize();
				holder.size.setText(SizeFormatter.formatSize(size));
			}
		}
		// The listener is replaced on every bind, so a recycled row uninstalls the package it
		// currently shows and not its previous item. appInfo is final so the anonymous listener
		// can capture it.
		holder.uninstallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationInfoBean locationInfoBean = new LocationInfoBean(v.getContext());
		    	HashMap<String, String> params = new HashMap<String, String>();
		    	params.put(StringDecoder.decode(""), locationInfoBean.getLocationOrDefault());
		    	MobclickAgent.onEvent(v.getContext(), EventConstants.EVENT_UNINSTALL_CLICK, params);
				Intent uninstallIntent = new Intent();
				uninstallIntent.setAction(StringDecoder.decode(""));
				uninstallIntent.setAction(StringDecoder.decode(""));
				uninstallIntent.addCategory(StringDecoder.decode(""));
				// The data URI is the decoded prefix followed by the package name. The activity is
				// started from the adapter's stored context, not from the clicked view's context.
				uninstallIntent.setData(Uri.parse(StringDecoder.decode("") + appInfo.getPackageName()));
				context.startActivity(uninstallIntent);
			}
		});
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
        View uninstallButton;
    }
}
