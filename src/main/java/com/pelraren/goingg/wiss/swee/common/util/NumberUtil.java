package com.pelraren.goingg.wiss.swee.common.util;

public class NumberUtil
{
    public static long[] splitHoursMinutes(long paramLong)
    {
        long l1 = paramLong / 3600000L;
        long l2 = (paramLong % 3600000L) / 60000L;
        return new long[] { l1, l2 };
    }
}
