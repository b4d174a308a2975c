/*
 * Tests the memory boost flow: the process scanner's output over EventBus, the kill of selected
 * processes, how the boost screen shows a selection over two gigabytes, and the boost animation
 * view. MemoryShadow makes each app's memory its pid in MB. The test subscribes to record scan
 * results, clear states and the done event in arrival order. setUp first runs tearDown to drop
 * scanner, whitelist and bus registrations left by earlier tests, installs one user app and one
 * system app, then starts the scanner and registers; tearDown undoes this.
 */
package com.pelraren.goingg.wiss.swee.inside.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivan.cleaner.ClearEvent;
import com.belrivan.cleaner.ProcessListHolder;
import com.belrivan.cleaner.ScanResultEvent;
import com.belrivan.cleaner.WhitelistManager;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.RuLocalService;
import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;
import com.pelraren.goingg.wiss.swee.common.util.RunningApps;
import com.pelraren.goingg.wiss.swee.common.view.BoostProgressView;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkModelEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ScanFinishEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ScanTickEvent;
import com.pelraren.goingg.wiss.swee.inside.pb.bean.ProcessScanner;
import com.pelraren.goingg.wiss.swee.inside.pb.bean.ScanResultBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.MemoryShadow.class)
public class RbBoostTest {
    /**
     * Holds results, clear states as clear plus the state number, and done, in the order received.
     */
    private final List<Object> events = new ArrayList<Object>();
    private RuLocalService service;

    @Subscribe
    public void on(ScanResultEvent e) { events.add(e.getResult()); }

    @Subscribe
    public void on(ClearEvent e) { events.add("clear" + e.getState()); }

    @Subscribe
    public void on(JunkModelEvent e) { events.add("done"); }

    @Before
    public void setUp() {
        service = Robolectric.buildService(RuLocalService.class).get();
        tearDown(); // singletons left by other tests' services
        // com.game is a user app with pid 3, so 3 MB; com.android.phone has FLAG_SYSTEM and pid 2.
        new RunningApps().add(service, "com.game", 0, 3).add(service, "com.android.phone", ApplicationInfo.FLAG_SYSTEM, 2);
        ProcessScanner.getInstance(service).start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ProcessScanner.getInstance(service).stop();
        WhitelistManager.getInstance(service).unregister();
    }

    @Test
    public void scanListsRunningAppsAndBoostKillsTheSelected() throws Exception {
        EventBus.getDefault().post(new ScanTickEvent());
        EventBus.getDefault().post(new ScanTickEvent()); // the screen ticks until the scan's end reaches it
        EventBus.getDefault().post(new ScanFinishEvent());
        // The regex replaces each result bean's default toString with R, so the order reads: clear
        // state 1, both results, done, clear state 2.
        assertEquals("[clear1, R, R, done, clear2]", events.toString().replaceAll("com[^,]*ScanResultBean@\\w+", "R"));
        ScanResultBean game = (ScanResultBean) events.get(1), phone = (ScanResultBean) events.get(2);
        assertEquals("game", game.getLabel());
        // pid 3 gives 3 × 1024 kB from MemoryShadow, reported in bytes as 3 << 20 = 3145728.
        assertEquals(3 << 20, game.getSize());
        assertTrue(game.isWhitelisted()); // user-installed apps are on the whitelist
        assertFalse(game.isSystemProcess());
        assertFalse(phone.isWhitelisted());
        assertTrue(phone.isSystemProcess());

        RunningProcessBean row = new RunningProcessBean();
        row.processName = game.getPackageName();
        // The kill runs off the test thread, so the loop polls up to 100 × 20 ms until a killed
        // package is recorded.
        EventBus.getDefault().post(new ProcessListHolder(Collections.singletonList(row), 1));
        for (int i = 0; i < 100 && RunningApps.killed(service) == null; i++) Thread.sleep(20);
        assertEquals("com.game", RunningApps.killed(service));
    }

    @Test
    public void selectedMemoryOverTwoGigabytesIsShownInFull() {
        ActivityController<RbBoostCActivity> controller = Robolectric.buildActivity(RbBoostCActivity.class);
        try {
            controller.create();
            fail();
        } catch (NullPointerException e) {
            // computePercent asks getSystemService for the hidden "" service name; the list is set up by then
        }
        RunningProcessBean big = new RunningProcessBean();
        big.processName = "com.big";
        // 3L << 30 bytes is 3 GB, beyond the int range, and the label must still read 3.
        big.setMemoryBytes(3L << 30);
        EventBus.getDefault().post(new ScanResultEvent(new ScanResultBean(big, false, false)));
        EventBus.getDefault().post(new ClearEvent(2)); // lists it, then stops at the hidden service name again
        // Runs the posts delivered to the main thread before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", ((TextView) controller.get().findViewById(R.id.memory_size_text)).getText().toString());
        controller.destroy();
    }

    @Test
    public void boostAnimationPlaysOverTheIconsThenCallsBack() {
        // Built from the service context with a null attribute set.
        BoostProgressView view = new BoostProgressView(service, null);
        view.setIconList(Collections.<View>singletonList(new ImageView(service)));
        view.setBoostListener(() -> events.add("finished"));
        view.startBoost();
        // With one icon in the list, startBoost leaves two children in the view.
        assertEquals(2, view.getChildCount());
        // stopBoost must call the listener before it returns, since no looper is idled before the
        // check.
        view.stopBoost();
        assertEquals("[finished]", events.toString());
    }
}
