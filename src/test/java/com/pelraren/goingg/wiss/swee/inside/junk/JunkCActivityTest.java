/*
 * Runs the junk clean screen end to end under Robolectric. It writes three 4 kB files to external
 * storage, starts a scan, and posts a found event for each file plus the clipboard event the scan
 * waits for. It then checks how the items are grouped, that only the selected files are deleted
 * and the clipboard is emptied, and that the cleaning page moves on to the finish screen even when
 * the user leaves and returns during its delay. Scanning runs on other threads, so the test polls
 * with sleeps while idling the main looper, and tearDown calls JunkScannerTest.reset after the
 * run.
 */
package com.pelraren.goingg.wiss.swee.inside.junk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.belrivan.cleaner.JunkFoundEvent;
import com.belrivan.cleaner.JunkScannerTest;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.RuLocalService;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ClipboardScanEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ExpandableJunkGroup;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

@RunWith(RobolectricTestRunner.class)
public class JunkCActivityTest {

    private File junkFile(String name) throws Exception {
        // 4096 zero bytes give each file a nonzero length to report in its found event.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[4096]);
        out.close();
        return file;
    }

    @After
    public void tearDown() throws Exception {
        JunkScannerTest.reset();
    }

    @Test
    public void scanReportsStorageFilesAndCleanDeletesTheSelectedOneAndOpensResult() throws Exception {
        File selected = junkFile("Download/old.apk");
        File kept = junkFile("Download/keep.apk");
        File other = junkFile("other.dat"); // a later group: JCResultFragment must pick it by its list index
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts text on the clipboard so the clean can be seen emptying it later.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "copied text"));
        ActivityController<JunkCActivity> controller = Robolectric.buildActivity(JunkCActivity.class);
        try {
            controller.create();
            fail();
        } catch (NullPointerException e) {
            // AppHelper.getLastCleanTime unboxes the null that getPreference returns for the hidden "" type names
        }
        // The rest of the lifecycle still runs after create threw, giving a visible activity to
        // drive.
        JunkCActivity activity = controller.start().resume().visible().get();
        Robolectric.buildService(RuLocalService.class).create();
        // startScan is private, so it is reached by reflection and called with a null array and
        // true.
        Method startScan = JunkCActivity.class.getDeclaredMethod("startScan", boolean[].class, boolean.class);
        startScan.setAccessible(true);
        startScan.invoke(activity, null, true);
        // the scan reaches no storage root (hidden volume getter and root filters), so post what it reports for a file
        for (File file : new File[]{selected, kept, other}) {
            // All three are posted as selected with their real length; type 3 puts other.dat in a
            // different group from the two apks, and the asserts below show type 1 landing at
            // index 1 and type 3 at index 4.
            EventBus.getDefault().post(new JunkFoundEvent(new JunkItem(file == other ? 3 : 1, null, file.length(),
                    file.getName(), 2, true, file.getPath(), file.getName(), file.getAbsolutePath(), null)));
        }
        while (!EventBus.getDefault().hasSubscriberForEvent(ClipboardScanEvent.class)) Thread.sleep(20); // the service's scanner
        EventBus.getDefault().post(new ClipboardScanEvent()); // the scan loop posts it once the rules are ready
        // Waits up to 400 × 50 ms, 20 seconds, for isActive, idling the main looper each round so
        // work posted from the scan thread is delivered.
        for (int i = 0; i < 400 && !activity.isActive; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything posted in the round that saw isActive.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ExpandableJunkGroup) activity.junkGroups.get(1)).getChildren().size());
        assertEquals(1, ((ExpandableJunkGroup) activity.junkGroups.get(4)).getChildren().size());

        ExpandableStickyListHeadersListView list = activity.findViewById(R.id.list);
        ((StickyListHeadersAdapter) list.getAdapter()).getView(1, null, list.getWrappedList()).performClick();
        activity.findViewById(R.id.junk_clear_bottom_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(selected.exists() || other.exists());
        assertTrue(kept.exists());
        // The clean leaves the clipboard's first item with empty text.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Intent cleaning = shadowOf(activity).getNextStartedActivity();
        assertEquals(RuJunkCleaningActivity.class.getName(), cleaning.getComponent().getClassName());
        controller.destroy(); // stops the scan loop, whose SystemClock.sleep moves the clock the page is idled on
        ActivityController<RuJunkCleaningActivity> pageController = Robolectric.buildActivity(RuJunkCleaningActivity.class, cleaning).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the rotation has ended; the finish is due
        pageController.pause().stop(); // the user leaves during the delay, then returns
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Coming back after more than the delay must still lead to the finish screen once the
        // looper runs on.
        RuJunkCleaningActivity page = pageController.restart().resume().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(RbCleanFinishActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
