/*
 * Calls a public no-argument method, named by a decoded string, on any object and returns its
 * String result. A null target, a missing method, a method that throws, or a non-String result is
 * printed and yields "". A null result is returned as null.
 */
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
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return value;
    }
}
