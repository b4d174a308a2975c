/*
 * Splits a millisecond count into whole hours and remaining whole minutes, truncating.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.text.format.DateUtils;

public class NumberUtil
{
    public static long[] splitHoursMinutes(long millis)
    {
        long hours = millis / DateUtils.HOUR_IN_MILLIS;
        // E.g. 5,400,000 ms gives {1, 30}.
        long minutes = (millis % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
        return new long[] { hours, minutes };
    }
}
