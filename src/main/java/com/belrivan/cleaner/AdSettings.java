// Stored ad/feature config and the user's switches (SharedPreferences).
package com.belrivan.cleaner;

import android.content.Context;
import android.content.SharedPreferences;

public class AdSettings {

    /**
     * Single handle shared by every caller. It is filled by init or on first use through
     * prefs(context), and only another init call replaces it.
     */
    private static SharedPreferences prefs;

    /**
     * Binds to the private "ad_settings" file. Calling it again only fetches the same file through
     * the new context, so repeated calls do no harm.
     */
    public static void init(Context context) {
        prefs = context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }

    /**
     * Initialises lazily, so every accessor works even when init was never called, as long as a
     * Context is passed. Once the handle is set, the context argument is ignored.
     */
    private static SharedPreferences prefs(Context context) {
        if (prefs == null) {
            init(context);
        }
        return prefs;
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // commit() writes before returning, so any later read sees a value set here. The cost is
        // that the calling thread is blocked during the write.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    private static String getString(Context context, String key) {
        // A missing key yields the empty default instead of null, so callers of the config getters
        // can test for emptiness without a null check.
        return prefs(context).getString(key, "");
    }

    public static void updateState(Context context, boolean state) {
        // Stored under "state"; no getter in this class reads it back.
        putBoolean(context, "state", state);
    }

    public static long getInterval(Context context, int type) {
        // The key is built per type, e.g. type 3 reads "interval_3". An absent key gives 0.
        return prefs(context).getLong("interval_" + type, 0);
    }

    public static int getAdStatus(Context context) {
        return prefs(context).getInt("ad_status", 0);
    }

    public static boolean isWeatherEnabled(Context context) {
        return getBoolean(context, "weather", false);
    }

    public static void setNetworkPageLastShown(Context context, long time) {
        // Same synchronous commit as putBoolean. getNetworkPageLastShown returns 0 until this has
        // been called once.
        prefs(context).edit().putLong("network_page_time", time).commit();
    }

    public static long getNetworkPageLastShown(Context context) {
        return prefs(context).getLong("network_page_time", 0);
    }

    public static boolean isNetworkConnectedOn(Context context) {
        return getBoolean(context, "network_page", false);
    }

    /**
     * Stored as an int, unlike the long timestamps; 0 when never written.
     */
    public static int getNetworkPageInterval(Context context) {
        return prefs(context).getInt("network_page_interval", 0);
    }

    public static boolean isWifiPageAdOn(Context context) {
        return getBoolean(context, "wifi_page_ad", false);
    }

    public static String getScheduleConfig(Context context) {
        return getString(context, "schedule_config");
    }

    /**
     * Has no key of its own and mirrors the "app_clean_on" switch, so setAppCleanOn turns this tip
     * on or off as well.
     */
    public static boolean isPackageTipEnabled(Context context) {
        return isAppCleanOn(context);
    }

    public static boolean shouldShowAd(Context context) {
        return getBoolean(context, "show_ad", false);
    }

    /**
     * The five tip flags use the keys "tip_1" to "tip_5". Only tips 2 and 4 have getters here, and
     * both default to false.
     */
    public static void setFirstTipApplied(Context context, boolean applied) {
        putBoolean(context, "tip_1", applied);
    }

    public static void setSecondTipApplied(Context context, boolean applied) {
        putBoolean(context, "tip_2", applied);
    }

    public static boolean isSecondTipApplied(Context context) {
        return getBoolean(context, "tip_2", false);
    }

    public static void setThirdTipApplied(Context context, boolean applied) {
        putBoolean(context, "tip_3", applied);
    }

    public static void setFourthTipApplied(Context context, boolean applied) {
        putBoolean(context, "tip_4", applied);
    }

    public static boolean isFourthTipApplied(Context context) {
        return getBoolean(context, "tip_4", false);
    }

    public static void setFifthTipApplied(Context context, boolean applied) {
        putBoolean(context, "tip_5", applied);
    }

    /**
     * The user switches (main, notification, shortcut, unlock, app clean) default to true, so a
     * feature counts as on until the user turns it off.
     */
    public static boolean isMainOn(Context context) {
        return getBoolean(context, "main_on", true);
    }

    public static void setMainOn(Context context, boolean on) {
        putBoolean(context, "main_on", on);
    }

    public static boolean isNotificationOn(Context context) {
        return getBoolean(context, "notification_on", true);
    }

    public static void setNotificationOn(Context context, boolean on) {
        putBoolean(context, "notification_on", on);
    }

    public static boolean isShortcutOn(Context context) {
        return getBoolean(context, "shortcut_on", true);
    }

    public static void setShortcutOn(Context context, boolean on) {
        putBoolean(context, "shortcut_on", on);
    }

    public static boolean isUnlockOn(Context context) {
        return getBoolean(context, "unlock_on", true);
    }

    public static void setUnlockOn(Context context, boolean on) {
        putBoolean(context, "unlock_on", on);
    }

    public static boolean isAppCleanOn(Context context) {
        return getBoolean(context, "app_clean_on", true);
    }

    public static void setAppCleanOn(Context context, boolean on) {
        putBoolean(context, "app_clean_on", on);
    }

    /**
     * Saved under "splash_time"; no getter in this class reads it.
     */
    public static void saveSplashEnterTime(Context context, long time) {
        prefs(context).edit().putLong("splash_time", time).commit();
    }

    /**
     * The policy and ad flags default to false, so each stays off until a true value is stored
     * under its key.
     */
    public static boolean isOverlayPolicyAllowed(Context context) {
        return getBoolean(context, "overlay_policy", false);
    }

    public static boolean isShortcutPolicyAllowed(Context context) {
        return getBoolean(context, "shortcut_policy", false);
    }

    public static boolean isRecommendPolicyAllowed(Context context) {
        return getBoolean(context, "recommend_policy", false);
    }

    public static boolean isNoticePolicyAllowed(Context context) {
        return getBoolean(context, "notice_policy", false);
    }

    public static boolean isPromoPolicyAllowed(Context context) {
        return getBoolean(context, "promo_policy", false);
    }

    /**
     * Config strings are returned raw; parsing them is left to the callers.
     */
    public static String getOverlayPolicyConfig(Context context) {
        return getString(context, "overlay_config");
    }

    public static String getShortcutPolicyConfig(Context context) {
        return getString(context, "shortcut_config");
    }

    public static String getRecommendPolicyConfig(Context context) {
        return getString(context, "recommend_config");
    }

    public static String getNoticePolicyConfig(Context context) {
        return getString(context, "notice_config");
    }

    public static String getPromoPolicyConfig(Context context) {
        return getString(context, "promo_config");
    }

    public static String getAppManAdConfig(Context context) {
        return getString(context, "app_man_ad_config");
    }

    public static String getAppLockAdConfig(Context context) {
        return getString(context, "app_lock_ad_config");
    }

    public static String getBoostAdConfig(Context context) {
        return getString(context, "boost_ad_config");
    }

    public static String getJunkAdConfig(Context context) {
        return getString(context, "junk_ad_config");
    }

    public static String getReturnAdConfig(Context context) {
        return getString(context, "return_ad_config");
    }

    public static boolean isJunkAdAllowed(Context context) {
        return getBoolean(context, "junk_ad", false);
    }

    public static String getExitAdConfig(Context context) {
        return getString(context, "exit_ad_config");
    }

    public static int getResultAdMode(Context context) {
        // 0 when never set.
        return prefs(context).getInt("result_ad_mode", 0);
    }
}
