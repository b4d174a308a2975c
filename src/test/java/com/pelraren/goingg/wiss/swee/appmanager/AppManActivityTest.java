/*
 * Robolectric tests for the app manager screen, run against a shadow package manager that holds
 * two user apps and one system app. The user tab lists the user apps, the uninstall button asks to
 * remove a package, and a removal broadcast drops its row. The system tab switches the list, and
 * sizes that arrive after the rows are drawn update them.
 */
package com.pelraren.goingg.wiss.swee.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelraren.goingg.wiss.swee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManActivityTest {
    private ShadowPackageManager packages;

    @Before
    public void installApps() {
        packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        install("com.example.mail", 0);
        install("com.example.maps", 0);
        // FLAG_SYSTEM puts com.example.phone on the system tab; the other two have no flags beyond
        // installed.
        install("com.example.phone", ApplicationInfo.FLAG_SYSTEM);
    }

    private void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // The label is the package name itself, so the lists below compare package names.
        info.applicationInfo.nonLocalizedLabel = name;
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(name);
        // All three apps get the same sizes: 3000 code, 200 data and 10 cache bytes.
        stats.codeSize = 3000;
        stats.dataSize = 200;
        stats.cacheSize = 10;
        packages.addPackage(info, stats);
    }

    private static ListView open(ActivityController<? extends AppManActivity> controller) throws InterruptedException {
        // setup takes the activity through create, start and resume, but the list fills later, so
        // the loop below waits for it.
        ListView list = controller.setup().get().findViewById(R.id.user_listview);
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so
        // posted results reach the adapter.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((AppInfo) list.getAdapter().getItem(i)).getLabel());
        }
        return labels;
    }

    // The removal filter's scheme and the prefix the receiver cuts are hidden (""): the data takes the form they leave.
    private static void sendRemoved(AppManActivity activity, String name) {
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse(":" + name)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsUserAppsAndDropsTheUninstalledOne() throws Exception {
        ActivityController<AppManActivity> controller = Robolectric.buildActivity(AppManActivity.class);
        ListView list = open(controller);
        assertEquals(Arrays.asList("com.example.mail", "com.example.maps"), labels(list));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("com.example.mail", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.app_icon)).getDrawable());

        row.findViewById(R.id.riple_uninstall).performClick();
        // The uninstall request carries the package name as its data string.
        assertEquals("com.example.mail", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        // The package is deleted first, so the package manager agrees with the broadcast that
        // follows.
        packages.deletePackage("com.example.mail");
        sendRemoved(controller.get(), "com.example.mail");
        assertEquals(Arrays.asList("com.example.maps"), labels(list));
    }

    @Test
    public void systemTabShowsSystemAppsAndRemovedUserAppStaysGone() throws Exception {
        ActivityController<AppManActivity> controller = Robolectric.buildActivity(AppManActivity.class);
        ListView list = open(controller);
        // maps is only announced as removed; the package manager still lists it.
        sendRemoved(controller.get(), "com.example.maps");
        controller.get().findViewById(R.id.system_app).performClick();
        assertEquals(Arrays.asList("com.example.phone"), labels(list));
        // The tab indicators swap: view1 hides and view2 shows while the system tab is active.
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.view1).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.view2).getVisibility());
        controller.get().findViewById(R.id.user_app).performClick();
        // maps stays out after switching back, even though the package manager still has it, so
        // the removal outlasts a tab switch.
        assertEquals(Arrays.asList("com.example.mail"), labels(list));
    }

    /**
     * Collects the observer of every size request made through askSize.
     */
    private static final List<IPackageStatsObserver> sizeAsks = new ArrayList<>();

    /**
     * Public and static with the (String, IPackageStatsObserver) shape, so getMethod can find it
     * and it can be invoked without an instance.
     */
    public static void askSize(String name, IPackageStatsObserver observer) {
        sizeAsks.add(observer);
    }

    @Test
    public void sizeArrivingAfterTheRowsAreDrawnIsShownInTheRow() throws Exception {
        ActivityController<AppManActivity> controller = Robolectric.buildActivity(AppManActivity.class);
        // The size method's name is hidden (""): hand the activity one that keeps the callbacks.
        Field field = AppManActivity.class.getDeclaredField("mGetPackageSizeInfoMethod");
        field.setAccessible(true);
        // The activity's size lookup now records observers here instead of answering them.
        field.set(controller.get(), getClass().getMethod("askSize", String.class, IPackageStatsObserver.class));
        ListView list = open(controller);
        // One more idle lets the list lay out its rows, so getChildAt(0) has a view.
        shadowOf(Looper.getMainLooper()).idle();
        TextView size = list.getChildAt(0).findViewById(R.id.app_size);
        size.setText("?"); // the size formats are hidden (""): mark the drawn text to see it redrawn
        PackageStats stats = new PackageStats("com.example.mail");
        // Only the code size is set and data and cache stay 0, so showing the code size or a total
        // both give 3210.
        stats.codeSize = 3210;
        // Every recorded observer is fed the mail stats; row 0 is the mail app, the first user
        // app.
        for (IPackageStatsObserver observer : sizeAsks) {
            observer.onGetStatsCompleted(stats, true);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SizeFormatter.formatSize(3210), size.getText().toString());
    }
}
