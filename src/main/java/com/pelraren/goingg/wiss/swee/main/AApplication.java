// The application: sets the app context, starts AppInitializer, and holds the state shared by the screens and services.
package com.pelraren.goingg.wiss.swee.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belrivan.cleaner.AppInitializer;
import com.belrivan.cleaner.StateEvent;
import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;
import com.pelraren.goingg.wiss.swee.common.util.LocationHolder;
import com.pelraren.goingg.wiss.swee.common.util.PackageHelper;
import com.pelraren.goingg.wiss.swee.inside.junk.model.BaseJunk;
import com.pelraren.goingg.wiss.swee.receiver.NotifyBgService;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AApplication extends Application {

    /**
     * JunkScannerTest stores a JSON array of removed apps under this key in getPrefs before it
     * scans for their leftovers.
     */
    public static final String KEY_REMOVED_APPS = "removed_apps";

    public static Context appContext;
    public static AApplication instance;
    public static int pendingCount;
    /**
     * JunkScannerTest expects BatteryMonitor to keep this equal to the last battery level
     * broadcast, for example 36 after levels 41 then 36.
     */
    public static int statusCode;
    public static String temperatureFilePath;
    public static ArrayList<RunningProcessBean> runningProcesses;

    private final HashSet<String> selectedItems = new HashSet<String>();
    private final Set<String> reportedKeys = new HashSet<String>();
    private final Map<String, String> cacheMap = new HashMap<String, String>();
    private ArrayList<BaseJunk> junkList;
    private long lastActiveTime;
    private boolean adsEnabled;
    private boolean notificationEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static context and instance are set before any initializer runs, so code reached
        // from LocationHolder.init or AppInitializer.initialize already finds them through
        // getAppContext and getInstance.
        appContext = getApplicationContext();
        instance = this;
        LocationHolder.init(this);
        AppInitializer.initialize(this);
        // Started on every process launch; NotifyBgService pushes its reminder one day ahead and
        // then stops itself.
        startService(new Intent(this, NotifyBgService.class));
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static AApplication getInstance() {
        return instance;
    }

    public static void postStateEvent() {
        // Each call posts a new StateEvent to whatever is registered on the default bus.
        EventBus.getDefault().post(new StateEvent());
    }

    public SharedPreferences getPrefs() {
        // Every call opens the same private preferences file, so a value committed through one
        // call is seen by the next.
        return getSharedPreferences("app_prefs", MODE_PRIVATE);
    }

    public Map getInstalledPackages() {
        // Builds a new PackageHelper on each call, so the map is queried afresh rather than
        // cached.
        return new PackageHelper(this).getInstalledAppLabels();
    }

    /**
     * Returns the live set, not a copy, so what one caller adds is seen by every other caller for
     * the life of the process. getSelectedItems and getCacheMap work the same way.
     */
    public Set<String> getReportedKeys() {
        return reportedKeys;
    }

    public HashSet<String> getSelectedItems() {
        return selectedItems;
    }

    public Map<String, String> getCacheMap() {
        return cacheMap;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(long time) {
        lastActiveTime = time;
    }

    public void onListChanged(ArrayList<BaseJunk> list) {
        junkList = list;
    }

    public void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    public void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    /**
     * Clears only the junk list and the active time; the selected, reported and cached entries
     * survive a reset.
     */
    public void resetBoostState() {
        junkList = null;
        lastActiveTime = 0;
    }

    public void trackScreen(String screenName) {
        MobclickAgent.onEvent(this, screenName);
    }
}
