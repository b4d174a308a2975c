/*
 * Tests the unlock-clean flow. RbUnLockCA, given one running app through RunningApps, kills it,
 * finishes, and opens SplashActivity carrying the simple name of RbUnLockFiAc. RbUnLockFiAc shows
 * either the freed size or the just-cleaned tip, and its five buttons each open another screen.
 * result() builds the result page from an intent, and extra() gives the plain intent for it.
 */
package com.pelraren.goingg.wiss.swee.without.unlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.appmanager.AppManActivity;
import com.pelraren.goingg.wiss.swee.common.RuZhiServiceTest;
import com.pelraren.goingg.wiss.swee.common.util.RunningApps;
import com.pelraren.goingg.wiss.swee.inside.junk.JunkCActivity;
import com.pelraren.goingg.wiss.swee.inside.pb.RbBCleanFiActivity;
import com.pelraren.goingg.wiss.swee.inside.pb.RbBoostCActivity;
import com.pelraren.goingg.wiss.swee.main.MainActivity;
import com.pelraren.goingg.wiss.swee.main.SplashActivity;
import com.pelraren.goingg.wiss.swee.without.applock.RPswSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RbUnLockTest {

    private static RbUnLockFiAc result(Intent intent) {
        return Robolectric.buildActivity(RbUnLockFiAc.class, intent).setup().get();
    }

    private static Intent extra() {
        return new Intent(RuntimeEnvironment.getApplication(), RbUnLockFiAc.class);
    }

    @Test
    @Config(shadows = RunningApps.MemoryShadow.class)
    public void unlockCleanFreesMemoryAndOpensItsResultThroughSplash() {
        // Registers com.game as a running app so the clean has something to kill;
        // RunningApps.killed later tells which package was killed.
        new RunningApps().add(RuntimeEnvironment.getApplication(), "com.game", 0, 3);
        RbUnLockCA clean = Robolectric.setupActivity(RbUnLockCA.class);
        Intent next = shadowOf(clean).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Under the empty key the splash receives RbUnLockFiAc's simple name.
        assertEquals(RbUnLockFiAc.class.getSimpleName(), next.getStringExtra(""));
        assertTrue(clean.isFinishing());
        assertEquals("com.game", RunningApps.killed(clean));
    }

    @Test
    public void resultShowsTitleAndFreedSizeOrTheJustCleanedTip() {
        // A String value under the empty key is shown as the freed size. A true boolean under the
        // same key instead shows the just-cleaned tip in the description.
        RbUnLockFiAc page = result(extra().putExtra("", "12 MB"));
        assertEquals(page.getString(R.string.finish_unlock_clean), ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        TextView size = page.findViewById(R.id.scan_junk_size);
        assertEquals("12 MB", size.getText().toString());
        assertEquals(View.VISIBLE, size.getVisibility());
        page = result(extra().putExtra("", true));
        assertEquals(page.getString(R.string.justcleaned_tip),
                ((TextView) page.findViewById(R.id.scan_junk_size_description)).getText().toString());
    }

    @Test
    public void resultButtonsOpenTheirScreens() {
        int[] ids = {R.id.tv_junk_clean, R.id.tv_pb, R.id.tv_applock, R.id.tv_appmanager, R.id.return_home_page};
        Class<?>[] screens = {JunkCActivity.class, RbBoostCActivity.class, RPswSetActivity.class,
                AppManActivity.class, MainActivity.class};
        // Stored before any page is built; with it, the app-lock button is expected to open
        // password setup.
        RuZhiServiceTest.storeLockResetFlag(RuntimeEnvironment.getApplication());
        // A fresh page is built for each button, because each click finishes the page it was made
        // on.
        for (int i = 0; i < ids.length; i++) {
            RbUnLockFiAc page = result(extra());
            assertEquals(View.VISIBLE, page.findViewById(ids[i]).getVisibility());
            page.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            assertTrue(page.isFinishing());
        }
        // On RbBCleanFiActivity's page the boost button is GONE.
        assertEquals(View.GONE, Robolectric.setupActivity(RbBCleanFiActivity.class).findViewById(R.id.tv_pb).getVisibility());
    }
}
