/*
 * A process-scan singleton tied to the first RuLocalService passed in: start registers it on the
 * default EventBus, and stop unregisters it and clears the instance so the next getInstance builds
 * a fresh one. The first ScanTickEvent runs one full scan on the posting thread. It posts a
 * ClearEvent, a loading header, a ScanResultEvent per running process with its whitelist and
 * system flags, a PackageEvent for each blocked package, and finally JunkModelEvent. Later ticks
 * are ignored until a ScanFinishEvent resets the flag. ProcessListHolder events are handled on a
 * background thread and kill the listed processes.
 */
package com.pelraren.goingg.wiss.swee.inside.pb.bean;

import android.content.Context;

import com.belrivan.cleaner.ClearEvent;
import com.belrivan.cleaner.ListHeader;
import com.belrivan.cleaner.PackageEvent;
import com.belrivan.cleaner.ProcessListHolder;
import com.belrivan.cleaner.ScanResultEvent;
import com.belrivan.cleaner.WhitelistManager;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.RuLocalService;
import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.common.util.PackageHelper;
import com.pelraren.goingg.wiss.swee.common.util.ProcessUtil;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkModelEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ScanFinishEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ScanTickEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Set;

// The process scan RuLocalService runs: lists the running apps with their memory for the boost screen and kills the ones a boost hands on.
public class ProcessScanner {
    private static ProcessScanner instance;
    private RuLocalService service;
    private boolean scanning;

    private ProcessScanner(RuLocalService service) {
        this.service = service;
    }

    /**
     * Later calls return the existing instance and ignore their service argument.
     */
    public static synchronized ProcessScanner getInstance(RuLocalService service) {
        if (instance == null)
            instance = new ProcessScanner(service);
        return instance;
    }

    public static String getDefaultPackage(Context context) {
        return new PackageHelper(context).getHomePackage();
    }

    public void start() {
        // EventBus rejects registering the same subscriber twice, so the check lets start be
        // called more than once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
        // Clearing instance lets the next service get its own scanner; a caller still holding this
        // one keeps an unregistered object.
        instance = null;
    }

    @Subscribe
    public void onEvent(ScanTickEvent event) {
        if (scanning)
            return; // one scan answers the ticks until the screen's ScanFinishEvent
        scanning = true;
        WhitelistManager whitelistManager = WhitelistManager.getInstance(service);
        List<String> whitelist = whitelistManager.getWhitelist();
        Set<String> blocked = whitelistManager.loadBlockedSet();
        EventBus.getDefault().post(new ClearEvent(1));
        EventBus.getDefault().post(new ListHeader(service.getString(R.string.progress_loading)));
        for (RunningProcessBean process : ProcessUtil.getRunningProcesses(service)) {
            String packageName = process.getProcessName();
            EventBus.getDefault().post(new ScanResultEvent(new ScanResultBean(process,
                    whitelist.contains(packageName), AppHelper.isSystemApp(packageName))));
            // A blocked package still gets its ScanResultEvent, and its PackageEvent follows it.
            if (blocked.contains(packageName))
                EventBus.getDefault().post(new PackageEvent(0, packageName));
        }
        EventBus.getDefault().post(new JunkModelEvent());
    }

    @Subscribe
    public void onEvent(ScanFinishEvent event) {
        scanning = false;
        EventBus.getDefault().post(new ClearEvent(2));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessListHolder holder) {
        // A holder with a null list is ignored.
        if (holder.getProcesses() != null)
            ProcessUtil.killProcessesAndSum(holder.getProcesses(), service);
    }
}
