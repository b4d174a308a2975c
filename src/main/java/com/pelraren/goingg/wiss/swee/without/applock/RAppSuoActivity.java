/*
 * Builds the app-lock selection screen, where the user picks which launchable apps to lock. On API
 * 21 and above it first checks that a usage-access settings screen exists and that access is
 * granted, and sends the user there with a message if it is not. An AsyncTask then loads
 * launchable apps into allApps in the background, adds preset packages to the LockedAppStore on
 * the first run only, and moves stored locked apps into lockedApps. Back on the UI thread it puts
 * the locked apps at the front of allApps and binds both lists to the adapter. Each child tap then
 * updates the store, both lists and the counters, and enables or disables AppLockManager.
 */
package com.pelraren.goingg.wiss.swee.without.applock;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.EventConstants;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 应用锁设置页面
 */
public class RAppSuoActivity extends BaseActivity implements View.OnClickListener {
    // 已锁定应用、已安装应用List
    private List<AppInfo> lockedApps, allApps;

    // 标题、数字显示、应用名称、显示应用选中的个数、应用列表、加载进度View
    private TextView titleView, countText, nameText, childCountText;
    /**
     * groupHeadLayout stays hidden both after init and after loading; loadingLayout is visible
     * only while the background load runs.
     */
    private LinearLayout groupHeadLayout, loadingLayout;
    /**
     * After loading, group 0 is expanded if the adapter reports children for it, otherwise group
     * 1.
     */
    private ExpandableListView appListView;

    // 应用列表适配器
    private AppListAdapter adapter;

    // 锁定应用管理类
    private LockedAppStore lockManager = null;

    // 启动来源
    private String sourcePage = "";

    // 是否首次加载（首次加载时预先锁定指定应用）
    private boolean firstLoad;

    /**
     * 初始化View
     */
    private void initViews(String empty) {
        // Only these lookups are inside the try; countText and the back button below are looked up
        // outside it.
        try {
            // 获取标题、数字显示、应用名称、显示应用选中的个数、应用列表、应用列表组标题、加载进度View
            titleView = findViewById(R.id.tv_title);
            groupHeadLayout = findViewById(R.id.layout_grouphead);
            nameText = findViewById(R.id.tv_name);
            childCountText = findViewById(R.id.tv_childcount);

            appListView = findViewById(R.id.el_listview);
            loadingLayout = findViewById(R.id.rl_loading);
        } catch (Exception e) {
        }

        // 默认隐藏应用列表组标题
        groupHeadLayout.setVisibility(View.GONE);

        // 应用选中的个数
        countText = findViewById(R.id.tv_number);

        // 获取返回按钮
        ImageView back = findViewById(R.id.iv_back);

        // 绑定事件监听
        back.setOnClickListener(this);
    }

    /**
     * 判断系统是否提供应用使用情况访问的设置页面
     */
    private boolean hasUsageAccess(Context context) {
        // Returns true when at least one activity resolves the usage-access settings intent; any
        // exception from the query gives false.
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 过滤已锁定应用
     */
    protected void filterLockedApps(double percentage) {
        // Moves every app whose package is in the stored locked list from allApps into lockedApps
        // and sets its locked flag. lockedApps keeps the order the apps had in allApps. The
        // iterator's remove is used because removing through the list during a for-each loop would
        // throw ConcurrentModificationException. It must run after loadInstalledApps has filled
        // allApps.
        List<String> lockedPackages = lockManager.getLockedPackages();
        Iterator<AppInfo> iterator = allApps.iterator();
        while (iterator.hasNext()) {
            AppInfo info = iterator.next();
            if (lockedPackages.contains(info.packageName)) {
                info.locked = true;
                lockedApps.add(info);
                iterator.remove();
            }
        }
    }

    /**
     * 检查是否已授予应用使用情况访问权限
     */
    public boolean hasUsageStatsPermission(Context context) {
        // Queries AppOpsManager for a decoded op name with this app's uid and package. Only
        // MODE_ALLOWED counts as granted, so MODE_DEFAULT or MODE_IGNORED give false, and below
        // API 19 the result is always false.
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(StringDecoder.decode(""), android.os.Process.myUid(),
                    getPackageName());
            return (mode == AppOpsManager.MODE_ALLOWED);
        } else {
            return false;
        }
    }

    /**
     * 加载已安装应用
     */
    public void loadInstalledApps(int percentage) {
        // 获取包管理器
        PackageManager packageManager = getPackageManager();
        // 设置启动方式为LAUNCHER
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        // The MAIN plus LAUNCHER query returns one ResolveInfo per launcher activity. An app with
        // two launcher activities therefore yields two AppInfo entries, because nothing removes
        // duplicates.
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 获取可启动应用
        List<ResolveInfo> resolveInfos = packageManager
                .queryIntentActivities(launcherIntent, 0);
        // 遍历获取可启动应用包名、名称
        for (ResolveInfo resolveInfo : resolveInfos) {
            // 应用包名、名称
            String packageName = resolveInfo.activityInfo.packageName;
            String appLabel = resolveInfo.loadLabel(packageManager).toString();

            // 过滤包名或名称为空的应用
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appLabel)) {
                // Entries with an empty package name or label are skipped.
                continue;
            }
            // 添加过滤包名
            if (packageName.equals(StringDecoder.decode(""))) {
                // One package, given by a decoded constant, is left out of the list.
                continue;
            }

            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(packageName);
            appInfo.setLabel(appLabel);
            try {
                // If the package cannot be found, the app launcher drawable is used as its icon so
                // every entry has an icon.
                appInfo.setIcon(packageManager.getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                appInfo.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
                e.printStackTrace();
            }
            // This runs in doInBackground, so allApps is filled off the UI thread and is read by
            // the UI only in onPostExecute.
            allApps.add(appInfo);
        }
    }

    /**
     * When sourcePage equals either of two decoded values, MainActivity is started with CLEAR_TOP
     * and an extra. CLEAR_TOP removes the activities above an existing MainActivity instance.
     * super.onBackPressed still runs in both cases, so this screen always closes.
     */
    @Override
    public void onBackPressed() {
        // 来源匹配时回到主页面
        if (StringDecoder.decode("").equals(sourcePage)
                || StringDecoder.decode("").equals(sourcePage)) {
            // 跳转到主Activity
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is handled; it goes through onBackPressed so the source-based return
        // applies.
        switch (view.getId()) {
            case R.id.iv_back: // 返回按钮
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: views, lockManager and both lists must exist before execute(), because
     * onPreExecute and doInBackground use them right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_lock);

        // 获取启动来源
        sourcePage = getIntent().getStringExtra(StringDecoder.decode(""));

        // 初始化View
        initViews(StringDecoder.decode(""));

        // API>=21时，需要获取权限（当前未取得权限时，弹出提示框，可以开启权限）
        if (Build.VERSION.SDK_INT >= 21) {
            // 判断是否存在权限设置页面
            if (hasUsageAccess(RAppSuoActivity.this)) {
                // 未获得权限时提示并跳转到设置页面
                if (!hasUsageStatsPermission(this)) {
                    // After the message the usage-access settings screen opens, but loading below
                    // continues whether or not access is later granted.
                    Toast.makeText(this, R.string.app_lock_permission, Toast.LENGTH_LONG).show();
                    // 请求权限
                    startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                }
            } else {
                // With no usage-access settings screen available, only a message is shown and the
                // screen loads normally.
                Toast.makeText(this, R.string.app_lock_permission_error, Toast.LENGTH_LONG).show();
            }
        }

        // 初始化锁定管理类
        lockManager = new LockedAppStore(this);

        // 已安装应用 && 已锁定应用
        allApps = new ArrayList<AppInfo>();
        lockedApps = new ArrayList<AppInfo>();
        // onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
        // thread. The lists are shared between them without locking, which relies on AsyncTask's
        // ordering of the three steps.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                loadingLayout.setVisibility(View.VISIBLE);
                // The first-load flag defaults to true when it has never been saved, so a fresh
                // install takes the preset-lock path.
                firstLoad = AppHelper.getBooleanPref(RAppSuoActivity.this, AppLockConstants.PREF_RESET_KEY, true);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // 加载已安装应用 && 获取package列表
                loadInstalledApps(1);

                // 首次加载时预先锁定指定应用
                if (firstLoad) {
                    // On the first run, each loaded package is compared against a series of
                    // decoded constants and every match is added to the store. Because this
                    // happens before filterLockedApps reads the store, the matches end up in
                    // lockedApps in the same pass.
                    for (int index = 0; index < allApps.size(); index++) {
                        String PACKAGE_NAME = allApps.get(index).packageName;
                        if (PACKAGE_NAME.equals(StringDecoder.decode(""))) {
                            lockManager.addLockedPackage(PACKAGE_NAME);
                        }
                        if (PACKAGE_NAME.equals(StringDecoder.decode(""))) {
                            lockManager.addLockedPackage(PACKAGE_NAME);
                        }
                        if (PACKAGE_NAME.equals(StringDecoder.decode(""))) {
                            lockManager.addLockedPackage(PACKAGE_NAME);
                        }
                        if (PACKAGE_NAME.equals(StringDecoder.decode(""))) {
                            lockManager.addLockedPackage(PACKAGE_NAME);
                        }
                        if (PACKAGE_NAME.equals(StringDecoder.decode(""))) {
                            lockManager.addLockedPackage(PACKAGE_NAME);
                        }
                        if (PACKAGE_NAME.equals(StringDecoder.decode(""))) {
                            lockManager.addLockedPackage(PACKAGE_NAME);
                        }
                        if (PACKAGE_NAME.equals(StringDecoder.decode(""))) {
                            lockManager.addLockedPackage(PACKAGE_NAME);
                        }
                        if (PACKAGE_NAME.equals(StringDecoder.decode(""))) {
                            lockManager.addLockedPackage(PACKAGE_NAME);
                        }
                        if (PACKAGE_NAME.equals(StringDecoder.decode(""))) {
                            lockManager.addLockedPackage(PACKAGE_NAME);
                        }
                        if (PACKAGE_NAME.equals(StringDecoder.decode(""))) {
                            lockManager.addLockedPackage(PACKAGE_NAME);
                        }
                        if (PACKAGE_NAME.equals(StringDecoder.decode(""))) {
                            lockManager.addLockedPackage(PACKAGE_NAME);
                        }
                        if (PACKAGE_NAME.equals(StringDecoder.decode(""))) {
                            lockManager.addLockedPackage(PACKAGE_NAME);
                        }
                    }
                }
                // 遍历判断当前应用是否已锁定（若已锁定，从已安装应用list移除，添加到已锁定应用list的末尾）
                filterLockedApps(1);
                // Returning null fulfils the Void result type; onPostExecute ignores it.
                return null;
            }

            // The first-load flag is saved false here, so the presets are added at most once per
            // completed load. The lock service is then turned on if any app is locked and off if
            // none is.
            @Override
            protected void onPostExecute(Void result) {
                // 已经不是第一次进行设置
                AppHelper.saveBoolean(RAppSuoActivity.this, AppLockConstants.PREF_RESET_KEY, false);

                // 根据是否有已锁定的应用开启或停止锁定
                if (lockedApps.size() > 0) {
                    // 开启服务
                    AppLockManager.getInstance().enableLock(RAppSuoActivity.this);
                } else {
                    // 停止服务
                    AppLockManager.getInstance().disableLock(RAppSuoActivity.this);
                }

                // 隐藏应用列表组标题
                groupHeadLayout.setVisibility(View.GONE);

                // 把已锁定应用插入到List开头
                allApps.addAll(0, lockedApps);

                // 显示应用列表
                adapter = new AppListAdapter(RAppSuoActivity.this, allApps, lockedApps);
                // After the insert, allApps holds the locked apps first and then the unlocked
                // ones. For example, 3 locked and 20 unlocked apps give 23 entries, with
                // lockedApps still holding the 3.
                appListView.setAdapter(adapter);

                // 更新选中个数
                nameText.setText(getResources().getString(R.string.lock_apps));

                // The header shows the adapter's selected count for group 0 against allApps.size()
                // as the total.
                childCountText.setText(getResources().getString(R.string.app_selected_count, adapter.getSelectedCount(0), allApps.size()));

                // The protection counter is filled through String.format with the same selected
                // count.
                countText.setText(String.format(getString(R.string.app_lock_protection), adapter.getSelectedCount(0)));

                // The clicked item is taken from the List that adapter.getGroup returns for
                // groupPosition, indexed by childPosition.
                appListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                        AppInfo app = (AppInfo) ((List<?>) adapter.getGroup(groupPosition)).get(childPosition);
                        // 判断是否已锁定
                        if (!app.locked) {
                            // Locking a tapped app saves it to the store first, then marks it,
                            // appends it to lockedApps and moves it to index 0 of allApps.
                            lockManager.addLockedPackage(app.packageName);
                            app.locked = true;
                            lockedApps.add(app);

                            // Removal here is by index: the entry at childPosition is removed from
                            // allApps before the app is reinserted at the front.
                            allApps.remove(childPosition);
                            allApps.add(0, app);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Unlocking removes the app from the store and from lockedApps, clears
                            // its flag and moves it to the end of allApps.
                            lockManager.removeLockedPackage(app.packageName);
                            lockedApps.remove(app);
                            app.locked = false;

                            allApps.remove(childPosition);
                            allApps.add(app);
                            adapter.notifyDataSetChanged();
                        }

                        // 更新状态
                        if (groupPosition == 0) {
                            // The group header text is refreshed only for taps in group 0, while
                            // the protection counter below is refreshed on every tap.
                            nameText.setText(getResources().getString(R.string.lock_apps));
                            childCountText.setText(getResources().getString(R.string.app_selected_count,
                                    adapter.getSelectedCount(0), allApps.size()));
                        }

                        // 更新数字显示
                        countText.setText(String.format(getString(R.string.app_lock_protection), adapter.getSelectedCount(0)));

                        // 更新服务状态
                        if (lockedApps.size() > 0) {
                            // The service state is re-evaluated on every tap, so unlocking the
                            // last app disables the lock.
                            AppLockManager.getInstance().enableLock(RAppSuoActivity.this);
                        } else {
                            AppLockManager.getInstance().disableLock(RAppSuoActivity.this);
                        }
                        // Returning false leaves the click unconsumed by this listener.
                        return false;
                    }
                });
                // 有已锁定应用时展开第一组，否则展开第二组
                if (adapter.getChildrenCount(0) > 0) {
                    // Group 0 is expanded when it has children, otherwise group 1.
                    appListView.expandGroup(0);
                } else {
                    appListView.expandGroup(1);
                }

                // 隐藏加载进度View
                loadingLayout.setVisibility(View.GONE);
            }
        }.execute();
        // The analytics event is sent right after execute(), before the app list has finished
        // loading. It carries the location value under a decoded key.
        LocationInfoBean addressInfoJson = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), addressInfoJson.getLocationOrDefault());
        MobclickAgent.onEvent(this, EventConstants.EVENT_APP_LOCK, map);
    }

    /**
     * The public signature taking a View lets a layout use this method as an onClick handler; it
     * opens RubLoSetAc.
     */
    public void setClick(View vi) {
        // 跳转到锁设置
        startActivity(new Intent(RAppSuoActivity.this, RubLoSetAc.class));
    }
}
