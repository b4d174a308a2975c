/*
 * Keeps an int and a long in a private SharedPreferences file opened by decoded name (mode 0 is
 * MODE_PRIVATE), and each call reopens it through getPrefs. isExpired reads the long as epoch
 * milliseconds and compares it with the current time.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrivan.cleaner.StringDecoder;

import java.util.Date;

public class PrefsStore
{
    public static int getIntPref(Context paramContext)
    {
        return getPrefs(paramContext).getInt(StringDecoder.decode(""), 0);
    }
    
    public static void setIntPref(Context paramContext, int paramInt)
    {
        SharedPreferences.Editor localEditor = getEditor(paramContext);
        localEditor.putInt(StringDecoder.decode(""), paramInt);
        localEditor.commit();
    }
    
     public static long getLongPref(Context context) {
        return getPrefs(context).getLong(StringDecoder.decode(""), 0);
    }
    
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(StringDecoder.decode(""),
                0);
    }
    
    public static SharedPreferences.Editor getEditor(Context paramContext)
    {
        return getPrefs(paramContext).edit();
    }
    
    // True when no time is stored or at least three days have passed since it.
    public static boolean isExpired(Context context) {
        // E.g. a stored value of 1,000,000 with now at 260,200,000 differs by exactly 259,200,000,
        // which counts as expired because the test is >=. A stored time ahead of now gives a
        // negative difference and is not expired.
        if ((getLongPref(context) == 0L)
                || (new Date().getTime() - getLongPref(context) >= 259200000L)) {
            return true;
        }
        return false;
    }
}
