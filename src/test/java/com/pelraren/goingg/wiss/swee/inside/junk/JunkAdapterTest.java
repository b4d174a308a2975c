/*
 * Checks how JunkAdapter derives checked state from five junk groups. It covers the selected-size
 * total the adapter posts over EventBus, which groups count as fully checked, how flat positions
 * map to items and header ids, and how clicking a row updates both. The test registers itself to
 * keep the latest SelectedSizeEvent. setUp builds five empty groups with a header each, and add
 * fills a group before the adapter is constructed.
 */
package com.pelraren.goingg.wiss.swee.inside.junk;

import static org.junit.Assert.*;

import android.app.Activity;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.inside.junk.model.BaseJunk;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ExpandableJunkGroup;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkGroupHeader;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkItem;
import com.pelraren.goingg.wiss.swee.inside.junk.model.SelectedSizeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class JunkAdapterTest {
    private final ArrayList<BaseJunk> groups = new ArrayList<>();
    /**
     * -1 marks that no event has arrived yet.
     */
    private long selectedSize = -1;
    private Activity activity;

    @Subscribe
    public void onEvent(SelectedSizeEvent event) {
        selectedSize = event.size;
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            ExpandableJunkGroup group = new ExpandableJunkGroup();
            JunkGroupHeader header = new JunkGroupHeader();
            header.titleRes = R.string.cache_junk;
            group.setData(header);
            groups.add(group);
        }
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private BaseJunk add(int group, long size, boolean selected) {
        BaseJunk junk = new BaseJunk();
        // Each item gets a path made from its size; the assertions depend only on size and the
        // selected flag.
        junk.setData(new JunkItem(1, null, size, null, 2, selected, null, "t", "/none/" + size, null));
        ((ExpandableJunkGroup) groups.get(group)).getChildren().add(junk);
        return junk;
    }

    @Test
    public void checkStatesGiveSelectedSizeAndFullyCheckedGroups() {
        add(0, 100, true);
        BaseJunk unchecked = add(0, 20, false);
        add(2, 3, true);
        JunkAdapter adapter = new JunkAdapter(activity, groups);
        // 100 + 3 from the two selected items, with the unchecked 20 left out; group 0 holds an
        // unchecked child so it is not fully checked, while empty groups 1, 3 and 4 count as
        // checked along with group 2.
        assertEquals(103, selectedSize);
        assertArrayEquals(new boolean[]{false, true, true, true, true}, adapter.checkedGroups);
        // Group 0 fills positions 0 and 1 and group 1 is empty, so position 2 is group 2's child
        // and its header id is that group's index.
        assertSame(unchecked, adapter.getItem(1));
        assertEquals(2, adapter.getHeaderId(2));

        // Clicking the row checks the item, raising the total to 100 + 20 + 3 = 123 and making
        // group 0 fully checked.
        adapter.getView(1, null, null).performClick();
        assertTrue(adapter.isChecked((JunkItem) unchecked.getData()));
        assertEquals(123, selectedSize);
        assertTrue(adapter.checkedGroups[0]);
    }
}
