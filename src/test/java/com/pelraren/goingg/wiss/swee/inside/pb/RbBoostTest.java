package com.pelraren.goingg.wiss.swee.inside.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.belrivan.cleaner.ClearEvent;
import com.belrivan.cleaner.ProcessListHolder;
import com.belrivan.cleaner.ScanResultEvent;
import com.belrivan.cleaner.WhitelistManager;
import com.pelraren.goingg.wiss.swee.common.RuLocalService;
import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;
import com.pelraren.goingg.wiss.swee.inside.junk.model.JunkModelEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ScanFinishEvent;
import com.pelraren.goingg.wiss.swee.inside.junk.model.ScanTickEvent;
import com.pelraren.goingg.wiss.swee.inside.pb.bean.ProcessBean;
import com.pelraren.goingg.wiss.swee.inside.pb.bean.ScanResultBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RbBoostTest {
    private final List<Object> events = new ArrayList<Object>();
    private RuLocalService service;

    @Subscribe
    public void on(ScanResultEvent e) { events.add(e.getResult()); }

    @Subscribe
    public void on(ClearEvent e) { events.add("clear" + e.getState()); }

    @Subscribe
    public void on(JunkModelEvent e) { events.add("done"); }

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        service = Robolectric.buildService(RuLocalService.class).get();
        run("com.game", 0, 1);
        run("com.android.phone", ApplicationInfo.FLAG_SYSTEM, 2);
        ProcessBean.getInstance(service).start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ProcessBean.getInstance(service).stop();
        WhitelistManager.getInstance(service).unregister();
    }

    private List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();

    private void run(String pkg, int flags, int pid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = pkg.substring(4);
        shadowOf(service.getPackageManager()).installPackage(info);
        ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
        s.process = pkg;
        s.pid = pid;
        s.service = new ComponentName(pkg, pkg + ".Svc");
        services.add(s);
        ShadowActivityManager am = shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE));
        am.setServices(services);
    }

    @Test
    public void scanListsRunningAppsAndBoostKillsTheSelected() throws Exception {
        EventBus.getDefault().post(new ScanTickEvent());
        EventBus.getDefault().post(new ScanFinishEvent());
        System.out.println(events);
        ScanResultBean game = (ScanResultBean) events.get(1);
        assertEquals("game", game.getLabel());
        assertEquals("com.game", game.getPackageName());

        RunningProcessBean row = new RunningProcessBean();
        row.processName = game.getPackageName();
        EventBus.getDefault().post(new ProcessListHolder(Arrays.asList(row), 1));
        Thread.sleep(300);
        ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.game", shadowOf(am).getBackgroundPackage());
    }
}
