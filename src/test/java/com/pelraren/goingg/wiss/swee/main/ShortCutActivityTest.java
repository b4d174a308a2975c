package com.pelraren.goingg.wiss.swee.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.MemoryShadow.class)
public class ShortCutActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shortcutKillsRunningAppsThenOpensSplash() {
        new RunningApps().add(context, "com.game", 0, 3);
        ShortCutActivity shortcut = Robolectric.buildActivity(ShortCutActivity.class).setup().get();
        assertEquals("com.game", RunningApps.killed(context));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SplashActivity.class.getName(), shadowOf(shortcut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shortcut.isFinishing());
    }

    @Test
    public void freedSizeIsTheSumOfPrivateDirtyMemory() {
        new RunningApps().add(context, "com.game", 0, 3).add(context, "com.chat", 0, 2);
        assertEquals(Formatter.formatFileSize(context, 5 << 20),
                ProcessUtil.killProcessesAndFormat(ProcessUtil.getRunningProcesses(context), context));
        assertEquals("com.chat", RunningApps.killed(context));
    }
}
