/*
 * Checks the settings screen. Each of five switches starts on, is turned off by a click, stores
 * its off state in AdSettings, and shows the off image when the screen is opened again. The about,
 * feedback, rate and privacy rows start the matching screen or intent. shownImage reads which
 * drawable resource an ImageView was created from, which is how on and off are told apart.
 */
package com.pelraren.goingg.wiss.swee.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivan.cleaner.AdSettings;
import com.belrivan.cleaner.ScheduleEvent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    /**
     * Clicked in this order; the ScheduleEvent kept afterwards is the last one posted during the
     * clicks.
     */
    private static final int[] SWITCHES = {R.id.img_off_on, R.id.img_notification_off_on, R.id.img_short_off_on,
            R.id.img_unlock_off_on, R.id.f1_appclean_img_off_on};
    private ScheduleEvent posted;

    @Subscribe
    public void onEvent(ScheduleEvent event) {
        posted = event;
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static int shownImage(SetActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchesStoreAndShowTheirStateWhenReopened() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // return_ad_config 2 is stored before the screen opens; with it, every switch is expected
        // to start on.
        app.getSharedPreferences("ad_settings", 0).edit().putString("return_ad_config", "2").commit();
        SetActivity settings = Robolectric.setupActivity(SetActivity.class);
        // Registered after setup, so only events from the clicks are recorded.
        EventBus.getDefault().register(this);
        for (int id : SWITCHES) {
            assertEquals(R.drawable.switch_on, shownImage(settings, id));
            settings.findViewById(id).performClick();
        }
        // The last event posted while switching all five off reports not shown.
        assertFalse(posted.isShown());
        assertFalse(AdSettings.isMainOn(app) || AdSettings.isNotificationOn(app) || AdSettings.isShortcutOn(app)
                || AdSettings.isUnlockOn(app) || AdSettings.isAppCleanOn(app));
        // A fresh activity reads the stored state again, so every switch must now show the off
        // image.
        SetActivity reopened = Robolectric.setupActivity(SetActivity.class);
        for (int id : SWITCHES) {
            assertEquals(R.drawable.switch_off, shownImage(reopened, id));
        }
    }

    @Test
    public void rowsOpenAboutFeedbackRateAndPrivacy() {
        SetActivity settings = Robolectric.setupActivity(SetActivity.class);
        settings.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about page built from the started intent shows the app name as its title and 1.0 as
        // its version.
        assertEquals(settings.getString(R.string.app_name), ((TextView) page.findViewById(R.id.tv_title)).getText());
        assertEquals("1.0", ((TextView) page.findViewById(R.id.tv_version)).getText());

        settings.findViewById(R.id.rl_feedback).performClick();
        // Feedback is sent through a chooser, and rate opens an intent whose data string is the
        // package name.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.rl_mark).performClick();
        assertEquals(settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.rl_privacy).performClick();
        // The privacy intent must equal, by filterEquals, one built on AppConstants.POLICY_URL, so
        // its action, data, type, component and categories all have to match.
        assertTrue(new Intent("", Uri.parse(AppConstants.POLICY_URL)).filterEquals(shadowOf(settings).getNextStartedActivity()));
    }
}
