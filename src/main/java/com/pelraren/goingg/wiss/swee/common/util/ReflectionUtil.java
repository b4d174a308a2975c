package com.pelraren.goingg.wiss.swee.common.util;

import com.belrivan.cleaner.StringDecoder;

import java.lang.reflect.InvocationTargetException;

public final class ReflectionUtil
{
    public static String getStringValue(Object target)
    {
        String value = "";
        try
        {
            value = (String)target.getClass().getMethod(StringDecoder.decode("")).invoke(target);
        }
        catch (NoSuchMethodException localNoSuchMethodException)
        {
            localNoSuchMethodException.printStackTrace();
        }
        catch (IllegalAccessException localIllegalAccessException)
        {
            localIllegalAccessException.printStackTrace();
        }
        catch (IllegalArgumentException localIllegalArgumentException)
        {
            localIllegalArgumentException.printStackTrace();
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
            localInvocationTargetException.printStackTrace();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return value;
    }
}
