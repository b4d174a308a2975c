package com.belrivan.cleaner;

import android.util.Log;

public class Logger {
	
	private static boolean isDebug() {
		return false;
	}

	public static void logWarnSecond(String tag, String message) {
		if (isDebug()) {
			Log.w(tag, message);
		}
	}
	
	public static void logWarn(String tag, String message) {
		if (isDebug()) {
			Log.w(tag, message);
		}
	}
	/**
	 * 仅当isDebug=true时，此函数输出日志
	 */
	public static void logError(String tag, String message) {
		if (isDebug()) {
			Log.e(tag, message);
		}
	}
}
