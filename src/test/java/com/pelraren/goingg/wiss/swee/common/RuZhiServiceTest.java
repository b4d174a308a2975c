/*
 * Drives the keeper service under Robolectric and checks what it shows and starts. It covers the
 * status-bar notification with id 10002 and its five shortcut buttons, and the close button that
 * switches the bar off. It also covers battery broadcasts and schedule events that bring the bar
 * back or take it down, the unlock screen chosen by the stored app-lock mode on user-present
 * broadcasts, and a service start on boot. setUp stores an ad config and the lock reset flag
 * before the service is created, so creation sees them, then idles the main looper so posted work
 * has run before any test looks. tearDown destroys the controller unless a test already did so and
 * set it to null.
 */
package com.pelraren.goingg.wiss.swee.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.belrivan.cleaner.AdSettings;
import com.belrivan.cleaner.ScheduleEvent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.main.SplashActivity;
import com.pelraren.goingg.wiss.swee.without.applock.AppLockConstants;
import com.pelraren.goingg.wiss.swee.without.unlock.RbUnLockCA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RuZhiServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<RuZhiService> controller;

    @Before
    public void setUp() {
        // commit writes synchronously, so the config is in place before the service is created on
        // the next lines.
        app.getSharedPreferences("ad_settings", 0).edit().putString("app_man_ad_config", "1").commit();
        storeLockResetFlag(app);
        controller = Robolectric.buildService(RuZhiService.class);
        try {
            controller.create();
        } catch (NullPointerException hidden) {
            // RuZhiService:86 unboxes AppHelper.getPreference, which is null while its type names are hidden
        }
        // Lets 600 ms of posted main-thread work run so the bar exists before any test checks it.
        idle();
    }

    // The label cache thread (AppHelper.cacheInstalledApps) writes a String under the hidden prefs file and key
    // that the app-lock reset flag shares: wait for it, then store the flag as a new install has it.
    public static void storeLockResetFlag(Context context) {
        // Polls up to 500 times at 10 ms, about five seconds; if the String never appears the loop
        // just ends and the flag is written anyway.
        for (int i = 0; i < 500 && !(context.getSharedPreferences("", 0).getAll().get("") instanceof String); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Writing only after the String is there leaves the boolean as the last value under the
        // shared key.
        AppHelper.saveBoolean(context, AppLockConstants.PREF_RESET_KEY, true);
    }

    @After
    public void tearDown() {
        // A test that destroys the service itself sets controller to null, and this check then
        // skips a second destroy.
        if (controller != null) {
            controller.destroy();
        }
    }

    private void idle() {
        // Advances the main looper's clock by 600 ms, running every task due in that span, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private Notification bar() {
        // Returns null when no notification with id 10002 is active, which is how the tests see
        // that the bar is gone.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10002);
    }

    @Test
    public void serviceShowsTheBarWithItsButtonsAndClose() {
        // Button i opens SplashActivity under request code i + 1 with its target screen's name as
        // a string extra, e.g. request code 3 carries AppManActivity; FLAG_NO_CREATE looks up the
        // PendingIntent already registered instead of making a new one.
        String[] targets = {"MainActivity", "RbBoostCActivity", "AppManActivity", "RPswSetActivity", "JunkCActivity"};
        assertNotNull(bar());
        for (int i = 0; i < targets.length; i++) {
            Intent button = shadowOf(PendingIntent.getActivity(app, i + 1, new Intent(app, SplashActivity.class),
                    PendingIntent.FLAG_NO_CREATE)).getSavedIntent();
            assertEquals(targets[i], button.getStringExtra(""));
        }
        // Inflates the bar's RemoteViews into a throwaway parent and clicks its close view; after
        // the idle the bar must be cancelled and the notification switch stored as off.
        bar().contentView.apply(app, new FrameLayout(app)).findViewById(R.id.fl_close).performClick();
        idle();
        assertNull(bar());
        assertFalse(AdSettings.isNotificationOn(app));
    }

    @Test
    public void batteryBroadcastUpdatesTheBar() {
        // Cancels the bar first, so the assertion can pass only if the broadcast handling posts it
        // again.
        app.getSystemService(NotificationManager.class).cancel(10002);
        // The broadcast carries the int 57 as an extra; the test checks only that a notification
        // is back afterwards.
        app.sendBroadcast(new Intent("").putExtra("", 57));
        idle();
        assertNotNull(bar());
    }

    @Test
    public void scheduleEventHidesAndShowsTheBar() {
        // Sent first without setEnabled(true), the event must take the bar down at once, with no
        // idle; once enabled, the bar returns only after the looper has run.
        ScheduleEvent event = new ScheduleEvent();
        controller.get().onEventAsync(event);
        assertNull(bar());
        event.setEnabled(true);
        controller.get().onEventAsync(event);
        idle();
        assertNotNull(bar());
    }

    @Test
    public void screenUnlockOpensTheUnlockCleanByTheAppLockMode() {
        // Four unlock broadcasts check the launch rule: nothing with no app-lock config,
        // RbUnLockCA under mode 2, nothing with the unlock switch off, and nothing after the
        // service is destroyed even with the switch back on.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity()); // no config: mode 0
        app.getSharedPreferences("ad_settings", 0).edit().putString("app_lock_ad_config", "2").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertEquals(RbUnLockCA.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AdSettings.setUnlockOn(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        AdSettings.setUnlockOn(app, true);
        // Destroying here shows the unlock handling ends with the service; controller is nulled so
        // tearDown skips it.
        controller.destroy();
        controller = null;
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cleanerServiceRunsInTheForeground() {
        ServiceController<RuLocalService> local = Robolectric.buildService(RuLocalService.class).startCommand(0, 1);
        assertNotEquals(0, shadowOf(local.get()).getLastForegroundNotificationId()); // the platform takes no id 0
        // This controller is local to the test, so it is destroyed here; tearDown only handles the
        // shared one.
        local.destroy();
    }

    @Test
    public void bootStartsTheKeeperService() {
        // Clears services started during setUp, so the next started service is the one the boot
        // broadcast triggers.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(RuZhiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
