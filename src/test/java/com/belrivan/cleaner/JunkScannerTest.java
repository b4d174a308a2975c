/*
 * Robolectric tests for the junk scanner, driven through the default EventBus. The test subscribes
 * itself and records what each scanner event carries in one ordered list. It checks deleting by
 * category, log findings and stopping, leftovers of removed apps, and the battery monitor's life
 * with RuLocalService. Targets are real zero-filled files under external storage, and tearDown
 * clears the JunkScanner singleton so each test starts with a new one.
 */
package com.belrivan.cleaner;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.pelraren.goingg.wiss.swee.common.RuLocalService;
import com.pelraren.goingg.wiss.swee.common.util.EntryRecord;
import com.pelraren.goingg.wiss.swee.inside.junk.model.BaseJunk;
import com.pelraren.goingg.wiss.swee.inside.junk.model.DeleteJunkEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkItem;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkPathList;
import com.pelraren.goingg.wiss.swee.inside.junk.model.StopScanEvent;
import com.pelraren.goingg.wiss.swee.main.AApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class JunkScannerTest {
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Built but never created, so onCreate has not run; it only serves as the context for the
     * scanner and tasks.
     */
    private final RuLocalService service = Robolectric.buildService(RuLocalService.class).get();
    /**
     * Each subscriber below appends one value per event, so the list order is the delivery order
     * that the assertions compare.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void on(JunkFoundEvent event) {
        posted.add(event.getInfo());
    }

    @Subscribe
    public void on(ProgressEvent event) {
        posted.add(event.getType());
    }

    @Subscribe
    public void on(ClearEvent event) {
        posted.add("clear" + event.getState());
    }

    @Subscribe
    public void on(NowScanningEvent event) {
        posted.add(event.getName());
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        reset();
    }

    /** Drops the JunkScanner singleton and unregisters every JunkScanner: one made by RuLocalService stays
     *  registered without being the instance (its constructor throws on the hidden "" pref key the service sets). */
    public static void reset() throws Exception {
        Field instance = JunkScanner.class.getDeclaredField("instance");
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        instance.setAccessible(true);
        instance.set(null, null);
        subscribers.setAccessible(true);
        // The key set is copied to an array first because unregistering removes entries from that
        // map, and iterating its live view would throw ConcurrentModificationException.
        for (Object s : ((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet().toArray()) {
            if (s instanceof JunkScanner) EventBus.getDefault().unregister(s);
        }
    }

    /**
     * Writes a file of the given size filled with zeros under external storage, creating parent
     * folders first.
     */
    private File file(String path, int bytes) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private Set<String> set(File file) {
        return new HashSet<>(Collections.singleton(file.getPath()));
    }

    /**
     * The category picks which path set carries the target. With byPaths the item's own path is
     * nulled, so only that set can lead the delete to it. Type 5 wraps the item in a JunkPathList,
     * and any other type in a plain BaseJunk.
     */
    private void clean(int type, int category, File path, boolean byPaths) {
        JunkItem item = new JunkItem(type, null, 0, null, 2, true, null, null, path.getPath(), null);
        item.category = category;
        if (category == 2) item.folderPaths = set(path);
        if (category == 4 || category == 41) item.filePaths = set(path);
        if (category == 5) item.logFiles = set(path);
        if (category == 6) item.tempFiles = set(path);
        if (category == 7) item.systemCacheFiles = set(path);
        if (byPaths) item.path = null;
        BaseJunk junk = type == 5 ? new JunkPathList() : new BaseJunk();
        junk.setData(item);
        DeleteJunkEvent event = new DeleteJunkEvent();
        event.setType(1);
        event.setJunk(junk);
        EventBus.getDefault().post(event);
    }

    @Test
    public void cleanDeletesWhatEachRowHolds() throws Exception {
        // Creates the scanner that receives the delete events below. Each assertion follows its
        // post directly, so the delete must be finished by the time post returns.
        JunkScanner.getInstance(service);
        int[] categories = {2, 4, 41, 5, 6, 7};
        for (int category : categories) {
            // The target is the folder two levels above x.dat, for example root/c41 for category
            // 41, so a pass shows that folders with nested content are removed.
            File dir = file("c" + category + "/sub/x.dat", 10).getParentFile().getParentFile();
            clean(10, category, dir, true);
            assertFalse("category " + category, dir.exists());
        }
        File apk = file("old.apk", 10);
        File residual = file("residual/y.dat", 10).getParentFile();
        File kept = file("keep.txt", 10);
        clean(1, 0, apk, false);
        clean(5, 0, residual, false);
        assertFalse(apk.exists() || residual.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void scanFindingsArePostedAndStopEndsTheScan() throws Exception {
        JunkScanner scanner = JunkScanner.getInstance(service);
        JunkScanTask scan = new JunkScanTask(service, Collections.singletonList(root.getPath()), new HashMap(),
                new HashSet(), new HashSet(), new HashMap(), new HashMap(), new HashMap());
        Set<String> logs = new HashSet<>(set(file("a.log", 300)));
        logs.addAll(set(file("b.log", 200)));
        // addLogFiles is private, so it is called by reflection with two logs of 300 and 200
        // bytes.
        Method addLogFiles = JunkScanTask.class.getDeclaredMethod("addLogFiles", Set.class);
        addLogFiles.setAccessible(true);
        addLogFiles.invoke(scan, logs);
        JunkItem found = (JunkItem) posted.get(0);
        assertEquals(5, found.category);
        // One item covers the whole set: 300 + 200 gives the size 500.
        assertEquals(500, found.size);
        assertEquals(logs, found.logFiles);

        scanner.scanTask = scan;
        posted.clear();
        EventBus.getDefault().post(new StopScanEvent());
        // Stopping reports progress types 5, 3, 4 and 2 in that order, then a clear event with
        // state 2.
        assertEquals(Arrays.asList(5, 3, 4, 2, "clear2"), posted);
        assertNull(scanner.scanTask);
        addLogFiles.invoke(scan, logs);
        // Still five entries: after the stop, the same task posts nothing further.
        assertEquals(5, posted.size());
    }

    @Test
    public void leftoversOfRemovedAppsAreScanned() throws Exception {
        AApplication.getInstance().getPrefs().edit()
                .putString(AApplication.KEY_REMOVED_APPS, "[{\"\":\"com.gone\"}]").commit();
        file("gone/a.dat", 10);
        EntryRecord rule = new EntryRecord();
        rule.path = "/gone";
        // The seventh argument maps the removed package to its leftover rules: here one rule
        // pointing at /gone, which file() filled above.
        JunkScanTask scan = new JunkScanTask(service, Collections.singletonList(root.getPath()), new HashMap(),
                new HashSet(), new HashSet(), new HashMap(),
                Collections.singletonMap("com.gone", Collections.singletonList(rule)), new HashMap());
        JunkScanTask.scanUninstalledResidual(scan);
        // the item itself is named, and every name holds the hidden "" of StoragePaths.hiddenNames: only the path shows
        assertEquals(Collections.singletonList("/gone"), posted);
    }

    @Test
    public void monitorFollowsTheLevelUntilTheServiceIsDestroyed() throws Exception {
        ServiceController<RuLocalService> controller = Robolectric.buildService(RuLocalService.class);
        RuLocalService old = controller.get();
        // -1 is a marker that no battery level takes, so the loop below can tell when the
        // monitor's first reading has landed, waiting at most 100 × 10 ms.
        AApplication.statusCode = -1;
        RuLocalService.batteryMonitor = BatteryMonitor.getInstance(old);
        for (int i = 0; i < 100 && AApplication.statusCode == -1; i++) {
            Thread.sleep(10); // the first reading's thread
        }
        old.junkScanner = JunkScanner.getInstance(old);
        // Each broadcast is delivered only when the main looper is idled; after 41 then 36, the
        // stored value is the latest, 36.
        for (int level : new int[]{41, 36}) {
            old.sendBroadcast(new Intent("").putExtra("", level));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(36, AApplication.statusCode);

        controller.destroy();
        old.sendBroadcast(new Intent("").putExtra("", 41));
        shadowOf(Looper.getMainLooper()).idle();
        // A broadcast after destroy leaves the value at 36, so once the service is destroyed the
        // value no longer follows level broadcasts.
        assertEquals(36, AApplication.statusCode);
        assertFalse(EventBus.getDefault().isRegistered(old.junkScanner));
        // getInstance returning a different object shows that destroy also let go of the old
        // singleton, not only unregistered it.
        assertNotSame(old.junkScanner, JunkScanner.getInstance(service));
    }
}
