/*
 * Static readers for device and system data: Android ID, available and total memory, network
 * connectivity and country code. The network and country methods check this app's permissions
 * through AppHelper.hasPermission before using system services. Several methods take the
 * application context from AApplication, so it must be set before they run. The methods share no
 * state.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.main.AApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * 系统信息，统一封装了一些常用的获得系统相应数据的方法
 */
public class SystemInfo {
    /**
     * 打印日志标记
     */
    private static final String TAG = SystemInfo.class.getSimpleName();

    /**
     * @return androidId
     */
    public static String getAndroidId() {
        // Returned as the empty string when the lookup throws.
        String androidId = "";

        try {
            Context context = AApplication.appContext;
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch(Exception exception) {

        }

        return androidId;
    }

    /**
     * 获得当前手机可用的内存大小.
     *
     * @return long  单位bytes
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mem);
        // availMem from the system MemoryInfo, already in bytes.
        return mem.availMem;
    }


    /**
     * 读取文件首行中的第二个字段，乘以1024返回
     *
     * @param context
     *            当前的应用上下文。
     * @return 读取失败时为0
     */
    public static long getTotalMemory(Context context) {
        final String filePath = StringDecoder.decode("");
        long size = 0;
        String[] fields;
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader(filePath);
            reader = new BufferedReader(fileReader, 8192);
            fields = reader.readLine().split("");
            // Takes the second field of the first line as an int, and the return multiplies it by
            // 1024, so 3906250 gives 4000000000 bytes. Any failure, including a missing file or a
            // short line, leaves size at 0.
            size = Integer.valueOf(fields[1]).intValue();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the FileReader even when a failure skipped reader.close() above.
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return size * 1024;
    }

    /**
     * 判断网络是否链接,包括wifi和移动网络
     *
     * @return  布尔值，网络是否已经连接
     */
    public static boolean isNetworkConnected() {
        // Both decoded permissions must be granted; missing either returns false without touching
        // ConnectivityManager.
        if (!AppHelper.hasPermission(StringDecoder.decode(""))) {
            return false;
        }

        if (!AppHelper.hasPermission(StringDecoder.decode(""))) {
            return false;
        }
        try {
            ConnectivityManager conn = (ConnectivityManager) AApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Connected only when an active network exists and reports isConnected; exceptions are
            // logged and treated as not connected.
            if (conn != null && conn.getActiveNetworkInfo() != null && conn.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取国家和地区的代码
     *
     * @return String
     */
    public static String getCountryCode() {
        // Starts from a decoded default, which the SIM country replaces only when the decoded
        // permission is held.
        String countryCode = StringDecoder.decode("");

        if (AppHelper.hasPermission(StringDecoder.decode(""))) {
            TelephonyManager telManager = (TelephonyManager) AApplication.appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = telManager.getSimCountryIso();
        }

        // Falls back to the default locale's country when the SIM gives empty text.
        if (SizeUtil.isEmptyText(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }

        // Uppercases a non-empty code, so "us" becomes "US"; if both sources are empty, a decoded
        // fallback is returned instead.
        if (!SizeUtil.isEmptyText(countryCode)) {
            countryCode = countryCode.toUpperCase();
        } else {
            countryCode = StringDecoder.decode("");
        }
        return countryCode;
    }
}
