/*
 * An unbound service watches the foreground app and starts the RbPswVeAc password screen when that
 * app is on the locked list and has not been unlocked since the screen last went off. onCreate
 * loads the locked list from LockedAppStore and keeps it current with a content observer. It
 * registers a receiver for unlock, screen-on and screen-off broadcasts, then starts a Timer that
 * polls every 200 ms. The receiver and the timer thread share the unlocked list; screen-off clears
 * it and stops polling, and screen-on restarts polling.
 */
package com.pelraren.goingg.wiss.swee.without.applock;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.belrivan.cleaner.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class AppLockService extends Service {
    /**
     * The first poll runs 500 ms after scheduling, and later polls follow every 200 ms.
     */
    private static final long POLL_INTERVAL_INITIAL = 500;
    private static final long POLL_PERIOD = 200;
    private ContentObserver lockObserver;
    /**
     * Replaced as a whole by the observer and read on the timer thread.
     */
    private List<String> lockedPackages;
    private BroadcastReceiver screenReceiver;
    private Timer pollTimer;
    private TimerTask pollTask;
    private LockedAppStore lockStore = null;
    /**
     * Synchronized because the receiver adds to and clears this list on the main thread while the
     * timer thread reads it.
     */
    private List<String> unlockedPackages = Collections.synchronizedList(new ArrayList<String>());
    private String currentPackage;
    /**
     * Keeps its last value when a usage query finds nothing, so a poll then checks the previous
     * package again.
     */
    private String foregroundPackage;
    private Intent lockIntent;

    /**
     * Used only below Lollipop; returns the package of the top activity in the most recent running
     * task.
     */
    public static String getTopPackage(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runInfo = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo info = runInfo.get(0);
        return info.topActivity.getPackageName();
    }

    // Polls the foreground app and shows the password screen for locked apps not yet unlocked
    private void startPolling() {
        // The previous task and timer are cancelled first so repeated screen-on broadcasts cannot
        // stack several timers.
        try {
            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }
            if(pollTimer != null){
                pollTimer.cancel();
                pollTimer = null;
            }
            pollTask = new TimerTask() {
                @Override
                public void run() {

                    // Below Lollipop the running-task list is read; newer versions use usage
                    // statistics.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        currentPackage = getTopPackage(getBaseContext());
                    } else {
                        updateForegroundPackage();
                        currentPackage = foregroundPackage;
                    }

                        // The check runs on every tick, so the password screen is started again
                        // whenever a locked app returns to the front before its unlock broadcast
                        // arrives.
                        if (lockedPackages.contains(currentPackage)) {

                            if (unlockedPackages.contains(currentPackage)) {
                                Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                            } else {
                                lockIntent = new Intent(
                                        getBaseContext(), RbPswVeAc.class);
                                lockIntent.putExtra(
                                        AppLockConstants.EXTRA_PACKAGE,
                                        currentPackage);
                                // NEW_TASK is required to start an activity from a service
                                // context, and CLEAR_TASK only takes effect together with it.
                                lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(lockIntent);
                            }
                        }
                    }
                };
            pollTimer = new Timer();
            pollTimer.schedule(pollTask, POLL_INTERVAL_INITIAL,
                    POLL_PERIOD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the timer and the task in the reverse order of startPolling; both are nulled so a
     * later startPolling starts fresh.
     */
    private void stopPolling() {
        try {
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Takes the most recently used app of the last ten seconds as the foreground app
    public void updateForegroundPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Queries daily buckets over the last 10000 ms, which needs usage access; a null or
            // empty result leaves foregroundPackage unchanged.
            List <UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
            if (stats != null) {
                // Sorted by last-used time so lastKey is the most recent, e.g. entries used at
                // 1000 and 2500 yield the package at 2500; equal timestamps keep the later entry.
                SortedMap<Long, UsageStats> runningTask = new TreeMap <Long, UsageStats> ();
                for (UsageStats usageStats : stats) {
                    runningTask.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (!runningTask.isEmpty()) {
                    foregroundPackage = runningTask.get(runningTask.lastKey()).getPackageName();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The Handler binds to the thread running onCreate, so both overloads reload the locked
        // list there.
        lockObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                lockedPackages = lockStore.getLockedPackages();
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                lockedPackages = lockStore.getLockedPackages();
            }
        };

        // Watches a URI made from a decoded prefix plus LockedAppStore's class name; true also
        // reports changes to descendant URIs.
        Uri observerUri = Uri.parse(StringDecoder.decode("")
                + LockedAppStore.class.getName());

        getContentResolver().registerContentObserver(observerUri, true,
                lockObserver);

        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AppLockConstants.ACTION_APP_UNLOCKED.equals(intent
                        .getAction())) {
                    String unlocked = intent
                            .getStringExtra(AppLockConstants.EXTRA_PACKAGE);
                    // Adding a package twice keeps two entries, and contains still matches it.
                    unlockedPackages.add(unlocked);
                } else if (Intent.ACTION_SCREEN_ON
                        .equals(intent.getAction())) {
                    startPolling();
                } else if (Intent.ACTION_SCREEN_OFF
                        .equals(intent.getAction())) {
                    // Clearing makes every locked app ask for the password again after the screen
                    // turns back on.
                    unlockedPackages.clear();
                    stopPolling();
                }
            }
        };
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(AppLockConstants.ACTION_APP_UNLOCKED);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, screenFilter);

        lockStore = new LockedAppStore(getBaseContext());
        // The list is loaded before the first poll so the timer never reads it while it is still
        // unset.
        lockedPackages = lockStore.getLockedPackages();

        startPolling();
    }

    @Override
    public void onDestroy() {
        // Stops the timer and undoes both registrations made in onCreate.
        stopPolling();
        unregisterReceiver(screenReceiver);
        getContentResolver().unregisterContentObserver(lockObserver);
    }
}
