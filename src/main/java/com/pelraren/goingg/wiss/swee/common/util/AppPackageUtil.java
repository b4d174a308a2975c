/*
 * Builds package-name sets for the whitelist: one holding just this app's own package, and one
 * holding every installed package whose FLAG_SYSTEM bit is clear. Each call returns a new HashSet,
 * so callers may change it without affecting other callers.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.Set;

// Package sets for the whitelist: the app itself, and the apps the user installed.
public final class AppPackageUtil {
    public static Set<String> getKnownPackages() {
        Set<String> packages = new HashSet<String>();
        packages.add(AppHelper.getAppPackageName());
        return packages;
    }

    public static Set<String> getUserInstalledPackages(Context context) {
        Set<String> packages = new HashSet<String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // Updated system apps keep FLAG_SYSTEM, so they are left out too.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }
}
