/*
 * Keeps a persistent, high-priority notification with five shortcut buttons and a close button for
 * the app's background service, and refreshes it whenever battery or related broadcasts arrive.
 * getInstance creates one shared manager, whose constructor registers BatteryReceiver for four
 * decoded actions plus a per-process close action. Each matching broadcast updates the battery
 * fields and posts message 1 to UpdateHandler after 500 ms; the handler calls show only while
 * AdPolicyUtil allows it, and show rebuilds notification 10002. A close click cancels the
 * notification, logs an event and turns the notification setting off, while destroy cancels,
 * clears the singleton and unregisters the receiver.
 */
package com.pelraren.goingg.wiss.swee.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.belrivan.cleaner.AdSettings;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.appmanager.AppManActivity;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.inside.junk.JunkCActivity;
import com.pelraren.goingg.wiss.swee.inside.pb.RbBoostCActivity;
import com.pelraren.goingg.wiss.swee.main.AApplication;
import com.pelraren.goingg.wiss.swee.main.AdPolicyUtil;
import com.pelraren.goingg.wiss.swee.main.MainActivity;
import com.pelraren.goingg.wiss.swee.main.SplashActivity;
import com.pelraren.goingg.wiss.swee.without.applock.AppLockConstants;
import com.pelraren.goingg.wiss.swee.without.applock.RPswSetActivity;
import com.pelraren.goingg.wiss.swee.without.applock.RPswVerifyAc;

import java.security.SecureRandom;
import java.util.HashMap;

/**
 * 通知栏
 */
public class NotificationBarManager {

    /**
     * The random 64-bit hex suffix is drawn once per class load, so a close PendingIntent left
     * over from an earlier process carries an action this receiver's filter no longer matches.
     * AApplication.appContext must already be set when this class is first loaded, because the
     * static initializer reads its package name.
     */
    private static final String closeAction = StringDecoder.decode("") + AApplication.appContext.getPackageName()
            + "." + Long.toHexString(new SecureRandom().nextLong());

    private RuZhiService service;
    private AApplication application;

    /**
     * Written by BatteryReceiver: level is scaled down to at most 100, and percent stays unchanged
     * when the broadcast has a zero scale.
     */
    private int percent, level;
    /**
     * Starts at 15, is set from an extra (default 0) by one action and is put back to 15 by
     * another.
     */
    private int refreshInterval = 15;
    /**
     * Holds 3.9 until the first battery broadcast replaces it.
     */
    private double temperature = 3.9;
    private boolean charging = false;
    private boolean acCharging = false;
    /**
     * Passed to setWhen in showNotification and not changed anywhere in this class, so the
     * notification is always built with time 0.
     */
    private long timestamp = 0;

    private final BroadcastReceiver receiver = new BatteryReceiver(this);
    /**
     * Shared by getInstance, BatteryReceiver's close handling and destroy; it is null before the
     * first getInstance call and after destroy.
     */
    private static NotificationBarManager instance = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the manager, so that
     * thread must have one and it runs every show.
     */
    private Handler handler = new UpdateHandler(this);

    class UpdateHandler extends Handler {
        final NotificationBarManager manager;

        UpdateHandler(NotificationBarManager manager) {
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 is the only one this class posts, and cancelNotification removes it by
            // that same number.
            switch (msg.what) {
                case 1:
                    // The ad policy is checked again for each message, so a show already queued is
                    // dropped if the policy was turned off meanwhile.
                    if (AdPolicyUtil.isAppManAdEnabled(AApplication.appContext)) {
                        manager.show();
                    }
                    break;
            }
        }
    }

    class BatteryReceiver
            extends BroadcastReceiver {
        final NotificationBarManager manager;

        BatteryReceiver(NotificationBarManager manager) {
            this.manager = manager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // The close action is checked first, and the return below keeps a close broadcast from
            // reaching the battery branches.
            if (TextUtils.equals(action, closeAction)) {
                // After destroy, instance is null, so a late close click skips cancel and logging
                // but still turns the setting off.
                if (instance != null) {
                    instance.cancelNotification();

                    LocationInfoBean infoBean = new LocationInfoBean(AApplication.appContext);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(StringDecoder.decode(""), infoBean.getLocationOrDefault());
                    MobclickAgent.onEvent(AApplication.appContext, EventConstants.EVENT_NOTIFICATION_CLOSE, map);
                }

                // Records through AdSettings that the user turned the notification off.
                AdSettings.setNotificationOn(context, false);

                return;
            }

            if (action.equals(StringDecoder.decode(""))) {
                manager.level = intent.getIntExtra(StringDecoder.decode(""), 0);

                // pendingCount gets the raw value before the scaling below.
                AApplication.pendingCount = manager.level;

                if (manager.level > 0) {
                    // Divides by 10 until the value is at most 100, e.g. 4500 becomes 450 and then
                    // 45; zero and negative values are left as they are.
                    while (manager.level > 100) {
                        manager.level /= 10;
                    }

                }
                int scale = intent.getIntExtra(StringDecoder.decode(""), 0);
                // A zero scale is skipped to avoid dividing by zero. Integer math, e.g. a reading
                // of 37 with scale 50 gives 3700 / 50 = 74.
                if (scale != 0) {
                    manager.percent = intent.getIntExtra(StringDecoder.decode(""), 100) * 100 / scale;
                }

                int temp = intent.getIntExtra(StringDecoder.decode(""), 0);
                // Readings under 10 are kept as is, 10 to 999 are divided by 100 and 1000 or more
                // by 1000, e.g. 5 → 5.0, 350 → 3.5, 35000 → 35.0.
                manager.temperature = (temp < 1000) ? ((temp < 10) ? temp / 1.0 : temp / 100.0) : temp / 1000.0;

                // Both CHARGING and FULL count as charging; any other status, including the
                // UNKNOWN default, sets charging to false.
                switch (intent.getIntExtra(StringDecoder.decode(""), BatteryManager.BATTERY_STATUS_UNKNOWN)) {
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        manager.charging = true;
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        manager.charging = true;
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    default:
                        manager.charging = false;
                }

                // When not charging, acCharging keeps its previous value instead of being reset.
                if (manager.charging) {
                    // A missing plug extra defaults to AC and so counts as AC charging; USB and
                    // wireless set false.
                    switch (intent.getIntExtra(StringDecoder.decode(""), BatteryManager.BATTERY_PLUGGED_AC)) {
                        case BatteryManager.BATTERY_PLUGGED_AC:
                            manager.acCharging = true;
                            break;
                        case BatteryManager.BATTERY_PLUGGED_USB:

                        case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                        default:
                            manager.acCharging = false;
                            break;
                    }
                }
                // Nothing is removed before sending, so several broadcasts within 500 ms each
                // queue their own show.
                manager.handler.sendEmptyMessageDelayed(1, 500);
            } else if (action.equals(StringDecoder.decode(""))) {
                manager.refreshInterval = intent.getIntExtra(StringDecoder.decode(""), 0);
                manager.handler.sendEmptyMessageDelayed(1, 500);
            } else if (action.equals(StringDecoder.decode(""))) {
                manager.refreshInterval = 15;
                manager.handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    /**
     * Later calls return the first instance and ignore their service argument until destroy sets
     * instance to null.
     */
    public static NotificationBarManager getInstance(RuZhiService service) {
        if (instance != null) {
            return instance;
        }

        instance = new NotificationBarManager(service);

        return instance;
    }

    private NotificationBarManager(RuZhiService service) {
        this.service = service;
        // The cast requires the service's Application to be an AApplication.
        this.application = (AApplication) service.getApplication();

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(closeAction);

        // Below API 11 the receiver is not registered and no first show is scheduled, so no
        // broadcast ever updates this manager there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.service.registerReceiver(receiver, filter);

            if (AdPolicyUtil.isAppManAdEnabled(this.service)) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    private void showNotification() {

        // Rebuilt from scratch on every show, so each refresh re-reads the app-lock preference and
        // recreates all the PendingIntents.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service);

        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setWhen(this.timestamp);

        RemoteViews remoteView = new RemoteViews(service.getPackageName(), R.layout.notification_bar);

        remoteView.setImageViewResource(R.id.imageView, R.drawable.logo);
        remoteView.setTextViewText(R.id.optimize_text, service.getResources().getString(R.string.main_text_rubbish_clean_button));

        // Each button opens SplashActivity on a cleared task, with an extra naming the target
        // activity's simple name. The request codes 1 to 6 differ because PendingIntent matching
        // ignores extras, so buttons sharing one component would otherwise overwrite each other,
        // and FLAG_UPDATE_CURRENT refreshes the extras on each rebuild.
        Intent intent_home = new Intent(service, SplashActivity.class);
        intent_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent_home.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent_home.putExtra(StringDecoder.decode(""), MainActivity.class.getSimpleName());

        PendingIntent pir_home = PendingIntent.getActivity(service, 1, intent_home, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteView.setOnClickPendingIntent(R.id.liner_main, pir_home);

        Intent intent_boost = new Intent(service, SplashActivity.class);
        intent_boost.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent_boost.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent_boost.putExtra(StringDecoder.decode(""), RbBoostCActivity.class.getSimpleName());

        PendingIntent pir_boost = PendingIntent.getActivity(service, 2, intent_boost, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.liner_memory_boost, pir_boost);

        Intent intent_mgr = new Intent(service, SplashActivity.class);
        intent_mgr.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent_mgr.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent_mgr.putExtra(StringDecoder.decode(""), AppManActivity.class.getSimpleName());

        PendingIntent pir_mgr = PendingIntent.getActivity(service, 3, intent_mgr, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.liner_app_manage, pir_mgr);

        Intent intent_junk = new Intent(service, SplashActivity.class);
        intent_junk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent_junk.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent_junk.putExtra(StringDecoder.decode(""), JunkCActivity.class.getSimpleName());

        PendingIntent pir_junk = PendingIntent.getActivity(service, 5, intent_junk, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.liner_rubbish_clean, pir_junk);

        Intent intent_applock = new Intent(service, SplashActivity.class);
        intent_applock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent_applock.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // While PREF_RESET_KEY is true (the default when unset), the lock button leads to the
        // password-setting screen, otherwise to the verify screen.
        boolean resetKey = AppHelper.getBooleanPref(service, AppLockConstants.PREF_RESET_KEY, true);
        if (resetKey) {
            intent_applock.putExtra(StringDecoder.decode(""), RPswSetActivity.class.getSimpleName());
        } else {
            intent_applock.putExtra(StringDecoder.decode(""), RPswVerifyAc.class.getSimpleName());
        }
        PendingIntent pir_applock = PendingIntent.getActivity(service, 4, intent_applock, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.liner_app_lock, pir_applock);

        // An implicit broadcast carrying closeAction, which the receiver registered in the
        // constructor picks up.
        Intent intentClose = new Intent(closeAction);
        PendingIntent pirClose = PendingIntent.getBroadcast(service, 6, intentClose, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteView.setOnClickPendingIntent(R.id.fl_close, pirClose);

        builder.setContent(remoteView);
        builder.setSmallIcon(R.drawable.logo);

        Notification n = builder.build();

        // Assigning flags replaces whatever flags the builder set, leaving only
        // FLAG_ONGOING_EVENT.
        n.flags = Notification.FLAG_ONGOING_EVENT;
        ((NotificationManager) service.getSystemService(service.NOTIFICATION_SERVICE)).notify(10002, n);
    }

    public void cancelNotification() {
        // Queued shows are removed first so a pending refresh cannot post the notification again
        // just after it is cancelled.
        handler.removeMessages(1);
        NotificationManager mNotificationManager = (NotificationManager) service.getSystemService(service.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(10002);
    }

    public void setShown(boolean shown) {
        if (!shown) {
            cancelNotification();
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    public void show() {

        // Build and notify errors are printed and swallowed, so a failed refresh leaves the last
        // posted notification in place.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                showNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void destroy() {

        // Cancel comes before clearing instance so queued shows are removed; the catch below
        // absorbs the unregister failure raised when the receiver was never registered, as below
        // API 11.
        cancelNotification();
        instance = null;

        try {
            this.service.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
}
