/*
 * Turns a numeric device value into an interval figure. getBatteryValue prefers a number stored as
 * a string in the PrefsProvider preferences. Otherwise it builds an object by reflection from the
 * Context and asks one of its String-argument methods for a Double. getIntervalMillis maps that
 * value to one of three constants and getIntervalMillisForFlag maps a boolean to one of two, each
 * divided by 100.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.main.AApplication;

public class BatteryUtil
{
    /**
     * The stored string is used only when its key exists and it differs from a decoded sentinel.
     * If it fails to parse, the key is removed with commit() and the reflective path runs in the
     * same call, so later calls skip the preference until it is written again. Every failure is
     * caught and printed, and the result stays 0.0 when nothing yields a number.
     */
    public static double getBatteryValue(Context context) {
        double value = 0.0D;
        Object instance;
        if ((PrefsProvider.getPrefs(context).contains(StringDecoder.decode("")))
                && (!StringDecoder
                .decode("")
                .equals(
                        PrefsProvider.getPrefs(context).getString(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""))))) {
            try {
                value = Double
                        .parseDouble(PrefsProvider
                                .getPrefs(context)
                                .getString(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")));
            } catch (Exception parseError) {
                PrefsProvider.getPrefs(context).edit()
                        .remove(
                                StringDecoder.decode(""))
                        .commit();
                StringDecoder.decode("");
                instance = null;
                try {
                    // If construction fails, instance stays null, and the invoke below then fails
                    // and is caught as well.
                    instance = Class
                            .forName(
                                    StringDecoder.decode(""))
                            .getConstructor(Context.class).newInstance(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The invoked method must return a Double. The cast and unboxing throw on null
                    // or on any other type, and that is caught.
                    value = ((Double) Class
                            .forName(
                                    StringDecoder.decode(""))
                            .getMethod(
                                    StringDecoder.decode(""),
                                    String.class).invoke(instance,
                                    StringDecoder.decode(""))).doubleValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            StringDecoder.decode("");
            instance = null;
            try {
                instance = Class
                        .forName(
                                StringDecoder.decode(""))
                        .getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                value = ((Double) Class
                        .forName(
                                StringDecoder.decode(""))
                        .getMethod(
                                StringDecoder.decode(""),
                                String.class).invoke(instance,
                                StringDecoder.decode(""))).doubleValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static long getIntervalMillis(AApplication application) {
        double d = getBatteryValue(application);
        long l;
        // Bands are checked in ascending order. 3500 misses d < 3000 but meets d < 4500, giving
        // 129600000 / 100 = 1296000. A failed lookup's 0.0 lands in the first band, giving 936000.
        if (d < 3000.0) {
            l = 93600000L;
        } else {
            if (d < 4500.0) {
                l = 129600000L;
            } else {
                l = 216000000L;
            }
        }
        return l / 100L;
    }

    public static long getIntervalMillisForFlag(boolean flag)
    {
        long l;
        // true gives 9000000 / 100 = 90000; false gives 14400000 / 100 = 144000.
        if (flag)
        {
            l = 9000000;
        }
        else
        {
            l = 14400000;
        }

        return l / 100;
    }
}
