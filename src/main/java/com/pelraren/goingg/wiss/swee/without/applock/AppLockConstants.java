/*
 * Gathers the preference keys, intent extra name and broadcast action shared by the lock screens
 * and the lock manager, each built once at class load.
 */
package com.pelraren.goingg.wiss.swee.without.applock;

import com.belrivan.cleaner.StringDecoder;

public class AppLockConstants {
	public static final String PREF_PASSWORD = StringDecoder.decode("");
	public static final String PREF_LOCK_ENABLED = StringDecoder.decode("");
	public static final String EXTRA_PACKAGE = StringDecoder.decode("");
	public static final String ACTION_APP_UNLOCKED = StringDecoder.decode("");
	public static final String PREF_SETTING_KEY = StringDecoder.decode("");
	public static final String PREF_RESET_KEY = StringDecoder.decode("");
}
