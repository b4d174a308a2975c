/*
 * Checks under Robolectric that the launcher activity, once main-looper time has passed, starts
 * MainActivity as its next activity.
 */
package com.pelraren.goingg.wiss.swee.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void launcherOpensTheHomeScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advancing the paused main looper by five simulated seconds runs posted and delayed work,
        // so the check below sees what has run by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
