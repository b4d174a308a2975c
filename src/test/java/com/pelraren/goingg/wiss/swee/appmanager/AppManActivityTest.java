package com.pelraren.goingg.wiss.swee.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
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
import java.lang.reflect.Method;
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
        install("com.example.phone", ApplicationInfo.FLAG_SYSTEM);
    }

    private void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = name;
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(name);
        stats.codeSize = 3000;
        stats.dataSize = 200;
        stats.cacheSize = 10;
        packages.addPackage(info, stats);
    }

    private static ListView open(ActivityController<? extends AppManActivity> controller) throws InterruptedException {
        ListView list = controller.setup().get().findViewById(R.id.user_listview);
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
        assertEquals("com.example.mail", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        packages.deletePackage("com.example.mail");
        sendRemoved(controller.get(), "com.example.mail");
        assertEquals(Arrays.asList("com.example.maps"), labels(list));
    }

    @Test
    public void systemTabShowsOnlySystemApps() throws Exception {
        ActivityController<AppManActivity> controller = Robolectric.buildActivity(AppManActivity.class);
        ListView list = open(controller);
        controller.get().findViewById(R.id.system_app).performClick();
        assertEquals(Arrays.asList("com.example.phone"), labels(list));
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.view1).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.view2).getVisibility());
    }

    @Test
    public void removedAppStaysGoneAfterTabSwitch() throws Exception {
        ActivityController<AppManActivity> controller = Robolectric.buildActivity(AppManActivity.class);
        ListView list = open(controller);
        sendRemoved(controller.get(), "com.example.maps");
        controller.get().findViewById(R.id.system_app).performClick();
        controller.get().findViewById(R.id.user_app).performClick();
        assertEquals(Arrays.asList("com.example.mail"), labels(list));
    }

    /** Counts the list's redraws from its creation on. */
    public static class CountingAppManActivity extends AppManActivity {
        int redraws;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ((ListView) findViewById(R.id.user_listview)).getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    redraws++;
                }
            });
        }
    }

    @Test
    public void eachArrivingSizeRedrawsTheList() throws Exception {
        ActivityController<CountingAppManActivity> controller = Robolectric.buildActivity(CountingAppManActivity.class);
        // The size method's name is hidden (""): hand the activity PackageManager's method of the signature it asks for.
        for (Method method : PackageManager.class.getMethods()) {
            if (Arrays.equals(method.getParameterTypes(), new Class<?>[]{String.class, IPackageStatsObserver.class})) {
                Field field = AppManActivity.class.getDeclaredField("mGetPackageSizeInfoMethod");
                field.setAccessible(true);
                field.set(controller.get(), method);
            }
        }
        ListView list = open(controller);
        assertEquals(3210, ((AppInfo) list.getAdapter().getItem(0)).getSize());
        assertEquals(3, controller.get().redraws);
    }
}
