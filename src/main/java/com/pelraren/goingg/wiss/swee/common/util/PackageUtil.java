package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.belrivan.cleaner.StringDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PackageUtil
{

    private static final String rootPrefix = StringDecoder.decode("");

    private static final String suffixOne   = StringDecoder.decode("");

    private static final String suffixTwo   = StringDecoder.decode("");

    private static final String suffixThree = StringDecoder.decode("");
    
    public static String getCurrentTime()
    {
        return new SimpleDateFormat(StringDecoder.decode(""), Locale.ENGLISH).format(new Date());
    }

    public static String getAppLabelFromApk(Context paramContext, String paramString)
    {
        String str = "";
        PackageInfo packageInfo = paramContext.getPackageManager().getPackageArchiveInfo(paramString, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null)
        {
            ApplicationInfo localApplicationInfo = packageInfo.applicationInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                localApplicationInfo.sourceDir = paramString;
                localApplicationInfo.publicSourceDir = paramString;
            }
            try
            {
                str = localApplicationInfo.loadLabel(paramContext.getPackageManager()).toString();
            }
            catch (Exception localException) {}
        }
        if (str.equals("")) {
            str = new File(paramString).getName();
        }
        return str;
    }

    public static String replaceControlChars(String paramString)
    {
        if ((paramString == null) || (paramString.length() <= 0)) {
            return "";
        }
        char[] arrayOfChar = paramString.toCharArray();
        for (int i = 0; i < arrayOfChar.length; i++) {
            if ((arrayOfChar[i] < ' ') || (arrayOfChar[i] == 127)) {
                arrayOfChar[i] = ' ';
            }
        }
        return new String(arrayOfChar);
    }

    // Replaces a leading "@1", "@2" or "@3" with the matching prefix built from paramString2.
    public static String expandPathAlias(String paramString1, String paramString2)
    {
        char alias = paramString1.charAt(0);
        char id = paramString1.charAt(1);
        String separatorOne = rootPrefix + paramString2 + suffixOne;
        String separatorTwo = rootPrefix + paramString2 + suffixTwo;
        String separatorThree = rootPrefix + paramString2 + suffixThree;
        if (alias == '@') {
            switch (id) {
                default:
                    break;

                case '1':
                    paramString1 = new StringBuilder(-2 + paramString1.length() + separatorOne.length()).append(separatorOne).append(paramString1.substring(2)).toString();
                    break;

                case '2':
                    paramString1 = new StringBuilder(-2 + paramString1.length() + separatorTwo.length()).append(separatorTwo).append(paramString1.substring(2)).toString();
                    break;

                case '3':
                    paramString1 = new StringBuilder(-2 + paramString1.length() + separatorThree.length()).append(separatorThree).append(paramString1.substring(2)).toString();
                    break;

            }
        }
        return paramString1;
    }

    public static String getAppLabel(Context paramContext, String paramString)
    {
        String str = null;
        if (!TextUtils.isEmpty(paramString)) {
            try
            {
                PackageManager localPackageManager = paramContext.getPackageManager();
                ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(paramString, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                if (localApplicationInfo != null) {
                    str = localApplicationInfo.loadLabel(localPackageManager).toString();
                }
            }
            catch (Exception localException) {}
        }
        return str;
    }
}
