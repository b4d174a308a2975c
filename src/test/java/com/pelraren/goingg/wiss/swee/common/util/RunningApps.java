/*
 * Builds fake running apps for Robolectric tests. Each add installs a package labelled with the
 * text after its last dot, appends one running service whose process is the package name, and then
 * replaces the activity manager's whole service list with everything added so far. killed reads
 * the package the stock shadow recorded from killBackgroundProcesses. MemoryShadow makes process
 * memory grow with pid, so sizes in assertions are predictable.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

/** Test fixture: installs apps and lists them as running (a service each; memory = pid MB). */
public class RunningApps {
    /**
     * Kept across calls, so each setServices publishes every app added so far, not only the
     * latest.
     */
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();

    public RunningApps add(Context context, String pkg, int flags, int pid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        // e.g. com.game is labelled game.
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        shadowOf(context.getPackageManager()).installPackage(info);
        ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
        s.process = pkg;
        s.pid = pid;
        s.service = new ComponentName(pkg, pkg + ".S");
        services.add(s);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
        return this;
    }

    public static String killed(Context context) {
        return shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    /** Gives each process pid x 1 MB of private dirty memory (the stock shadow returns null). */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // Only the first pid is read and one entry returned; dalvikPrivateDirty is in kB, so
            // pid 3 gives 3072 kB, which is 3 MB.
            info.dalvikPrivateDirty = pids[0] * 1024;
            return new Debug.MemoryInfo[]{info};
        }
    }
}
