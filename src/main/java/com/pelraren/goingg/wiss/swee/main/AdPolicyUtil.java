/*
 * Turns stored ad and feature policy strings from AdSettings into decisions. Each get...Mode
 * method parses a config string into a ScheduleConfig and returns its startHour field as the mode.
 * The matching is...Enabled method maps mode 0 to false, mode 1 to true, and any other mode to a
 * per-feature AdSettings check. isExitAdForced treats any nonzero mode as true, while
 * isResultAdEnabled reads its mode straight from AdSettings without a ScheduleConfig. The class
 * has no fields, so every call reads the settings again.
 */
package com.pelraren.goingg.wiss.swee.main;

import android.content.Context;

import com.evrivel.dc.internal.bean.ScheduleConfig;
import com.belrivan.cleaner.AdSettings;

public class AdPolicyUtil {

    /**
     * Only modes 0 and 1 decide on their own; a config that parses to 2, or to a negative or
     * larger number, defers to AdSettings.isOverlayPolicyAllowed.
     */
    public static boolean isOverlayPolicyEnabled(Context context) {
        int showPolicy = getOverlayPolicyMode(context);
        return showPolicy == 0 ? false : showPolicy == 1 ? true : AdSettings.isOverlayPolicyAllowed(context);
    }

    /**
     * The mode is whatever ScheduleConfig puts in startHour for the stored string, and this method
     * adds no fallback of its own. The other mode getters below follow the same two steps with
     * their own config.
     */
    public static int getOverlayPolicyMode(Context context) {
        String policy = AdSettings.getOverlayPolicyConfig(context);
        return new ScheduleConfig(policy).startHour;
    }

    public static boolean isShortcutPolicyEnabled(Context context) {
        int showPolicy = getShortcutPolicyMode(context);
        return (showPolicy == 0 ? false : showPolicy == 1 ? true : AdSettings.isShortcutPolicyAllowed(context));
    }

    public static int getShortcutPolicyMode(Context context) {
        String policy = AdSettings.getShortcutPolicyConfig(context);
        return new ScheduleConfig(policy).startHour;
    }

    public static boolean isRecommendPolicyEnabled(Context context) {
        int showPolicy = getRecommendPolicyMode(context);
        return (showPolicy == 0 ? false : showPolicy == 1 ? true : AdSettings.isRecommendPolicyAllowed(context));
    }

    public static int getRecommendPolicyMode(Context context) {
        String policy = AdSettings.getRecommendPolicyConfig(context);
        return new ScheduleConfig(policy).startHour;
    }

    public static boolean isNoticePolicyEnabled(Context context) {
        int showPolicy = getNoticePolicyMode(context);
        return (showPolicy == 0 ? false : showPolicy == 1 ? true : AdSettings.isNoticePolicyAllowed(context));
    }

    public static int getNoticePolicyMode(Context context) {
        String policy = AdSettings.getNoticePolicyConfig(context);
        return new ScheduleConfig(policy).startHour;
    }

    public static boolean isPromoPolicyEnabled(Context context) {
        int showPolicy = getPromoPolicyMode(context);
        return (showPolicy == 0 ? false : showPolicy == 1 ? true : AdSettings.isPromoPolicyAllowed(context));
    }

    public static int getPromoPolicyMode(Context context) {
        String policy = AdSettings.getPromoPolicyConfig(context);
        return new ScheduleConfig(policy).startHour;
    }

    /**
     * Unlike the policy methods above, a mode other than 0 or 1 falls back to
     * AdSettings.isNotificationOn rather than to a dedicated allowed check.
     */
    public static boolean isAppManAdEnabled(Context context) {
        int showPolicy = getAppManAdMode(context);
        return (showPolicy == 0 ? false : showPolicy == 1 ? true : AdSettings.isNotificationOn(context));
    }

    public static int getAppManAdMode(Context context) {
        String policy = AdSettings.getAppManAdConfig(context);
        return new ScheduleConfig(policy).startHour;
    }

    /**
     * Modes other than 0 or 1 fall back to AdSettings.isUnlockOn.
     */
    public static boolean isAppLockAdEnabled(Context context) {
        int showPolicy = getAppLockAdMode(context);
        return (showPolicy == 0 ? false : showPolicy == 1 ? true : AdSettings.isUnlockOn(context));
    }

    public static int getAppLockAdMode(Context context) {
        String policy = AdSettings.getAppLockAdConfig(context);
        return new ScheduleConfig(policy).startHour;
    }

    /**
     * Boost has only a mode getter here and no is...Enabled counterpart, so callers must interpret
     * the returned number themselves.
     */
    public static int getBoostAdMode(Context context) {
        String policy = AdSettings.getBoostAdConfig(context);
        return new ScheduleConfig(policy).startHour;
    }

    public static boolean isJunkAdEnabled(Context context) {
        int showPolicy = getJunkAdMode(context);
        return (showPolicy == 0 ? false : showPolicy == 1 ? true : AdSettings.isJunkAdAllowed(context));
    }

    public static int getJunkAdMode(Context context) {
        String policy = AdSettings.getJunkAdConfig(context);
        return new ScheduleConfig(policy).startHour;
    }

    /**
     * Modes other than 0 or 1 fall back to AdSettings.isAppCleanOn.
     */
    public static boolean isReturnAdEnabled(Context context) {
        int showPolicy = getReturnAdMode(context);
        return (showPolicy == 0 ? false : showPolicy == 1 ? true : AdSettings.isAppCleanOn(context));
    }

    public static int getReturnAdMode(Context context) {
        String policy = AdSettings.getReturnAdConfig(context);
        return new ScheduleConfig(policy).startHour;
    }

    /**
     * Only mode 0 returns false. Mode 2, or even a negative value, counts as forced, so there is
     * no deferred AdSettings check here.
     */
    public static boolean isExitAdForced(Context context) {
        String policy = AdSettings.getExitAdConfig(context);
        return new ScheduleConfig(policy).startHour != 0;
    }

    /**
     * @return <code>true</code> when the stored result ad mode is 1
     */
    public static boolean isResultAdEnabled(Context context) {
        // The comparison is with exactly 1, so any other stored value, such as 2, gives false.
        return AdSettings.getResultAdMode(context) == 1;
    }
}
