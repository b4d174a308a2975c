/*
 * Flattens the ExpandableJunkGroup list into one item list for a sticky-header list view. items
 * holds every child row, and itemGroups holds the index of the group it came from, so header ids
 * and header views are derived from that index. Check states live in a map keyed by JunkItem and
 * are seeded from each item's selected flag. Every change reruns updateSelection, which totals the
 * checked sizes, posts the total through JunkCActivity and marks in checkedGroups which groups are
 * fully checked.
 */
package com.pelraren.goingg.wiss.swee.inside.junk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelraren.goingg.wiss.swee.common.util.SizeUtil;
import com.pelraren.goingg.wiss.swee.inside.junk.model.BaseJunk;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ExpandableJunkGroup;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkGroupHeader;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

// The junk groups as one list under sticky group headers, a check box per item; posts the selected size.
public class JunkAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * One flag per group index, true when every item of that group is checked. Groups without
     * items stay true. The array has room for at most five groups.
     */
    public boolean[] checkedGroups = new boolean[5];
    private Activity activity;
    private ArrayList<BaseJunk> groups;
    private ArrayList<BaseJunk> items = new ArrayList<>();
    /**
     * Parallel to items: itemGroups.get(i) is the group index of items.get(i).
     */
    private ArrayList<Integer> itemGroups = new ArrayList<>();
    private HashMap<JunkItem, Boolean> checkStates = new HashMap<>();

    public JunkAdapter(Activity activity, ArrayList<BaseJunk> groups) {
        this.activity = activity;
        this.groups = groups;
        for (int i = 0; i < groups.size(); i++) {
            for (BaseJunk junk : ((ExpandableJunkGroup) groups.get(i)).getChildren()) {
                items.add(junk);
                itemGroups.add(i);
                JunkItem item = (JunkItem) junk.getData();
                // Each child's data must be a JunkItem. A JunkItem that appears twice shares one
                // check state.
                checkStates.put(item, item.selected);
            }
        }
        updateSelection();
    }

    public Boolean isChecked(JunkItem item) {
        // Returns null for an item that is not in this adapter.
        return checkStates.get(item);
    }

    private void updateSelection() {
        long size = 0;
        Arrays.fill(checkedGroups, true);
        for (int i = 0; i < items.size(); i++) {
            JunkItem item = (JunkItem) items.get(i).getData();
            // The map value is unboxed here, so every listed item needs an entry; the constructor
            // provides one for each.
            if (checkStates.get(item)) {
                size += item.size;
            } else {
                // E.g. with one unchecked item in group 1, checkedGroups becomes
                // {true,false,true,true,true}, and the total counts only the checked items.
                checkedGroups[itemGroups.get(i)] = false;
            }
        }
        JunkCActivity.postSizeEvent(size);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as the CheckBox it already is. The click listener is replaced
        // on every bind, so a click always updates the item now shown.
        CheckBox box = convertView != null ? (CheckBox) convertView : new CheckBox(activity);
        final JunkItem item = (JunkItem) items.get(position).getData();
        box.setText(item.title + " " + SizeUtil.getSizeText(activity, item.size));
        box.setChecked(checkStates.get(item));
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStates.put(item, ((CheckBox) v).isChecked());
                updateSelection();
            }
        });
        return box;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header = convertView != null ? (TextView) convertView : new TextView(activity);
        // A row's header shows its group's title resource and the group's header size.
        ExpandableJunkGroup group = (ExpandableJunkGroup) groups.get(itemGroups.get(position));
        header.setText(activity.getString(((JunkGroupHeader) group.getData()).titleRes) + " "
                + SizeUtil.getSizeText(activity, group.getTotalSize()));
        return header;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of one group share this id, which makes the sticky list show a single header per
        // group.
        return itemGroups.get(position);
    }
}
