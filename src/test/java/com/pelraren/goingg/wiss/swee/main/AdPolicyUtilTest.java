/*
 * Checks the app-man mode rule across stored configs: with none it is off, mode 1 turns it on even
 * with the notification switch off, and mode 2 follows the notification switch.
 */
package com.pelraren.goingg.wiss.swee.main;

import static org.junit.Assert.*;

import android.app.Application;

import com.belrivan.cleaner.AdSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPolicyUtilTest {

    @Test
    public void appManModeOffOnOrFollowingTheNotificationSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(AdPolicyUtil.isAppManAdEnabled(app));
        app.getSharedPreferences("ad_settings", 0).edit().putString("app_man_ad_config", "1").commit();
        AdSettings.setNotificationOn(app, false);
        assertTrue(AdPolicyUtil.isAppManAdEnabled(app));
        // Same switch state, now mode 2: the result flips to false, then to true once the switch
        // is on.
        app.getSharedPreferences("ad_settings", 0).edit().putString("app_man_ad_config", "2").commit();
        assertFalse(AdPolicyUtil.isAppManAdEnabled(app));
        AdSettings.setNotificationOn(app, true);
        assertTrue(AdPolicyUtil.isAppManAdEnabled(app));
    }
}
