/*
 * Checks the home screen. Each of five entries starts its screen, and the app-lock entry switches
 * from password setup to verification once the reset flag is false. The tips dialog shown on start
 * has an apply button that posts a shown ScheduleEvent, closes the dialog and stores tip_4, so the
 * next start lists one tip fewer. The test registers for events only partway through the dialog
 * test, and the After method unregisters it.
 */
package com.pelraren.goingg.wiss.swee.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.belrivan.cleaner.AdSettings;
import com.belrivan.cleaner.ScheduleEvent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.appmanager.AppManActivity;
import com.pelraren.goingg.wiss.swee.common.RuZhiServiceTest;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.inside.junk.JunkCActivity;
import com.pelraren.goingg.wiss.swee.inside.pb.RbBoostCActivity;
import com.pelraren.goingg.wiss.swee.main.myview.TipsDialog;
import com.pelraren.goingg.wiss.swee.without.applock.AppLockConstants;
import com.pelraren.goingg.wiss.swee.without.applock.RPswSetActivity;
import com.pelraren.goingg.wiss.swee.without.applock.RPswVerifyAc;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ScheduleEvent posted;

    @Subscribe
    public void onEvent(ScheduleEvent event) {
        posted = event;
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Stores the reset flag as true so the app-lock entry leads to RPswSetActivity.
        RuZhiServiceTest.storeLockResetFlag(main);
        int[] ids = {R.id.tv_junk_clean, R.id.tv_pb, R.id.tv_appmanager, R.id.tv_applock, R.id.ib_setting};
        Class<?>[] screens = {JunkCActivity.class, RbBoostCActivity.class, AppManActivity.class,
                RPswSetActivity.class, SetActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // getNextStartedActivity consumes each intent, so every click is matched with its own
            // start.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // With the flag false the same entry leads to RPswVerifyAc instead.
        AppHelper.saveBoolean(main, AppLockConstants.PREF_RESET_KEY, false);
        main.findViewById(R.id.tv_applock).performClick();
        assertEquals(RPswVerifyAc.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tipsDialogShowsAndAppliesTheSelectedItem() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipsDialog && dialog.isShowing());
        ListView list = dialog.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Clicks the title of the second tip, the item the apply step then acts on.
        list.getAdapter().getView(1, null, list).findViewById(R.id.title).performClick();
        // Registered only now, so the ScheduleEvent kept is the one posted by apply.
        EventBus.getDefault().register(this);
        boolean[] closed = new boolean[2];
        dialog.setOnCancelListener(d -> closed[0] = true);
        dialog.setOnDismissListener(d -> closed[1] = true);
        dialog.findViewById(R.id.bt_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(posted.isShown());
        assertFalse(dialog.isShowing());
        // Apply both cancels and dismisses the dialog, so both listeners fire.
        assertTrue(closed[0] && closed[1]);
        assertTrue(main.getSharedPreferences("ad_settings", 0).getBoolean("tip_4", false));
        Robolectric.setupActivity(MainActivity.class); // the next home start lists only the tip not applied
        assertEquals(1, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getAdapter().getCount());
    }
}
