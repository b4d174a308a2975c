/*
 * Returns the private SharedPreferences file with a decoded name, synchronized on the class;
 * BatteryUtil reads its stored value from here.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrivan.cleaner.StringDecoder;

public class PrefsProvider {

    public static synchronized SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }
}
