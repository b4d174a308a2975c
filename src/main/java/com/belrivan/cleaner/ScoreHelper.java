/*
 * Turns a memory-usage percentage into display values: an inverted score, plus a color, a
 * background and a text resource chosen by fixed thresholds. It also stores the current time in
 * default shared preferences.
 */
package com.belrivan.cleaner;

import android.content.Context;
import android.preference.PreferenceManager;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.util.SystemInfo;

public class ScoreHelper {
    public static final String prefKey=StringDecoder.decode("");

    public static int invertScore(int score){
        // Below 10 the result is 100 minus score, so 5 gives 95. From 10 up it adds 10 more, so 30
        // gives 80, 9 gives 91 and 10 gives 100.
        return score < 10 ? 100 - score:100-score+10;
    }
    public static int calculateUsagePercent(Context con){
        long availMemory = SystemInfo.getAvailableMemory(con);
        long totalMemory = SystemInfo.getTotalMemory(con);
        // Multiplying in long before dividing keeps precision: 4000 total and 1000 available give
        // 3000*100/4000 = 75. A total of zero throws ArithmeticException.
        return (int) ((totalMemory - availMemory) * 100L / totalMemory);
    }

    public static int getLevelColor(int score){
       return score < 60 ? R.color.phone_general_color:R.color.phone_danger_color;
    }
    public static int getLevelBackground(int score){
        return score < 60 ? R.drawable.main_bg:R.drawable.main_bg_red;
    }
    public static void saveCheckTime(Context con){
        // apply writes the epoch-millisecond timestamp asynchronously, so it does not block the
        // caller.
        PreferenceManager.getDefaultSharedPreferences(con).edit().putLong(prefKey,System.currentTimeMillis()).apply();
    }

    public static int getLevelText(int score){
       // Three bands: under 40 is normal, 40 to 59 is general, and 60 and up is danger, so 50
       // gives the general text.
       return score < 40 ? R.string.phone_normal_text:score<60?R.string.phone_general_text:R.string.phone_danger_text;
    }

}
