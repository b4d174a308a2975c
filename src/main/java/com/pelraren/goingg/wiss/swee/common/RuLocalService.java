package com.pelraren.goingg.wiss.swee.common;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.belrivan.cleaner.AppBootstrap;
import com.belrivan.cleaner.BatteryMonitor;
import com.belrivan.cleaner.JunkScanner;
import com.belrivan.cleaner.RefreshEvent;
import com.belrivan.cleaner.ServiceCreatedEvent;
import com.belrivan.cleaner.StateEvent;
import com.belrivan.cleaner.StringDecoder;
import com.belrivan.cleaner.SyncEvent;
import com.belrivan.cleaner.UpdateEvent;
import com.belrivan.cleaner.WhitelistManager;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.util.DataLoader;
import com.pelraren.goingg.wiss.swee.common.util.PackageHelper;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ModuleReadyEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ReadyCheckEvent;
import com.pelraren.goingg.wiss.swee.inside.pb.bean.ProcessScanner;
import com.pelraren.goingg.wiss.swee.main.AApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RuLocalService extends Service {

    private PackageChangeReceiver packageReceiver;
    private Thread initThread, bootstrapThread;
    private WhitelistManager whitelistManager;
    private PackageHelper helper;
    private ProcessScanner scanner;
    public boolean ready;

    private Timer timer;

    public Set packageSet;

    public Map appLabels;

    public static BatteryMonitor batteryMonitor;

    public JunkScanner junkScanner;

    public AppBootstrap bootstrap;

    private AApplication app;

    class LabelSyncTask implements Runnable {

        @Override
        public final void run() {
            ready = false;
            PackageHelper pHelper = new PackageHelper(RuLocalService.this);
            appLabels = Collections.synchronizedMap(pHelper.getInstalledAppLabels());
            ready = true;
        }
    }

    class DataInitTask implements Runnable {
        @Override
        public final void run() {
            whitelistManager = WhitelistManager.getInstance(RuLocalService.this);
            whitelistManager.register();
            junkScanner = JunkScanner.getInstance(RuLocalService.this);
            batteryMonitor = BatteryMonitor.getInstance(RuLocalService.this);
            scanner = ProcessScanner.getInstance(RuLocalService.this);
            scanner.start();
        }
    }

    class BootstrapInitTask implements Runnable {
        public RuLocalService service;

        BootstrapInitTask(RuLocalService uLocalService) {
            this.service = uLocalService;
        }

        @Override
        public final void run() {
            service.bootstrap = AppBootstrap.getInstance(service);
        }
    }

    class IdleTask implements Runnable {
        public RuLocalService service;

        IdleTask(RuLocalService uLocalService) {
            this.service = uLocalService;
        }

        @Override
        public final void run() {
        }
    }

    public Set<String> getBlockedPackages() {
        return whitelistManager.loadBlockedSet();
    }

    public DataLoader getDataLoader() {
        return bootstrap.getHelper();
    }

    public Set getPackages() {
        return loadPackages();
    }

    public Set loadPackages() {
        List packages = new ArrayList();
        packages = whitelistManager.queryNames();
        if (((AApplication) getApplication()).getLastActiveTime() == 0 && packageSet != null)
            packageSet.clear();
        for (Iterator identifiers = packages.iterator(); identifiers.hasNext(); ) {
            packageSet.add((String) identifiers.next());
        }
        return packageSet;
    }

    public Map getLabels() {
        return appLabels;
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean isDataLoaded() {
        return bootstrap == null ? false : bootstrap.isReady();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        helper = new PackageHelper(this);
        packageReceiver = new PackageChangeReceiver();
        packageReceiver.service = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addDataScheme(StringDecoder.decode(""));
        registerReceiver(packageReceiver, filter);
        app = (AApplication) getApplication();
        app.setNotificationEnabled(true);
        packageSet = new CopyOnWriteArraySet();
        ready = false;
        new Thread(new LabelSyncTask()).start();
        initThread = new Thread(new DataInitTask());
        initThread.start();
        bootstrapThread = new Thread(new BootstrapInitTask(this));
        bootstrapThread.start();
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        new Thread(new IdleTask(this)).start();
        SharedPreferences prefs = app.getPrefs();
        prefs.edit().putBoolean(StringDecoder.decode(""), false).commit();
        EventBus.getDefault().post(new ServiceCreatedEvent());
    }

    @Override
    public void onDestroy() {
        if (scanner != null)
            scanner.stop();
        if (whitelistManager != null) {
            whitelistManager.unregister();
        }
        if (junkScanner != null)
            junkScanner.unregister();
        if (batteryMonitor != null) {
            batteryMonitor.unregister();
            batteryMonitor = null;
        }
        if (timer != null)
        {
            timer.cancel();
        }
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        if(EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }



    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(RefreshEvent  serviceEvent)
    {

    }
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(UpdateEvent serviceEvent)
    {

    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(SyncEvent serviceEvent)
    {

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(StateEvent serviceEvent)
    {

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ReadyCheckEvent event)
    {
        if (isReady() && isDataLoaded()) {
            EventBus.getDefault().post(new ModuleReadyEvent());
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        Notification notification = new Notification(R.drawable.courgar_shield_icon_trans, StringDecoder.decode(""), System.currentTimeMillis());
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {

            // Older platforms fill in the notification through a hidden method
            Class notificationClass = notification.getClass();
            try {
                Method declaredMethod =  notificationClass.getDeclaredMethod(StringDecoder.decode(""), new Class[] {
                        Context.class, CharSequence.class, CharSequence.class, PendingIntent.class
                });
                declaredMethod.invoke(notification, new Object[]{
                        getApplicationContext(), StringDecoder.decode(""), StringDecoder.decode(""), null
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
        {
            notification = new Notification.Builder(getApplicationContext())
                    .setAutoCancel(true)
                    .setContentTitle(StringDecoder.decode(""))
                    .setContentText(StringDecoder.decode(""))
                    .setContentIntent(null)
                    .setSmallIcon(R.drawable.courgar_shield_icon_trans)
                    .setWhen(System.currentTimeMillis()).build();
        }
        startForeground(10001, notification);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.app = (AApplication) getApplication();
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }


}
