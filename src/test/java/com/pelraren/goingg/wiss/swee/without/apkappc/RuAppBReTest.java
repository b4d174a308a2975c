/*
 * Tests the package-change receiver RuAppBRe and the prompt activity RubAppCAc that it opens.
 * setUp installs a package labelled Notes and makes AsyncTask work run inline. receive() writes a
 * schedule_config value, delivers a package broadcast for com.example.notes and returns whatever
 * activity was started. prompt() builds the RubAppCAc that was started. The tests cover the
 * prompt's text and buttons, the ad dialog path, and which settings, schedule values and network
 * state let the prompt appear.
 */
package com.pelraren.goingg.wiss.swee.without.apkappc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.belrivan.cleaner.AdSettings;
import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.main.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RuAppBReTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = app.getSharedPreferences("ad_settings", 0);
        // AsyncTask background work then runs on the calling thread, so work handed to an
        // AsyncTask is done before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        // Registers com.example.notes with Robolectric's package manager so that lookups by that
        // name find it.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    // The package actions RuAppBRe compares with are hidden (""), so the broadcast carries that action.
    private Intent receive(String scheduleConfig) {
        prefs.edit().putString("schedule_config", scheduleConfig).commit();
        new RuAppBRe().onReceive(app, new Intent(StringDecoder.decode(""), Uri.parse("package:com.example.notes")));
        // 200 ms of main-looper time lets posted work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Null when no activity was started, which is what the gate test expects when a prompt is
        // blocked.
        return shadowOf(app).getNextStartedActivity();
    }

    private RubAppCAc prompt() {
        Intent intent = receive("2");
        assertEquals(RubAppCAc.class.getName(), intent.getComponent().getClassName());
        // Cleared so that later checks see only what the built activity starts itself.
        shadowOf(app).clearNextStartedActivities();
        return Robolectric.buildActivity(RubAppCAc.class, intent).setup().get();
    }

    @Test
    public void installPromptCleanGoesThroughSplashAndCancelCloses() {
        RubAppCAc activity = prompt();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The extras share one hidden key (""): action and name both read the package name, the last one put.
        assertEquals(app.getString(R.string.install_name) + "com.example.notes" + app.getString(R.string.uninstall_name1),
                ((TextView) dialog.findViewById(R.id.tv_below)).getText().toString());
        // With show_ad unset, Clean opens SplashActivity and finishes the prompt. Cancel, below,
        // finishes it without starting anything.
        dialog.findViewById(R.id.tv_clean).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        RubAppCAc cancelled = prompt();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }

    @Test
    public void cleanShowsAdDialogWhenAdIsOn() {
        // With show_ad true, the same click shows a dialog holding an advertisement view and opens
        // no activity.
        prefs.edit().putBoolean("show_ad", true).commit();
        RubAppCAc activity = prompt();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clean).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.advertisement));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void promptFollowsScheduleConfigGate() {
        // An empty schedule_config gives no prompt. Once clean-after-installs is off, "2" gives
        // none and "1,5,5" gives none, while "1,5,9" opens one. With no active network, "1,5,9" is
        // blocked too.
        assertNull(receive(""));
        AdSettings.setAppCleanOn(app, false); // Settings' "Clean after installs and uninstalls"
        assertNull(receive("2"));
        assertNull(receive("1,5,5"));
        assertNotNull(receive("1,5,9"));
        // Cleared so that the next receive() returns only what that broadcast starts.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(receive("1,5,9"));
    }
}
