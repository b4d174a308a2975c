/*
 * Tests the app lock under Robolectric. It covers setting and verifying the four-digit password,
 * the list screen that locks and unlocks apps, and AppLockService starting the lock screen for a
 * locked app that was in use. It also covers the five-wrong-tries rule and focus moving between
 * digit boxes. ShadowLockedAppStore replaces the lock database with a static list, which
 * installApps() clears before each test while it also installs three example launcher apps.
 * Helpers type digits on the keypad, open the list screen, and read or tap its first group. A
 * service kept in service is destroyed after each test.
 */
package com.pelraren.goingg.wiss.swee.without.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.AppConstants;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppLockTest.ShadowLockedAppStore.class,
        instrumentedPackages = "com.pelraren.goingg.wiss.swee.without.applock")
public class AppLockTest {

    /** The lock database's name and SQL are hidden (""): the locked list is kept here instead. */
    @Implements(LockedAppStore.class)
    public static class ShadowLockedAppStore {
        static final List<String> locked = new ArrayList<>();

        @Implementation
        protected List<String> getLockedPackages() {
            return new ArrayList<>(locked);
        }

        @Implementation
        protected void addLockedPackage(String packageName) {
            locked.add(packageName);
        }

        @Implementation
        protected void removeLockedPackage(String packageName) {
            locked.remove(packageName);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the test that creates the lock service. JUnit makes a new instance per test, so
     * for the other tests it stays null and stopLockTimer does nothing.
     */
    private ServiceController<AppLockService> service;

    @After
    public void stopLockTimer() {
        if (service != null) {
            // Runs the service's onDestroy so that it ends before the next test.
            service.destroy();
        }
    }

    @Before
    public void installApps() throws InterruptedException {
        // AppInitializer's thread caches the installed apps under the same hidden ("") file and key: let it finish.
        SharedPreferences prefs = app.getSharedPreferences(AppConstants.SETTINGS_PREFS_NAME, 0);
        // Waits up to 500 x 10 ms = 5 s for the key to appear, then goes on without failing if it
        // never does.
        for (int i = 0; i < 500 && !prefs.contains(AppLockConstants.PREF_RESET_KEY); i++) {
            Thread.sleep(10);
        }
        // The list is static, so it must be emptied before each test.
        ShadowLockedAppStore.locked.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        for (String name : Arrays.asList("com.example.mail", "com.example.maps", "com.example.bank")) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.nonLocalizedLabel = name;
            packages.installPackage(info);
            // Each app gets a launcher activity, name + ".Main", matched by a MAIN/LAUNCHER
            // filter, so a launcher-intent query finds all three. The other two get a null
            // activity label.
            ComponentName launcher = new ComponentName(name, name + ".Main");
            // a launcher app's label may be styled text
            packages.addActivityIfNotPresent(launcher).nonLocalizedLabel = name.endsWith("bank") ? new SpannableString(name) : null;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(launcher, filter);
        }
    }

    /**
     * For each digit in turn, clicks every keypad Button whose text equals that digit. Row 0 of
     * the pad is skipped. Each child of a row is cast to Button, so a non-Button there would throw
     * ClassCastException.
     */
    private static void type(Activity activity, String digits) {
        ViewGroup pad = activity.findViewById(R.id.cv_password);
        for (char digit : digits.toCharArray()) {
            for (int row = 1; row < pad.getChildCount(); row++) {
                ViewGroup keys = (ViewGroup) pad.getChildAt(row);
                for (int k = 0; k < keys.getChildCount(); k++) {
                    if (((Button) keys.getChildAt(k)).getText().equals(String.valueOf(digit))) {
                        keys.getChildAt(k).performClick();
                    }
                }
            }
        }
    }

    /**
     * Reads group 0 only: the package name of each child, in adapter order.
     */
    private static List<String> listed(ExpandableListView list) {
        List<String> names = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getChildrenCount(0); i++) {
            names.add(((AppInfo) adapter.getChild(0, i)).packageName);
        }
        return names;
    }

    private static ExpandableListView openList(Intent intent) {
        RAppSuoActivity screen = Robolectric.buildActivity(RAppSuoActivity.class, intent).setup().get();
        // Idles the main looper so that posted work, such as AsyncTask results delivered on it,
        // runs before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.el_listview);
    }

    private static void tap(ExpandableListView list, String name) {
        // The header of group 0 takes flat position 0, so child i is at i + 1 while that group is
        // expanded. A name that is not listed gives indexOf -1, which clicks position 0.
        list.performItemClick(null, listed(list).indexOf(name) + 1, 0);
    }

    @Test
    public void setVerifyLockAndUnlockAnApp() throws Exception {
        Activity set = Robolectric.buildActivity(RPswSetActivity.class).setup().get();
        // These first four digits are the new password; the next four must repeat them.
        type(set, "1234");
        type(set, "4321"); // a confirmation that differs starts over
        assertEquals(app.getString(R.string.password_setting_mistake), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(set).getNextStartedActivity());
        // After the restart, 1234 typed twice is accepted: the password is saved and the list
        // screen opens.
        type(set, "1234");
        assertNull(shadowOf(set).getNextStartedActivity());
        type(set, "1234");
        assertEquals("1234", AppHelper.getStringPref(app, AppLockConstants.PREF_PASSWORD, ""));
        assertEquals(RAppSuoActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        Activity verify = Robolectric.buildActivity(RPswVerifyAc.class).setup().get();
        // The four app-lock preference keys are one hidden key (""): each boolean written since overwrote the password.
        AppHelper.saveString(app, AppLockConstants.PREF_PASSWORD, "1234");
        type(verify, "4321");
        assertEquals(app.getString(R.string.password_setting_mistake), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());
        type(verify, "1234");
        Intent toList = shadowOf(verify).getNextStartedActivity();
        assertEquals(RAppSuoActivity.class.getName(), toList.getComponent().getClassName());

        // Written before openList so that the list screen finds the flag set when it loads.
        AppHelper.saveBoolean(app, AppLockConstants.PREF_RESET_KEY, true);
        ExpandableListView list = openList(toList);
        // Clears services started earlier, so the next started service is the one that tapping the
        // bank app starts.
        shadowOf(app).clearStartedServices();
        tap(list, "com.example.bank");
        assertEquals(Collections.singletonList("com.example.bank"), ShadowLockedAppStore.locked);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppLockService.class.getName(), started.getComponent().getClassName());

        // Gives the usage-stats shadow a daily record for the bank app spanning 0 to
        // Long.MAX_VALUE / 2, so a query over any current time range finds it.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.bank")
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(1).build());
        // Only create() is called, and the loop below sleeps real time without idling the looper,
        // polling up to 60 x 50 ms = 3 s for the lock screen. If none arrives, lock stays null and
        // the next assertion throws.
        service = Robolectric.buildService(AppLockService.class, started).create();
        Intent lock = null;
        for (int i = 0; i < 60 && lock == null; i++) {
            Thread.sleep(50);
            lock = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(RbPswVeAc.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.example.bank", lock.getStringExtra(AppLockConstants.EXTRA_PACKAGE));

        Activity unlock = Robolectric.buildActivity(RbPswVeAc.class, lock).setup().get();
        // Written again before typing, because the shared key may have been overwritten since.
        AppHelper.saveString(app, AppLockConstants.PREF_PASSWORD, "1234");
        type(unlock, "1234");
        assertTrue(unlock.isFinishing());
        // After unlocking, the looper is idled and 300 ms pass, then the records are cleared. The
        // following 500 ms must start no lock screen, so the app just unlocked is not locked again
        // in that window.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fifthWrongPasswordLeavesEachPasswordScreen() {
        // The package extra names the locked app for the unlock screen.
        Intent lock = new Intent(app, RbPswVeAc.class).putExtra(AppLockConstants.EXTRA_PACKAGE, "com.example.bank");
        Activity verify = Robolectric.buildActivity(RPswVerifyAc.class).setup().get();
        Activity unlock = Robolectric.buildActivity(RbPswVeAc.class, lock).setup().get();
        AppHelper.saveString(app, AppLockConstants.PREF_PASSWORD, "1234");
        // Four wrong tries on each screen leave both screens in place. The fifth try sends the
        // verify screen to password setup with the five-mistakes toast and finishes the unlock
        // screen.
        for (int i = 0; i < 4; i++) {
            type(verify, "9999");
            type(unlock, "9999");
        }
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertFalse(unlock.isFinishing());
        type(verify, "9999");
        assertEquals(app.getString(R.string.password_mistake_five), ShadowToast.getTextOfLatestToast());
        assertEquals(RPswSetActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        type(unlock, "9999");
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void eachDigitBoxHandsFocusToTheNext() {
        Activity verify = Robolectric.buildActivity(RPswVerifyAc.class).setup().get();
        EditText[] boxes = {verify.findViewById(R.id.et_input1), verify.findViewById(R.id.et_input2),
                verify.findViewById(R.id.et_input3), verify.findViewById(R.id.et_input4)};
        // Setting text in box i must move focus to box i + 1. The fourth box is never filled, so
        // what follows the last box is not tested here.
        boxes[0].requestFocus();
        for (int i = 0; i < 3; i++) {
            boxes[i].setText(String.valueOf(i));
            assertTrue(boxes[i + 1].isFocused());
        }
    }

    @Test
    public void lockedAppsComeFirstAndUnlockingTheLastStopsTheService() {
        ShadowLockedAppStore.locked.add("com.example.maps");
        // Reports AppLockService as running through ActivityManager, so the screen sees it as
        // running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, AppLockService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        AppHelper.saveBoolean(app, AppLockConstants.PREF_RESET_KEY, false);
        // With a null intent, Robolectric builds a default one, as for a launch with no extras.
        ExpandableListView list = openList(null);
        assertEquals("com.example.maps", listed(list).get(0));
        Activity screen = (Activity) list.getContext();
        // With one app locked, the count text is app_lock_protection formatted with 1.
        assertEquals(String.format(app.getString(R.string.app_lock_protection), 1),
                ((TextView) screen.findViewById(R.id.tv_number)).getText().toString());

        // Unlocking the only locked app empties the store, moves maps to the end of group 0 and
        // stops the service.
        tap(list, "com.example.maps");
        assertTrue(ShadowLockedAppStore.locked.isEmpty());
        assertEquals("com.example.maps", listed(list).get(listed(list).size() - 1));
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
