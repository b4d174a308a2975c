package com.pelraren.goingg.wiss.swee.common.util;

import android.text.format.DateUtils;

public class NumberUtil
{
    public static long[] splitHoursMinutes(long paramLong)
    {
        long l1 = paramLong / DateUtils.HOUR_IN_MILLIS;
        long l2 = (paramLong % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
        return new long[] { l1, l2 };
    }
}
