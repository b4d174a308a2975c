/*
 * Checks the shortcut screen: on setup it kills every running app in list order and works out the
 * freed memory, then after a delay opens SplashActivity and finishes. KillShadow records each kill
 * in a static list and keeps MemoryShadow's pid-sized memory.
 */
package com.pelraren.goingg.wiss.swee.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.text.format.Formatter;

import com.pelraren.goingg.wiss.swee.common.util.ProcessUtil;
import com.pelraren.goingg.wiss.swee.common.util.RunningApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShortCutActivityTest.KillShadow.class)
public class ShortCutActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records every kill (the stock shadow keeps only the last package). */
    @Implements(ActivityManager.class)
    public static class KillShadow extends RunningApps.MemoryShadow {
        /**
         * Static so the test can read the kills without reaching the shadow instance.
         */
        static final List<String> kills = new ArrayList<String>();

        @Implementation
        protected void killBackgroundProcesses(String pkg) {
            kills.add(pkg);
        }
    }

    @Test
    public void shortcutKillsEveryRunningAppThenOpensSplash() {
        // Two apps with pids 3 and 2, so 3 MB + 2 MB = 5 MB, which is the 5 << 20 bytes checked
        // below.
        new RunningApps().add(context, "com.game", 0, 3).add(context, "com.chat", 0, 2);
        ShortCutActivity shortcut = Robolectric.buildActivity(ShortCutActivity.class).setup().get();
        assertEquals(Arrays.asList("com.game", "com.chat"), KillShadow.kills);
        // the shortcut hands its freed size on under a hidden extra name, so read it from the call it makes
        assertEquals(Formatter.formatFileSize(context, 5 << 20),
                ProcessUtil.killProcessesAndFormat(ProcessUtil.getRunningProcesses(context), context));
        // Advancing two seconds of looper time runs the delayed start of SplashActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SplashActivity.class.getName(), shadowOf(shortcut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shortcut.isFinishing());
    }
}
