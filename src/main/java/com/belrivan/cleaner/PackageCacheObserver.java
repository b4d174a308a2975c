/*
 * Receives package size statistics for one package and writes the results into its JunkScanTask.
 * The cache size, plus external cache on API 14 or later, goes into owner.packageCacheSize and is
 * added to owner.totalCacheSize. A positive size adds a RunningProcessBean with the app label to
 * the shared results list and reports it through JunkScanTask.notifyPath, unless the scan has
 * already finished. processedCount is incremented after every callback, including one that threw.
 */
package com.belrivan.cleaner;

import android.annotation.SuppressLint;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;
import com.pelraren.goingg.wiss.swee.common.util.PackageUtil;

import java.util.List;

final class PackageCacheObserver extends IPackageStatsObserver.Stub {

    final JunkScanTask owner;

    long sizeBytes;
    String packageName;
    private List<RunningProcessBean> results;

    public PackageCacheObserver(JunkScanTask owner, String packageName, List<RunningProcessBean> results) {
        this.owner = owner;
        this.sizeBytes = 0;
        this.packageName = packageName;
        this.results = results;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onGetStatsCompleted(PackageStats stats, boolean succeed) {
        // The fields written here belong to the owner task, so each callback overwrites
        // packageCacheSize and resets totalSize.
        owner.totalSize = 0;
        owner.packageCacheSize = stats.cacheSize;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                owner.packageCacheSize += stats.externalCacheSize;
                // On API 14 or later the positive check uses internal plus external cache. For
                // example, 0 internal and 4096 external still adds an entry.
                if (owner.packageCacheSize > 0) {
                    RunningProcessBean process = new RunningProcessBean();
                    process.setAppLabel(PackageUtil.getAppLabel(owner.context, this.packageName));
                    process.processName = this.packageName;
                    process.setMemoryBytes(owner.packageCacheSize);

                    if (!owner.scanFinished) {
                        results.add(process);
                        JunkScanTask.notifyPath(owner, process.getAppLabel());
                    }
                }

                owner.totalCacheSize += owner.packageCacheSize;
            } else {
                if (stats.cacheSize > 0L) {
                    RunningProcessBean process = new RunningProcessBean();
                    process.setAppLabel(PackageUtil.getAppLabel(owner.context, packageName));
                    process.processName = packageName;
                    process.setMemoryBytes(stats.cacheSize);

                    if (!owner.scanFinished) {
                        results.add(process);
                        // Before API 14 the reported label is prefixed with the system_cache
                        // string resource.
                        JunkScanTask.notifyPath(owner, owner.context.getString(R.string.system_cache) + process.getAppLabel());
                    }
                }
                owner.totalCacheSize += stats.cacheSize;
            }
        } catch (Exception e) {
            // Any exception marks the owner's scan as finished, so later callbacks add no results,
            // though sizes still accumulate.
            owner.scanFinished = true;
        }
        owner.processedCount++;
    }
}
