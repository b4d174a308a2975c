/*
 * Holds the string constants the app uses as analytics event ids, extra keys and preference names.
 * Each value is produced once, when the class is first initialized, by passing a literal to
 * StringDecoder.decode, so every field is fixed for the life of the process.
 * NotificationBarManager reads EVENT_NOTIFICATION_CLOSE as the event id it logs through
 * MobclickAgent when the close button is pressed.
 */
package com.pelraren.goingg.wiss.swee.common;

import com.belrivan.cleaner.StringDecoder;

public class EventConstants {

    // Umeng event sent when the notification bar is closed
    public static final String EVENT_NOTIFICATION_CLOSE = StringDecoder.decode("");

    /**
     * These fields and the constantB to constantZ run below are declared like every other constant
     * here and hold whatever StringDecoder.decode returns for their literal.
     */
    public static final String constantUpperA = StringDecoder.decode("");
    public static final String constantUpperB = StringDecoder.decode("");
    public static final String constantUpperC = StringDecoder.decode("");
    public static final String constantUpperD = StringDecoder.decode("");
    public static final String constantUpperE = StringDecoder.decode("");
    public static final String constantUpperF = StringDecoder.decode("");
    public static final String constantUpperG = StringDecoder.decode("");
    public static final String constantUpperH = StringDecoder.decode("");
    public static final String constantUpperI = StringDecoder.decode("");
    public static final String constantUpperJ = StringDecoder.decode("");
    public static final String constantUpperK = StringDecoder.decode("");
    public static final String constantUpperL = StringDecoder.decode("");
    public static final String constantUpperM = StringDecoder.decode("");
    public static final String constantUpperN = StringDecoder.decode("");
    public static final String constantUpperO = StringDecoder.decode("");
    public static final String constantUpperP = StringDecoder.decode("");
    public static final String constantUpperQ = StringDecoder.decode("");
    public static final String constantUpperR = StringDecoder.decode("");
    public static final String constantUpperS = StringDecoder.decode("");
    public static final String constantUpperT = StringDecoder.decode("");
    public static final String constantUpperU = StringDecoder.decode("");
    public static final String constantUpperV = StringDecoder.decode("");
    /**
     * Although grouped among the single-letter constants, this field's name says it is a
     * preference key; its use is not shown here.
     */
    public static final String JUNK_OPEN_TIME_PREFS = StringDecoder.decode("");
    public static final String constantB = StringDecoder.decode("");
    public static final String constantC = StringDecoder.decode("");
    public static final String constantD = StringDecoder.decode("");
    public static final String constantE = StringDecoder.decode("");
    public static final String constantF = StringDecoder.decode("");
    public static final String constantG = StringDecoder.decode("");
    public static final String constantH = StringDecoder.decode("");
    public static final String constantI = StringDecoder.decode("");
    public static final String EXTRA_FROM_OUTSIDE = StringDecoder.decode("");
    public static final String constantK = StringDecoder.decode("");
    public static final String constantL = StringDecoder.decode("");
    public static final String constantM = StringDecoder.decode("");
    public static final String constantN = StringDecoder.decode("");
    public static final String constantO = StringDecoder.decode("");
    public static final String constantP = StringDecoder.decode("");
    public static final String EVENT_JUNK_CREATE = StringDecoder.decode("");
    public static final String EVENT_JUNK_CLEAN_CLICK = StringDecoder.decode("");
    public static final String constantS = StringDecoder.decode("");
    public static final String constantT = StringDecoder.decode("");
    public static final String constantU = StringDecoder.decode("");
    public static final String constantV = StringDecoder.decode("");
    public static final String constantW = StringDecoder.decode("");
    public static final String constantX2 = StringDecoder.decode("");
    public static final String constantY = StringDecoder.decode("");
    public static final String constantZ = StringDecoder.decode("");

    /**
     * Event ids, preference names and switch keys, each again computed once at class
     * initialization through StringDecoder.decode.
     */
    public static final String EVENT_APP_LOCK = StringDecoder.decode("");
    public static final String EVENT_APP_LOCK_VERIFY = StringDecoder.decode("");
    public static final String EVENT_APP_MANAGER = StringDecoder.decode("");
    public static final String EVENT_BOOST_CLICK = StringDecoder.decode("");
    public static final String EVENT_BOOST_OPEN = StringDecoder.decode("");
    public static final String EVENT_DEFAULT_LAUNCH = StringDecoder.decode("");
    public static final String EVENT_FINISH_PAGE = StringDecoder.decode("");
    public static final String EVENT_OPEN_APP_LOCK = StringDecoder.decode("");
    public static final String EVENT_OPEN_APP_MANAGER = StringDecoder.decode("");
    public static final String EVENT_OPEN_BOOST = StringDecoder.decode("");
    public static final String EVENT_OPEN_JUNK = StringDecoder.decode("");
    public static final String EVENT_OPEN_MAIN = StringDecoder.decode("");
    public static final String EVENT_OPEN_MAIN_TOP = StringDecoder.decode("");
    public static final String EVENT_PASSWORD_SET = StringDecoder.decode("");
    public static final String EVENT_PASSWORD_VERIFY = StringDecoder.decode("");
    public static final String EVENT_REOPEN_APP_LOCK = StringDecoder.decode("");
    public static final String EVENT_REOPEN_APP_MANAGER = StringDecoder.decode("");
    public static final String EVENT_REOPEN_BOOST = StringDecoder.decode("");
    public static final String EVENT_REOPEN_JUNK = StringDecoder.decode("");
    public static final String EVENT_REOPEN_MAIN = StringDecoder.decode("");
    public static final String EVENT_SPLASH_CREATE = StringDecoder.decode("");
    public static final String EVENT_UNINSTALL_CLICK = StringDecoder.decode("");
    public static final String INSTALL_CLEAN_EVENT = StringDecoder.decode("");
    public static final String LOCATION_EVENT_ID = StringDecoder.decode("");
    /**
     * PREFS_NAME and PREF_NAME are separate fields, so code that must use one preference file has
     * to pick the same one consistently.
     */
    public static final String PREFS_NAME = StringDecoder.decode("");
    public static final String PREF_NAME = StringDecoder.decode("");
    public static final String SETTINGS_MAIN_SWITCH = StringDecoder.decode("");
    public static final String SETTINGS_OPEN = StringDecoder.decode("");
    public static final String SHORTCUT_OPEN = StringDecoder.decode("");
}
