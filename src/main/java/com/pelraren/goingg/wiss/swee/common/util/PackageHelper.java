/*
 * Answers device and package questions through Android services, using the Context kept by the
 * constructor. It finds the foreground and default-resolved packages and checks whether a package
 * has a running process or service. It also lists lowercased labels of installed apps and usable
 * storage roots, and formats byte counts with KB, MB or GB units. isPackageRunning and
 * isServiceRunning store the ActivityManager they fetch in a field, overwriting it on each call.
 * getStorageDirs relies on StorageVolumeReader, ReflectionUtil and canWriteDir.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PackageHelper {
    
    public long totalSize = 0;
    public long availableSize = 0;
    public long usedSize = 0;
    public long cacheSize = 0;
    long tempSize = 0;
    long dataSize = 0;
    long appSize = 0;
    long systemSize = 0;
    long mediaSize = 0;
    long otherSize = 0;
    long sdcardSize = 0;
    long emptySize = 0;
    List junkList = new ArrayList();
    List cacheList = new ArrayList();
    PackageManager packageManager;
    Drawable defaultIcon;
    Context context;
    private int counter = 0;
    private double sizeFactor = 1.073741824;
    private ActivityManager activityManager;

    public PackageHelper(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.defaultIcon = context.getResources().getDrawable(
                android.R.drawable.sym_def_app_icon);
    }
    

    /**
     * Divides by 1024 for KB, then again for MB and again for GB, each time the figure exceeds
     * 900. It then picks one of three decoded formats by size band and appends the unit string.
     * E.g. 5,000,000 bytes is about 4882.8 KB, which is above 900, so it becomes about 4.77 MB, in
     * the below-10 band. A null context returns an empty string before any work.
     */
    public static String formatSize(Context context, long bytes) {
        int unitRes = R.string.kb;
        if (context == null) {
            return "";
        }
        float size = bytes;
        size /= 1024.0f;
        if (size > 900.0F) {
            size /= 1024.0f;
            unitRes = R.string.mb;
        }
        if (size > 900.0F) {
            size /= 1024.0f;
            unitRes = R.string.gb;
        }

        String text = "";
        if (size < 1.0F) {
            text = String.format(StringDecoder.decode(""),
                    size);
        } else if (size < 10.0F) {
            text = String.format(StringDecoder.decode(""),
                    size);
        } else {
            text = String.format(StringDecoder.decode(""),
                    size);
        }
        return text + context.getString(unitRes);
    }

    /**
     * Above KITKAT_WATCH it returns the process name of the first running process whose importance
     * is IMPORTANCE_FOREGROUND. Older versions return the package of the top activity in the first
     * running task. Any exception, including an empty task list, leaves the empty string.
     */
    public final String getForegroundPackage() {
        String packageName = "";

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                for (ActivityManager.RunningAppProcessInfo process : ((ActivityManager)context.getSystemService(StringDecoder.decode(""))).getRunningAppProcesses()) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        packageName = process.processName;
                        break;
                    }
                }
            }
            else {
                packageName =((ActivityManager)context.getSystemService(StringDecoder.decode(""))).getRunningTasks(1).get(0).topActivity.getPackageName();
            }
            
        } catch (Exception e) {}
        return packageName;
    }


    // Strips the length of the first list entry found in path from its start.
    public final String stripPrefix(List<String> prefixes, String path) {
        // Entries are tried in list order and only the first one contained in path is used. E.g.
        // ["/sdcard"] with "/sdcard/Download" gives "/Download". With no match, or a null path or
        // list (the exception is caught), the path is returned unchanged.
        try {
            Iterator iterator = prefixes.iterator();
            while (iterator.hasNext()) {
                String prefix = (String) iterator.next();
                if (path.indexOf(prefix) == -1)
                    continue;
                path = path.substring(prefix.length());
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Creates a file with a decoded name inside dirPath when absent, then deletes it; an existing
     * file with that name is deleted too. Only an exception, such as an IOException or
     * SecurityException, gives false. False returns from createNewFile or delete do not.
     */
    public final boolean canWriteDir(String dirPath)
    {
        try
        {
            File file = new File(new File(dirPath), StringDecoder.decode(""));
            if (!file.exists()) {
                file.createNewFile();
            }
            file.delete();
            return true;
        }
        catch (Exception e) {}
        return false;
    }
    /**
     * Resolves the default activity for an intent built from a decoded action and category and
     * returns its package. When nothing resolves, resolveActivity returns null and the resulting
     * exception leaves the empty string.
     */
    public final String getHomePackage() {
        String packageName = "";
        try {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            packageName = resolveInfo.activityInfo.packageName;
        } catch (Exception e) {}
        return packageName;
    }

    /**
     * An empty or null name returns false without querying. Otherwise it returns true as soon as
     * any running process lists the name in pkgList. Exceptions from the lookup are not caught
     * here and reach the caller.
     */
    public final boolean isPackageRunning(String packageName)
    {
        if (!TextUtils.isEmpty(packageName))
        {
            this.activityManager = ((ActivityManager)this.context.getSystemService(StringDecoder.decode("")));
            Iterator iterator = this.activityManager.getRunningAppProcesses().iterator();
            while (iterator.hasNext())
            {
                ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo)iterator.next();
                String[] packages = processInfo.pkgList;
                if (packages != null)
                {
                    int i = packages.length;

                    for (int j = 0; j < i; j++)
                    {
                        String name = packages[j];
                        if ((!TextUtils.isEmpty(name)) && (name.equals(packageName))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Labels are lowercased with the default locale when non-empty. A package whose label fails to
     * load is skipped and the rest continue. If listing fails, whatever was added so far is
     * returned, possibly an empty map.
     */
    public final Map getInstalledAppLabels()
    {
        HashMap labels = new HashMap();
        try
        {
            PackageManager packageManager = this.context.getPackageManager();
            List installed = packageManager.getInstalledPackages(0);
            Iterator iterator = installed.iterator();
            while (iterator.hasNext())
            {
                PackageInfo packageInfo = (PackageInfo)iterator.next();
                try
                {
                    String label = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));
                    if (!TextUtils.isEmpty(label)) {
                        label = label.toLowerCase();
                    }
                    labels.put(packageInfo.packageName, label);
                }
                catch (Exception e)
                {
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return labels;
    }
    
    /**
     * Walks all running services, with Integer.MAX_VALUE as the limit. A package containing the
     * decoded marker is cut to the part before the first match of the decoded split regex before
     * comparing. The do-while breaks when the iterator is exhausted and flag is never set, so no
     * match returns false. Exceptions are not caught here.
     */
    public final boolean isServiceRunning(String packageName) {
        boolean flag = false;
        if (!TextUtils.isEmpty(packageName)) {
            activityManager = (ActivityManager) context
                    .getSystemService(StringDecoder.decode(""));
            Iterator iterator1 = activityManager.getRunningServices(
                    Integer.MAX_VALUE).iterator();
            do {
                if (!iterator1.hasNext())
                    break;
                ActivityManager.RunningServiceInfo runningserviceinfo = (ActivityManager.RunningServiceInfo) iterator1
                        .next();
                String servicePackage = runningserviceinfo.service
                        .getPackageName();
                if (servicePackage != null) {
                    if (servicePackage
                            .contains(StringDecoder.decode("")))
                        servicePackage = servicePackage.split(StringDecoder.decode(""))[0];
                    if (!TextUtils.isEmpty(servicePackage)
                            && servicePackage.equals(packageName))
                        return true;
                }
            } while (true);
        }
        return flag;
    }

    /**
     * Above GINGERBREAD_MR1, each volume path is skipped if it equals one of five decoded paths.
     * Otherwise it is kept only if its directory lists at least one entry, and from KITKAT on it
     * must also pass canWriteDir. Older versions take the primary external storage directory when
     * its state equals a decoded value and it is non-empty. Exceptions and OutOfMemoryError are
     * swallowed, so paths found before a failure are kept.
     */
    public final List<String> getStorageDirs() {
        ArrayList arraylist = new ArrayList();
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                Object[] volumes = new StorageVolumeReader(
                        context).getVolumeList();
                for (Object volume : volumes) {
                    String path = ReflectionUtil.getStringValue(volume);
                    if (!path.equals(StringDecoder.decode(""))
                            && !path.equals(StringDecoder.decode(""))
                            && !path.equals(StringDecoder.decode(""))
                            && !path.equals(StringDecoder.decode(""))
                            && !path.equals(StringDecoder.decode(""))) {
                        File file = new File(path);
                        if (file.listFiles() != null
                                && file.listFiles().length > 0)
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                                arraylist.add(path);
                            else if (canWriteDir(path))
                                arraylist.add(path);
                    }
                }
            } else if (Environment.getExternalStorageState().equals(
                    StringDecoder.decode(""))) {
                File file1 = Environment.getExternalStorageDirectory();
                if (file1.listFiles() != null
                        && file1.listFiles().length > 0)
                    arraylist.add(file1.getPath());
            }
        } catch (Exception exception) {
        } catch (OutOfMemoryError outofmemoryerror) {
        }
        try {
            // Fallback when nothing qualified: the primary external storage directory is added if
            // it lists entries. An empty result therefore means this check also found nothing or
            // failed.
            if (arraylist.size() == 0) {
                File file2 = Environment.getExternalStorageDirectory();
                if (file2.listFiles() != null
                        && file2.listFiles().length > 0)
                    arraylist.add(file2.getPath());
            }
        } catch (Exception exception1) {
        } catch (OutOfMemoryError outofmemoryerror1) {
        }
        return arraylist;
    }
}
