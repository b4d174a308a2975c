/*
 * Static helpers for package and path text: an app label from an installed package or from an APK
 * file, control-character replacement, and the current time as text. expandPathAlias turns a
 * two-character alias at the start of a path into a package-specific prefix; its prefix pieces are
 * decoded once into static constants when the class loads.
 */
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
        // A new formatter is made per call with Locale.ENGLISH, so any names in the decoded
        // pattern come out in English.
        return new SimpleDateFormat(StringDecoder.decode(""), Locale.ENGLISH).format(new Date());
    }

    /**
     * Points sourceDir and publicSourceDir at the file so that loadLabel reads the label from the
     * archive's own resources. If parsing fails, loading throws or the label is empty, the file
     * name is returned; e.g. "/sdcard/a/app.apk" gives "app.apk".
     */
    public static String getAppLabelFromApk(Context context, String apkPath)
    {
        String label = "";
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null)
        {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;
            }
            try
            {
                label = appInfo.loadLabel(context.getPackageManager()).toString();
            }
            catch (Exception e) {}
        }
        if (label.equals("")) {
            label = new File(apkPath).getName();
        }
        return label;
    }

    /**
     * Each char below space (32) or equal to DEL (127) becomes a space, so the length is kept;
     * e.g. "a\tb" becomes "a b". Null or empty input gives an empty string.
     */
    public static String replaceControlChars(String text)
    {
        if ((text == null) || (text.length() <= 0)) {
            return "";
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if ((chars[i] < ' ') || (chars[i] == 127)) {
                chars[i] = ' ';
            }
        }
        return new String(chars);
    }

    // Replaces a leading "@1", "@2" or "@3" with the matching prefix built from packageName.
    public static String expandPathAlias(String path, String packageName)
    {
        // path needs at least two characters, or charAt throws StringIndexOutOfBoundsException.
        // Any other character after '@', or no '@' at all, leaves path unchanged.
        char alias = path.charAt(0);
        char id = path.charAt(1);
        String separatorOne = rootPrefix + packageName + suffixOne;
        String separatorTwo = rootPrefix + packageName + suffixTwo;
        String separatorThree = rootPrefix + packageName + suffixThree;
        if (alias == '@') {
            switch (id) {
                default:
                    break;

                case '1':
                    // The capacity equals the final length, since the prefix replaces the two
                    // alias characters. E.g. "@1/x" with an 8-char prefix gives 8 + 4 - 2 = 10.
                    path = new StringBuilder(-2 + path.length() + separatorOne.length()).append(separatorOne).append(path.substring(2)).toString();
                    break;

                case '2':
                    path = new StringBuilder(-2 + path.length() + separatorTwo.length()).append(separatorTwo).append(path.substring(2)).toString();
                    break;

                case '3':
                    path = new StringBuilder(-2 + path.length() + separatorThree.length()).append(separatorThree).append(path.substring(2)).toString();
                    break;

            }
        }
        return path;
    }

    /**
     * Returns null, not an empty string, for an empty name or a failed lookup such as an unknown
     * package. MATCH_UNINSTALLED_PACKAGES also lets packages marked uninstalled resolve.
     */
    public static String getAppLabel(Context context, String packageName)
    {
        String label = null;
        if (!TextUtils.isEmpty(packageName)) {
            try
            {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                if (appInfo != null) {
                    label = appInfo.loadLabel(packageManager).toString();
                }
            }
            catch (Exception e) {}
        }
        return label;
    }
}
