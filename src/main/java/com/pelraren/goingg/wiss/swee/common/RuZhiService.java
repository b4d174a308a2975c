package com.pelraren.goingg.wiss.swee.common;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.evrivel.dc.internal.service.AdHuanService;
import com.evrivel.dc.internal.weather.RuTianService;
import com.belrivan.cleaner.AdSettings;
import com.belrivan.cleaner.ScheduleEvent;
import com.belrivan.cleaner.ScreenLockMonitor;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.common.util.SizeUtil;
import com.pelraren.goingg.wiss.swee.main.AdPolicyUtil;
import com.pelraren.goingg.wiss.swee.without.applock.AppLockManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RuZhiService extends Service {
    private String TAG = RuZhiService.class.getSimpleName();
    private ScreenLockMonitor screenLockMonitor;
    private NotificationBarManager notificationBar;
    private LocationInfoBean locationInfo;
    private long intervalMs;


    private void startForegroundCompat() {
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

                startForeground(9527518, null);

            }
        } catch (Exception e) {

        }
    }

    public void setNotificationShown(boolean shown) {
        notificationBar.setShown(shown);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            locationInfo = new LocationInfoBean(this);
            HashMap<String, String> event = new HashMap<>();
            event.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
            MobclickAgent.onEvent(this, EventConstants.LOCATION_EVENT_ID, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(AdSettings.getAdStatus(this) == 1)
        {
            startService(new Intent(this, AdHuanService.class));
        }
        if (AdSettings.isWeatherEnabled(this)) {
            //天气
            startService(new Intent(this, RuTianService.class));

        }


        screenLockMonitor = ScreenLockMonitor.getInstance(this);
        notificationBar = NotificationBarManager.getInstance(this);
        AppLockManager.getInstance().setContext(getApplicationContext());
        String lastloadtime = (String) AppHelper.getPreference(this, EventConstants.PREFS_NAME, StringDecoder.decode(""), String.class, "");
        String currentTime = AppHelper.getCurrentTime();
        int appid = (Integer) AppHelper.getPreference(this, EventConstants.PREFS_NAME, StringDecoder.decode(""), Integer.class, 0);
        boolean isdisabledindex = (Boolean) AppHelper.getPreference(this, EventConstants.PREFS_NAME, StringDecoder.decode(""), Boolean.class, true);
        intervalMs = 10000L;
        long limitinterval = AdSettings.getInterval(this, 5);
        if (limitinterval > 0)
            intervalMs = limitinterval * 1000;
        long lastloadinterval = (Long) AppHelper.getPreference(this, EventConstants.PREFS_NAME, StringDecoder.decode(""), Long.class, 0);
        if (System.currentTimeMillis() - lastloadinterval >= intervalMs && (appid < 3 || SizeUtil.isEmptyText(lastloadtime) || !lastloadtime.equals(currentTime)) && !isdisabledindex) {

        }
        startForegroundCompat();
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        if (screenLockMonitor != null)
            screenLockMonitor.destroy();
        if (notificationBar != null) {
            notificationBar.destroy();
        }
        if(EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ScheduleEvent event) {
        try {
            notificationBar.setShown(event.isShown());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (AdPolicyUtil.isAppManAdEnabled(this)) {
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setNotificationShown(false);
                    setNotificationShown(true);
                }
            }, 1000);
        }
        AppLockManager.getInstance().resumeIfEnabled();
        return START_NOT_STICKY;
    }


}
