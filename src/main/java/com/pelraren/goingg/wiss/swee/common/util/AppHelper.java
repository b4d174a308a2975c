/*
 * Static helpers for app-wide chores: reading and writing SharedPreferences, querying the package
 * manager about this and other apps, building launcher-shortcut broadcasts, formatting times and
 * checking network state. savePreference and getPreference pick a putter or getter by value type
 * and back the launch-flag, last-clean-time and shortcut-flag helpers, while saveString,
 * getStringPref, getBooleanPref and saveBoolean work on the settings preference file.
 * cacheInstalledApps turns a package-name-to-label map into one string with mapToString on a
 * background thread, and getMapValue, putMapValueIfAbsent and removeMapValue read such a string
 * with parseMap, change it and write it back. Most keys, patterns and delimiters come from
 * StringDecoder.decode rather than literals.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.AppConstants;
import com.pelraren.goingg.wiss.swee.common.EventConstants;
import com.pelraren.goingg.wiss.swee.main.AApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * 应用相关帮助类
 */
public class AppHelper {
    /**
     * 打印日志标记
     */
    private static final String TAG = AppHelper.class.getSimpleName();

    public static int launchCount = 0;

    /**
     * 格式化给定时间，并取出分隔后的第二个字段.
     *
     * @return int  解析失败时为0
     */
    public static int getDateField(long time) {
        // Stays 0 when formatting, splitting or parsing fails, because every exception below is
        // swallowed.
        int result = 0;
        try {
            Date dt = new Date(time);
            final String datePattern = StringDecoder.decode("");
            SimpleDateFormat sdfDay = new SimpleDateFormat(datePattern, Locale.getDefault());
            String str = sdfDay.format(dt);
            // Takes the second piece of the formatted date, so a piece such as "05" parses to 5;
            // if the split yields fewer than two pieces, the index exception is caught and 0 is
            // returned.
            result = Integer.valueOf(str.split(StringDecoder.decode(""))[1]);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Writes one value under keyname with the putter matching its runtime type (Boolean, Float,
     * Integer, Long or String); a null or any other type writes nothing, yet the empty edit is
     * still committed. commit() writes synchronously on the calling thread.
     */
    public static void savePreference(Context context, String prefname, String keyname, Object obj) {
        SharedPreferences preferences = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (obj instanceof Boolean){
            editor.putBoolean(keyname, (Boolean)obj);
        }
        else if (obj instanceof Float){
            editor.putFloat(keyname, (Float)obj);
        }
        else if (obj instanceof Integer){
            editor.putInt(keyname, (Integer)obj);
        }
        else if (obj instanceof Long){
            editor.putLong(keyname, (Long)obj);
        }
        else if (obj instanceof String){
            editor.putString(keyname, (String)obj);
        }
        editor.commit();
    }

    /**
     * Returns the stored value boxed in the type chosen by type, or null when def is null or type
     * matches no branch. When def is not of the chosen type, a primitive fallback replaces it:
     * getLastCleanTime passes Integer 0 with Long.class, so if the Long branch is taken its
     * default is 0L.
     */
    public static Object getPreference(Context context, String prefname, String key, Class<?> type, Object def) {
        Object value = null;
        if (def != null) {
            SharedPreferences preferences = context.getSharedPreferences(prefname, Context.MODE_PRIVATE);

            // Drops the first ten characters, the length of "java.lang.", so java.lang.Boolean
            // becomes "Boolean"; a class outside java.lang yields a name that matches no branch.
            String typeName = type.getName().substring(10);
            if (typeName.equals(StringDecoder.decode(""))) {
                boolean default_value = (def instanceof Boolean) ? (Boolean)def : false;
                value = preferences.getBoolean(key, default_value);
            }
            else if (typeName.equals(StringDecoder.decode(""))) {
                float default_value = (def instanceof Float) ? (Float)def : 0.0f;
                value = preferences.getFloat(key, default_value);
            }
            else if (typeName.equals(StringDecoder.decode(""))) {
                int default_value = (def instanceof Integer) ? (Integer)def : 0;
                value = preferences.getInt(key, default_value);
            }
            else if (typeName.equals(StringDecoder.decode(""))) {
                long default_value = (def instanceof Long) ? (Long)def : 0;
                value = preferences.getLong(key, default_value);
            }
            else if (typeName.equals(StringDecoder.decode(""))) {
                String default_value = (def instanceof String) ? (String)def : null;
                value = preferences.getString(key, default_value);
            }
        }
        return value;
    }



    /**
     * Concatenates JunkSizeUtil's default path with the decoded suffix returned by getSuffix.
     */
    public static String getVersionTag() {
        return JunkSizeUtil.getDefaultPath() + AppHelper.getSuffix();
    }

    /**
     * Reads the default display's width and height in pixels and returns them as {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return new int[]{width, height};
    }

    /**
     * Builds the package-name-to-label map only when no map string is stored yet, so an existing
     * cache is left untouched even if apps have changed since. The work runs on a new thread and
     * this method returns before it finishes, so a reader called right afterwards may find no map.
     */
    public static void cacheInstalledApps(final Context ctx) {
        final Thread workThread = new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = ctx.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                String mapString = prefs.getString(StringDecoder.decode(""), null);
                if (mapString == null) {
                    Map map = new HashMap();
                    final PackageManager pm = ctx.getPackageManager();
                    //get a list of installed apps.
                    List<PackageInfo> packages = pm.getInstalledPackages(0);

                    for (int i = 0; i < packages.size(); i++) {
                        PackageInfo packageInfo = packages.get(i);
                        // Loads each installed package's user-visible label; two apps with the
                        // same label both survive because the package name is the map key.
                        String appName = packageInfo.applicationInfo.loadLabel(ctx.getPackageManager()).toString();
                        String packageName = packageInfo.packageName;
                        map.put(packageName, appName);
                    }
                    // Stored in the mapToString format so that parseMap can split it back into
                    // entries.
                    editor.putString(StringDecoder.decode(""), mapToString(map));
                    editor.commit();
                }
            }
        });
        workThread.start();
    }

    /**
     * Broadcasts a launcher shortcut request carrying the app name, the quickicon bitmap and a
     * launch intent, with the decoded boolean extra set to false. Its only caller,
     * initShortcutOnce, guards it with a stored flag.
     */
    private static void addShortcut(Context context) {
        Intent shortcut = new Intent();
        shortcut.setAction(StringDecoder.decode(""));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        shortcut.putExtra(StringDecoder.decode(""), false);

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.quickicon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);

        Intent broadcastShortcutIntent = new Intent();
        String shortcutIntentAction = AApplication.getAppContext().getPackageName();
        shortcutIntentAction += StringDecoder.decode("");
        broadcastShortcutIntent.setAction(shortcutIntentAction);
        // This setAction replaces the package-based action assigned just above, so the launch
        // intent carries only this second decoded action.
        broadcastShortcutIntent.setAction(StringDecoder.decode(""));
        broadcastShortcutIntent.addCategory(StringDecoder.decode(""));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, broadcastShortcutIntent);

        context.sendBroadcast(shortcut);
    }

    /**
     * Reads a stored Boolean flag with default false; when it is unset, adds the shortcut and then
     * records true, so later calls skip the broadcast unless something writes false to that key
     * again.
     */
    public static void initShortcutOnce(Context context) {
        Object initialized = AppHelper.getPreference(context, EventConstants.PREFS_NAME, StringDecoder.decode(""), Boolean.class, false);
        if (!(Boolean)initialized) {
            AppHelper.addShortcut(context);
            AppHelper.savePreference(context, EventConstants.PREFS_NAME, StringDecoder.decode(""), true);

        }
    }

    /**
     * Formats the current time with a decoded pattern; returns null if the pattern is rejected,
     * because the exception is swallowed and gtime keeps its initial null.
     */
    public static String getCurrentTime() {
        String gtime = null;
        try {
            final String tFormat = StringDecoder.decode("");
            SimpleDateFormat sdfTime = new SimpleDateFormat(tFormat,Locale.getDefault());
            Date currentdate = new Date(System.currentTimeMillis());
            gtime = sdfTime.format(currentdate);
        } catch (Exception e) {

        }
        return gtime;
    }

    /**
     * Whole seconds since the epoch, passed through a String to become an int; Integer.valueOf
     * throws NumberFormatException once the count exceeds Integer.MAX_VALUE (2147483647).
     */
    public static int getTimestamp() {
        return Integer.valueOf(String.valueOf(new Date().getTime() / 1000));
    }

    /**
     * Writes to the settings preference file, the same file read by the three-argument
     * getStringPref.
     */
    public static void saveString(Context context, String key, String value) {
        SharedPreferences data = context.getSharedPreferences(AppConstants.SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Looks up this app's own PackageInfo and returns its packageName; on NameNotFoundException it
     * logs the stack trace and returns an empty string.
     */
    public static String getAppPackageName() {
        PackageManager packageManager = AApplication.appContext.getPackageManager();

        String result = "";
        try {
            String packageName = AApplication.appContext.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            result = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Picks a URL by comparing the inter_nation_nal string resource against four decoded constants
     * in order; the first match wins, and any other value falls back to POLICY_URL, the same URL
     * as the first case.
     */
    public static Uri getPolicyUri(Context context){
        String tmp = context.getString(R.string.inter_nation_nal);
        Uri uri = null;
        if (StringDecoder.decode("").equals(tmp)){
            uri = Uri.parse(AppConstants.POLICY_URL);
        }
        else if (StringDecoder.decode("").equals(tmp)){
            uri = Uri.parse(AppConstants.SERVER_URL);
        }
        else if (StringDecoder.decode("").equals(tmp)){
            uri = Uri.parse(AppConstants.SHARE_URL);
        }
        else if (StringDecoder.decode("").equals(tmp)){
            uri = Uri.parse(AppConstants.HELP_URL);
        }
        else {
            uri = Uri.parse(AppConstants.POLICY_URL);
        }
        return uri;
    }


    /**
     * Returns null for a null package name; otherwise appends it to a decoded prefix and parses
     * the result as a Uri.
     */
    public static Uri parseUri(String packageName) {
        if (packageName == null) {
            return null;
        }
        String theUrl = StringDecoder.decode("") + packageName;
        return Uri.parse(theUrl);
    }


    /**
     * Returns this app's versionCode as decimal text, so 42 becomes "42", or an empty string if
     * the package lookup fails.
     */
    public static String getVersionCode() {
        PackageManager packageManager = AApplication.appContext.getPackageManager();
        String result = "";
        try {
            String packageName = AApplication.appContext.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            result = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Reads the app_package_name resource but returns true whatever its value.
     */
    public static boolean checkPackageName() {
        String currPack = AApplication.appContext.getResources().getString(R.string.app_package_name);
        return true;
    }

    /**
     * Splits text into entries on one decoded delimiter, then splits each entry on a second one
     * into key and value, ignoring any parts after the value. StringTokenizer skips empty tokens,
     * so an entry that mapToString wrote with an empty value comes back with a null value, and
     * keys or values that contain a delimiter character do not come back unchanged.
     */
    public static Map parseMap(String text) {
        Map map = new HashMap();
        StringTokenizer mainTokenizer = new StringTokenizer(text, StringDecoder.decode(""));
        while (mainTokenizer.hasMoreTokens()) {
            StringTokenizer tokenizer = new StringTokenizer(mainTokenizer.nextToken(), StringDecoder.decode(""));
            String key = tokenizer.nextToken();
            String value = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
            map.put(key, value);
        }
        return map;
    }

    public static String mapToString(Map map) {
        StringBuffer text = new StringBuffer();
        final String equalDelim = StringDecoder.decode("");
        final String mapDelim = StringDecoder.decode("");
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry ent = (Map.Entry)it.next();
            // Appends key, separator and value (null written as empty text), adding the entry
            // delimiter only while more entries follow, so there is no trailing delimiter; an
            // empty map gives an empty string.
            text.append(ent.getKey().toString()).append(equalDelim).append(ent.getValue() == null ? "" : ent.getValue().toString()).append(it.hasNext() ? mapDelim : "");
        }
        return text.toString();
    }

    /**
     * Decoded suffix that getVersionTag appends to the default path.
     */
    public static String getSuffix() {
        return StringDecoder.decode("");
    }

    /**
     * Reads a string from the settings preference file, returning defValue when the key is absent.
     */
    public static String getStringPref(Context context, String key, String defValue) {
        SharedPreferences data = context.getSharedPreferences(AppConstants.SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
        return data.getString(key, defValue);
    }

    /**
     * Boolean counterpart of getStringPref on the settings file; saveBoolean writes to the same
     * file.
     */
    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        SharedPreferences data = context.getSharedPreferences(AppConstants.SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
        return data.getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences data = context.getSharedPreferences(AppConstants.SETTINGS_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Reads the last-clean time through getPreference; see getPreference for how the Integer 0
     * default turns into 0L.
     */
    public static long getLastCleanTime(Context context) {
        return (Long) getPreference(context, EventConstants.PREFS_NAME, StringDecoder.decode(""), Long.class, 0);
    }


    /**
     * Stores flag under a decoded key in the event preference file through savePreference's String
     * branch.
     */
    public static void saveLaunchFlag(Context pContext, String flag) {
        AppHelper.savePreference(pContext, EventConstants.PREFS_NAME, StringDecoder.decode(""), flag);
    }

    /**
     * Unlike the three-argument overload, reads from the event preference file, with an
     * empty-string default.
     */
    public static String getStringPref(Context pContext) {
        return (String) AppHelper.getPreference(pContext, EventConstants.PREFS_NAME, StringDecoder.decode(""), String.class, "");
    }

    /**
     * The long is boxed to Long, so savePreference stores it with putLong.
     */
    public static void saveLastCleanTime(Context pContext, long time) {
        AppHelper.savePreference(pContext, EventConstants.PREFS_NAME, StringDecoder.decode(""), time);
    }


    /**
     * Returns the value for key in the stored map, or null when no map string exists, the key is
     * absent, or its stored value was empty.
     */
    public static String getMapValue(Context context, String key) {
        SharedPreferences data = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        String result = null;
        String mapString = data.getString(StringDecoder.decode(""), null);
        if (mapString != null) {
            Map map = parseMap(mapString);
            if (map.containsKey(key)) {
                result = (String) map.get(key);
            }
        }
        return result;
    }

    /**
     * Adds key only when a map string already exists and lacks the key; if no map is stored
     * nothing is written, so the map must be created first. Each change reparses the whole string
     * and rewrites it in full.
     */
    public static void putMapValueIfAbsent(Context context, String key, String value) {
        SharedPreferences data = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();

        String mapString = data.getString(StringDecoder.decode(""), null);
        if (mapString != null) {
            Map map = parseMap(mapString);
            if (!map.containsKey(key)) {
                map.put(key, value);
                editor.putString(StringDecoder.decode(""), mapToString(map));
                editor.commit();
            }
        }
    }

    /**
     * Removes key from the stored map, rewrites the map and returns the removed value; returns
     * null and writes nothing when no map exists or the key is missing.
     */
    public static String removeMapValue(Context context, String key) {
        SharedPreferences data = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();

        String result = null;
        String mapString = data.getString(StringDecoder.decode(""), null);
        if (mapString != null) {
            Map map = parseMap(mapString);
            if (map.containsKey(key)) {
                result = (String) map.get(key);
                map.remove(key);
                editor.putString(StringDecoder.decode(""), mapToString(map));
                editor.commit();
            }
        }
        return result;
    }


    /**
     * Asks the package manager whether this app's own package holds permName.
     */
    public static boolean hasPermission(String permName) {
        PackageManager pm = AApplication.appContext.getPackageManager();

        return pm.checkPermission(permName, AApplication.appContext.getPackageName())
            == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Broadcasts a decoded action with the same shortcut name and the same kind of launch intent
     * that addShortcut builds, then stores false under a decoded key in the event preference file.
     */
    public static void removeShortcut(Context context) {

        Intent shortcut = new Intent(StringDecoder.decode(""));

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));

        Intent intent1 = new Intent();
        String thisPackageName = AApplication.getAppContext().getPackageName();
        thisPackageName += StringDecoder.decode("");
        intent1.setAction(thisPackageName);
        // As in addShortcut, this replaces the package-based action set on the line above.
        intent1.setAction(StringDecoder.decode(""));
        intent1.addCategory(StringDecoder.decode(""));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);

        context.sendBroadcast(shortcut);
        savePreference(context, EventConstants.PREFS_NAME, StringDecoder.decode(""), false);

    }


    /**
     * Returns this app's versionName, or an empty string if the package lookup fails.
     */
    public static String getVersionName() {
        PackageManager packageManager = AApplication.appContext.getPackageManager();
        String result = "";
        try {
            String packageName = AApplication.appContext.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            result = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Reads one decoded key from this app's manifest meta-data bundle; returns an empty string if
     * the package lookup fails, and Bundle.getString gives null when the key is absent.
     */
    public static String getMetaDataString() {
        PackageManager packageManager = AApplication.appContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        String value = "";
        try {
            applicationInfo = packageManager.getApplicationInfo(getAppPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            value = bundle.getString(StringDecoder.decode(""));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns false when there is no active network; otherwise reports whether that network is
     * available, which need not mean it is connected.
     */
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager manager =
            (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

        return activeNetwork != null ? activeNetwork.isAvailable() : false;
    }

    /**
     * True only when the package is installed and its ApplicationInfo has the FLAG_SYSTEM bit; an
     * unknown package is logged and gives false.
     */
    public static boolean isSystemApp(String packageName){
        PackageManager packageManager = AApplication.appContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if ((applicationInfo.flags & (applicationInfo.FLAG_SYSTEM)) != 0) {
                return true;
            } else {
                return false;
            }
        }
        catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Finds this process's name by matching its pid against the running app processes; returns
     * null when no entry matches.
     */
    public static String getProcessName(Context context){
        int currentPid = android.os.Process.myPid();
        ActivityManager activityManager =
            (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
            .getRunningAppProcesses()) {
            try {
                if (appProcess.pid == currentPid) {
                    return appProcess.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
