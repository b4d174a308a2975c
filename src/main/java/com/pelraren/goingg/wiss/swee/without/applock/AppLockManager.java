/*
 * Process-wide singleton that starts and stops AppLockService and persists the enabled flag in
 * preferences. enableLock and disableLock write the flag first, then start or stop the service
 * only when its running state differs. resumeIfEnabled restarts the service when the flag is set
 * but the service is absent; it uses the context stored by setContext, so setContext must be
 * called first.
 */
package com.pelraren.goingg.wiss.swee.without.applock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.pelraren.goingg.wiss.swee.common.util.AppHelper;

import java.util.List;

public class AppLockManager {
	private static AppLockManager instance;
	private Context context;

	private AppLockManager() {
	}

	public synchronized static AppLockManager getInstance() {
		if (instance == null)
			synchronized (AppLockManager.class) {
				if (instance == null) {
					instance = new AppLockManager();
				}
			}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Checks at most 100 running services and compares class names exactly; a service past that
	 * cap would read as not running.
	 */
	public boolean isServiceRunning(Context context, String serviceClassName) {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);

		for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
			if (serviceClassName.equals(runningServiceInfo.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public void resumeIfEnabled() {
		if (AppHelper.getBooleanPref(context, AppLockConstants.PREF_LOCK_ENABLED, false) && !isServiceRunning(context, AppLockService.class.getName())) {
			enableLock(context);
		}
	}

	public void enableLock(Context context) {
		AppHelper.saveBoolean(context, AppLockConstants.PREF_LOCK_ENABLED, true);
		if (!isServiceRunning(context, AppLockService.class.getName()))
			context.startService(new Intent(context, AppLockService.class));
	}

	public void disableLock(Context context) {
		AppHelper.saveBoolean(context, AppLockConstants.PREF_LOCK_ENABLED, false);
		if (isServiceRunning(context, AppLockService.class.getName()))
			context.stopService(new Intent(context, AppLockService.class));
	}
}
