/*
 * Lists running processes with their app label and memory use, and kills a chosen set of them.
 * getRunningProcesses builds RunningProcessBean objects, and both kill methods take such a list,
 * ask ActivityManager to kill each process by name and add up the memory recorded at listing time.
 * The reported total is therefore the listed estimate, not memory measured after the kills. The
 * two kill methods differ only in returning a formatted size string or raw bytes.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.text.format.Formatter;

import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ProcessUtil {
    /**
     * 结束选中的进程,返回内存释放信息
     */
    public static String killProcessesAndFormat(List<RunningProcessBean> processes, Context context) {
        List<RunningProcessBean> selectedProcces = new ArrayList<RunningProcessBean>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long totalRelease = 0;
        for (RunningProcessBean run : processes) {
            activityManager.killBackgroundProcesses(run.getProcessName());
            totalRelease += run.getMemoryBytes();
        }
        return Formatter.formatFileSize(context, totalRelease);

    }

    public static List<RunningProcessBean> getRunningProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        List<RunningProcessBean> runningProcessesList = new ArrayList<RunningProcessBean>();
        // Below API 21 running app processes are listed. From API 21 running services are listed
        // instead, capped at ten, and a process hosting several of them yields one bean per
        // service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //api小于21
            List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : runningApps) {
                String processName = process.processName;
                Debug.MemoryInfo[] processMemory = activityManager.getProcessMemoryInfo(new int[]{process.pid});
                RunningProcessBean runningProcessBean;
                // Private dirty memory is in kilobytes, so it is multiplied by 1024 to store
                // bytes.
                long memory = processMemory[0].getTotalPrivateDirty() * 1024;
                try {
                    // The process name is looked up as a package name, so only processes named
                    // exactly after a package get a bean; a name such as a package followed by a
                    // colon suffix throws NameNotFoundException and is skipped.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(processName, 0);
                    String appName = applicationInfo.loadLabel(packageManager).toString();
                    runningProcessBean = new RunningProcessBean();
                    runningProcessBean.processName = processName;
                    runningProcessBean.setAppLabel(appName);
                    runningProcessBean.setMemoryBytes(memory);
                    runningProcessesList.add(runningProcessBean);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //api大于或等于21
            List<ActivityManager.RunningServiceInfo> runningApps = activityManager.getRunningServices(10);
            for (ActivityManager.RunningServiceInfo process : runningApps) {
                String processName = process.process;
                Debug.MemoryInfo[] processMemory = activityManager.getProcessMemoryInfo(new int[]{process.pid});
                RunningProcessBean runningProcessBean;
                long memory = processMemory[0].getTotalPrivateDirty() * 1024;
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(processName, 0);
                    String appName = applicationInfo.loadLabel(packageManager).toString();
                    runningProcessBean = new RunningProcessBean();
                    runningProcessBean.processName = processName;
                    runningProcessBean.setAppLabel(appName);
                    runningProcessBean.setMemoryBytes(memory);
                    runningProcessesList.add(runningProcessBean);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
        return runningProcessesList;

    }
    /**
     * Same kill loop as killProcessesAndFormat, returning the unformatted byte total.
     */
    public static long killProcessesAndSum(List<RunningProcessBean> processes, Context context) {
        List<RunningProcessBean> selectedProcces = new ArrayList<RunningProcessBean>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long totalRelease = 0;
        for (RunningProcessBean run : processes) {
            activityManager.killBackgroundProcesses(run.getProcessName());
            totalRelease += run.getMemoryBytes();
        }
        return totalRelease;

    }
}
