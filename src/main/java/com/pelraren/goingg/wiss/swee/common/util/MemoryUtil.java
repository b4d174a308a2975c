/*
 * Reports memory figures in bytes. Total memory comes from the first line of a system file,
 * available memory from ActivityManager.MemoryInfo, and a process's usage from its total PSS.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.belrivan.cleaner.StringDecoder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Reader;

/**
 * Description: 内存信息的工具类
 */
public class MemoryUtil {
    /**
     * 读取内存全部的大小
     */
    public static long readTotalMemory() {
        // Stays 0 when the file cannot be read or its first line does not parse.
        long size = 0;
        BufferedReader br = null;
        try {
            Reader fr = new FileReader(StringDecoder.decode(""));
            br = new BufferedReader(fr, 8192);
            String memoryLine = br.readLine();
            String subMemoryLine = memoryLine.split("")[1];
            // The value is in kilobytes, so 3906250 becomes 4000000000 bytes.
            size = Long.parseLong(subMemoryLine) * 1024;
            br.close();
            fr.close();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return size;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(StringDecoder.decode(""));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    public static long getProcessMemory(Context context, int pid) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(StringDecoder.decode(""));
        Debug.MemoryInfo[] infos = activityManager.getProcessMemoryInfo(new
                int[]{pid});
        // Total PSS is reported in kilobytes; when no info comes back, 0 is returned.
        return ((infos != null && infos.length > 0) ? infos[0].getTotalPss() *
                1024 : 0);
    }
}
