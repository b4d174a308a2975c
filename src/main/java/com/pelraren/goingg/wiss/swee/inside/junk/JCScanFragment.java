/*
 * Shows running size totals for five junk categories while a scan goes on. Each
 * GroupSizeChangedEvent, posted by postGroupSizeChanged, makes the fragment recompute every
 * category label from the matching group in the list given to setData, with group i feeding label
 * i. The fragment listens only between onResume and onStop. setRetainInstance keeps the instance,
 * and with it the group list, when the activity is re-created.
 */
package com.pelraren.goingg.wiss.swee.inside.junk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.util.JunkSizeUtil;
import com.pelraren.goingg.wiss.swee.inside.junk.model.BaseJunk;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ExpandableJunkGroup;
import com.pelraren.goingg.wiss.swee.inside.junk.model.GroupSizeChangedEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment to show scan junk items
 */

public class JCScanFragment extends Fragment {
    static void postGroupSizeChanged() {
        EventBus.getDefault().post(new GroupSizeChangedEvent());
    }

    private View rootView;
    /**
     * Label order must match the group order in junkItems: 0 cache, 1 spare APKs, 2 residual
     * files, 3 ad files, 4 memory boost cache.
     */
    private TextView[] sizeViews = new TextView[5];
    private ArrayList<BaseJunk> junkItems;

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    private void bindSizeViews() {
        sizeViews[0] = (TextView) findView(R.id.cache_size);
        sizeViews[1] = (TextView) findView(R.id.spare_apk_size);
        sizeViews[2] = (TextView) findView(R.id.residual_files_size);
        sizeViews[3] = (TextView) findView(R.id.ad_files_size);
        sizeViews[4] = (TextView) findView(R.id.mem_boost_cache_size);
    }

    public void setData(ArrayList<BaseJunk> junkItems) {
        this.junkItems = junkItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setRetainInstance(true);
        rootView = inflater.inflate(R.layout.fragment_junk_scan, container, false);
        bindSizeViews();

        return rootView;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupSizeChangedEvent event) {
        // Runs on the main thread and does nothing until setData has supplied groups. It stops at
        // the shorter of the label array and the group list, so with 3 groups only the first 3
        // labels change.
        if (junkItems != null) {
            for (int i = 0; i < sizeViews.length; i++) {
                final TextView sizeView = sizeViews[i];
                if (junkItems.size() <= i) {
                    break;
                }
                final ExpandableJunkGroup group = (ExpandableJunkGroup) junkItems.get(i);
                sizeView.post(new Runnable() {

                    @Override
                    public void run() {
                        // The label's current text is passed to sumJunkSize together with its
                        // group, and the result becomes the new text.
                        sizeView.setText(JunkSizeUtil.sumJunkSize(group, sizeView.getText().toString(), getActivity()));
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop rather than onPause keeps updates coming while the fragment is
        // visible but paused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
