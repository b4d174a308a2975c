/*
 * Adapts the boost screen's RunningProcessBean list into rows inflated from item_process. It
 * remembers, per position, which row view currently shows that position, so the activity can reach
 * a row through getItemView. The icon comes from the activity by process name, and header rows
 * show their title instead of the app label. Ticking a box writes the bean's selected flag and
 * asks the activity to recompute its totals.
 */
package com.pelraren.goingg.wiss.swee.inside.pb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.HashMap;

// The boost screen's rows: icon, name, memory size and a check box that selects the app for the boost.
class ProcessAdapter extends BaseAdapter {
    private Context context;
    private RbBoostCActivity activity;
    private ArrayList<RunningProcessBean> processes;
    /**
     * Maps each position to the row view last bound to it. getItemView returns null for a position
     * that has never been bound.
     */
    private HashMap<Integer, View> itemViews = new HashMap<Integer, View>();

    ProcessAdapter(Context context, RbBoostCActivity activity, ArrayList<RunningProcessBean> processes) {
        this.context = context;
        this.activity = activity;
        this.processes = processes;
    }

    @Override
    public int getCount() {
        return processes.size();
    }

    @Override
    public Object getItem(int position) {
        return processes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RunningProcessBean getProcess(int position) {
        return processes.get(position);
    }

    public View getItemView(int position) {
        return itemViews.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_process, parent, false);
        // A recycled view is first dropped from its old position, so one view never stays mapped
        // to two positions; e.g. a view moved from position 2 to 14 leaves only 14 mapped.
        itemViews.values().remove(convertView);
        itemViews.put(position, convertView);
        final RunningProcessBean process = processes.get(position);
        ((ImageView) convertView.findViewById(R.id.process_icon)).setImageDrawable(activity.getAppIcon(process.processName));
        TextView name = convertView.findViewById(R.id.process_name);
        name.setText(process.header ? process.title : process.getAppLabel());
        // A textColor of 0 leaves whatever colour the reused view last had.
        if (process.textColor != 0)
            name.setTextColor(process.textColor);
        ((TextView) convertView.findViewById(R.id.process_size)).setText(process.getSummary());
        final CheckBox check = convertView.findViewById(R.id.process_check);
        check.setChecked(process.selected);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process.selected = check.isChecked();
                activity.updateSelectedTotals();
            }
        });
        return convertView;
    }
}
