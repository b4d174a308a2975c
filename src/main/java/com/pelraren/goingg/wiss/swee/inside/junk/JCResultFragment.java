/*
 * Shows the scanned junk as grouped, collapsible list rows and cleans the rows the user has
 * checked. The caller must pass in the group list through setData before the view is built. A
 * clean starts when postCleanEvent puts a CleanRequestEvent on the default EventBus, and the
 * fragment receives it only while it is resumed. The fragment then scrolls to the first checked
 * row and locks the list. On the list's message queue it stores the checked groups in the static
 * selectedStates, saves the clean time, posts one DeleteJunkEvent per checked child and asks
 * JunkCActivity to report the end.
 */
package com.pelraren.goingg.wiss.swee.inside.junk;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.common.view.CircleCleanProgressView;
import com.pelraren.goingg.wiss.swee.inside.junk.bean.JunkRecord;
import com.pelraren.goingg.wiss.swee.inside.junk.model.BaseJunk;
import com.pelraren.goingg.wiss.swee.inside.junk.model.CleanRequestEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.DeleteJunkEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ExpandableJunkGroup;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A fragment to show scan result
 */

public class JCResultFragment extends Fragment {
    /**
     * Selection states indicate whether to clean or not
     */
    public static boolean[] selectedStates = new boolean[]{false, false, false, false, false};
    /**
     * Both walks over this list cast every entry to ExpandableJunkGroup, so it must hold only
     * groups. Their children, taken in order, make up the flat adapter positions.
     */
    public ArrayList<BaseJunk> junkItems = null;
    private JunkAdapter adapter;
    private ExpandableStickyListHeadersListView listView;
    private ListView selectedListView;
    private CircleCleanProgressView circleProgressView;
    private String source;

    /**
     * Turns each (group, child) pair into a flat adapter position: the child's index plus the
     * number of children in all earlier groups. With groups of 3 and 2 children, the second child
     * of the second group is position 3 + 1 = 4. The list jumps to the first checked position and
     * stays where it is if nothing is checked.
     */
    public void scrollToFirstSelected() {
        int gIndex = 0;
        for (int i = 0; i < junkItems.size(); i++) {
            ExpandableJunkGroup group = (ExpandableJunkGroup) junkItems.get(i);
            for (int index = 0; index < group.children.size(); index++) {
                BaseJunk mInfo = (BaseJunk) adapter.getItem(gIndex + index);
                JunkItem info = (JunkItem) mInfo.getData();
                // isChecked returns a Boolean that may be null, and null counts as unchecked.
                Boolean selected = adapter.isChecked(info);
                if (selected != null && selected) {
                    listView.setSelection(gIndex + index);
                    return;
                }
            }

            gIndex += group.children.size();
        }
    }

    /**
     * Must run before onCreateView, because the adapter is built from this list there.
     */
    public void setData(ArrayList<BaseJunk> junkItems, String source) {
        this.junkItems = junkItems;
        this.source = source;
    }


    /**
     * This fragment's onEvent gets the request only while it is registered, which is between
     * onResume and onPause.
     */
    public void postCleanEvent() {
        EventBus.getDefault().post(new CleanRequestEvent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getPackageManager();
        View rootView = inflater.inflate(
                R.layout.fragment_junk_scan_result, container, false);

        // List(ListView) for grouped junk items
        listView = rootView.findViewById(R.id.list);
        adapter = new JunkAdapter(getActivity(), junkItems);
        if (listView != null) {
            listView.setAdapter(adapter);
            // Tapping a sticky header toggles its group: a collapsed group expands and an open one
            // collapses.
            listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(StickyListHeadersListView stickyListHeadersListView, View headerView, int itemPosition, long headerId, boolean currentlySticky) {
                    if (listView.isHeaderCollapsed(headerId)) {
                        listView.expand(headerId);
                    } else {
                        listView.collapse(headerId);
                    }
                }
            });
        }
        // List for selected junk items, not used
        selectedListView = rootView.findViewById(R.id.list_selected);
        circleProgressView = rootView.findViewById(R.id.circle_view);

        return rootView;
    }

    /**
     * Callback to start cleaning
     */
    @Subscribe
    public void onEvent(final CleanRequestEvent event) {
        // Scrolls first so the first checked row is in view, then disables the list so the checks
        // cannot change while the clean runs.
        scrollToFirstSelected();
        listView.setEnabled(false);
        // The clean is posted to the list's message queue, so it runs after the pending scroll and
        // not inside the event delivery.
        listView.post(new Runnable() {

            private void postCleanFinish() {
                JunkCActivity.postCleanFinish(false);
            }

            private void startCleaning(BaseJunk info) {
                DeleteJunkEvent event = new DeleteJunkEvent();
                event.setType(1);
                event.setJunk(info);
                EventBus.getDefault().post(event);
            }

            // Uses the same flat numbering as scrollToFirstSelected. index is raised before each
            // lookup, so index - 1 is the current child's position. Each checked child gets a
            // type-1 DeleteJunkEvent and a JunkRecord holding its position. The finish is reported
            // once, after every group has been walked, even when nothing was checked.
            private void collectSelected() {
                int index = 0;
                List<JunkRecord> records = new ArrayList<JunkRecord>();
                for (int i = 0; i < junkItems.size(); i++) {
                    ExpandableJunkGroup group = (ExpandableJunkGroup) junkItems.get(i);
                    for (int j = 0; j < group.children.size(); j++) {
                        index++;
                        BaseJunk mInfo = (BaseJunk) adapter.getItem(index - 1);
                        JunkItem info = (JunkItem) mInfo.getData();
                        Boolean selected = adapter.isChecked(info);
                        if (selected != null && selected) {
                            startCleaning(mInfo);
                            records.add(new JunkRecord(mInfo, (index - 1)));
                        }

                    }
                }

                postCleanFinish();
            }

            @Override
            public void run() {
                // Exposes the adapter's checked-group flags through the static field, so other
                // code can see which groups this clean chose.
                selectedStates = adapter.checkedGroups;
                Activity activity = getActivity();
                // getActivity returns null once the fragment is detached. The time is then not
                // saved, but the clean still runs.
                if (activity != null) {
                    AppHelper.saveLastCleanTime(activity, System.currentTimeMillis());
                }

                collectSelected();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check stops a repeated resume from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
