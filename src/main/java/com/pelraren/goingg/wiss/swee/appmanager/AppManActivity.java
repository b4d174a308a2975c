/*
 * Lists the installed packages, split into user and system apps, lets the user switch between the
 * two tabs, and offers an uninstall action on each row. onCreate sets up the views, the adapter
 * and a package-removed receiver. It then calls loadAppsInBackground, which runs loadPackages on a
 * worker thread and posts back to the UI thread to show the user list and dismiss the spinner.
 * Each package's size arrives later through a reflected PackageManager call, whose callbacks
 * update the shared AppInfo objects and refresh the list. Ad display and release, and where back
 * navigation leads, depend on a source extra read from the starting intent.
 */
package com.pelraren.goingg.wiss.swee.appmanager;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.evrivel.dc.internal.service.AdHuanService;
import com.belrivan.cleaner.AdManager;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.EventConstants;
import com.pelraren.goingg.wiss.swee.main.MainActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 软件管理
 */

public class AppManActivity extends BaseActivity implements View.OnClickListener {

    private View userAppsView, systemAppsView;
    private TextView userAppTab, systemAppTab;
    private ListView listView;
    /**
     * Packages with FLAG_SYSTEM set. loadPackages fills this list, and it is shown when the system
     * tab is chosen.
     */
    private List<AppInfo> systemApps;
    /**
     * Packages without FLAG_SYSTEM. This list is shown first after loading and again whenever the
     * user tab is chosen.
     */
    private List<AppInfo> userApps;
    private AppListAdapter adapter;
    /**
     * Read from the starting intent in onCreate. It decides whether an interstitial is shown after
     * loading, whether the ad is released in onDestroy, and whether back opens MainActivity.
     */
    private String source;
    private ProgressDialog loadingDialog;
    /**
     * Created in registerPackageReceiver from onCreate. onDestroy unregisters it and sets it back
     * to null, so the unregister runs at most once.
     */
    private PackageRemovedReceiver packageRemovedReceiver;

    public class PackageRemovedReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
            {
                // getDataString returns the whole data URI. The part before the decoded marker is
                // stripped to leave the package name that removeAppByPackage matches against.
                String packName = intent.getDataString();
                if(!TextUtils.isEmpty(packName) && adapter != null)
                {
                    String packageString = StringDecoder.decode("");
                    if(packName.contains(packageString))
                    {
                        packName = packName.substring(packName.indexOf(packageString)+1);
                    }
                    // The removed entry is also dropped from both source lists, so switching tabs
                    // later does not bring it back. When no row matched, removed is null and both
                    // List.remove calls return false.
                    AppInfo removed = adapter.removeAppByPackage(packName);
                    userApps.remove(removed);
                    systemApps.remove(removed);
                    adapter.notifyDataSetChanged();
                }
            }
           
        }
    }

    /**
     * A hidden PackageManager method that loadPackages looks up by reflection. If the lookup
     * fails, this stays null, the invoke below throws, the catch swallows the exception, and that
     * package's size stays 0.
     */
    private Method mGetPackageSizeInfoMethod;

    /**
     * 加载应用程序信息
     */
    private void loadPackages(final int filter, double tag, String url) {
        // Runs on the background thread. Both lists are cleared first, so a repeated call rebuilds
        // them instead of appending duplicates.
        userApps.clear();
        systemApps.clear();
    	final PackageManager pm = getPackageManager();
        //得到系统所有的应用程序
        List<PackageInfo> packageinfos = pm.getInstalledPackages(0); 
        //反射得到pm对象的隐藏函数
        try {
    		mGetPackageSizeInfoMethod = getPackageManager().getClass()
    				.getMethod(StringDecoder.decode(""), new Class[]
    				{ String.class, IPackageStatsObserver.class });
    	} catch (NoSuchMethodException e) {
    		e.printStackTrace();
    	}
    	// The manager's own package is skipped, so it never lists itself.
    	String ownPackageName = getApplicationContext().getPackageName();
        for (PackageInfo packageinfo : packageinfos) {
        	final String packageName = packageinfo.packageName;
        	if(TextUtils.equals(ownPackageName, packageName)){
        		continue;
        	}
        	final AppInfo appInfo = new AppInfo();
            appInfo.setIcon(packageinfo.applicationInfo.loadIcon(pm));
            int flags = packageinfo.applicationInfo.flags;
            appInfo.setUid(packageinfo.applicationInfo.uid);
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
            } else {
                appInfo.setUserApp(true);
            }
            //是否是内置安装
            if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                appInfo.setInstalledInternal(false);
            } else {
                appInfo.setInstalledInternal(true);
            }
            appInfo.setLabel(packageinfo.applicationInfo.loadLabel(pm).toString());
            appInfo.setPackageName(packageName);
            appInfo.setVersionName(packageinfo.versionName);
            //得到该APK程序的大小
            try {
				// The size query is asynchronous. onGetStatsCompleted runs later, possibly on a
				// binder thread. It sums the cache, code and data bytes into the AppInfo, then
				// posts notifyDataSetChanged to the UI thread. For example, 1,000 cache bytes plus
				// 2,000,000 code bytes plus 500,000 data bytes gives 2,501,000 bytes.
				mGetPackageSizeInfoMethod.invoke(getPackageManager(), packageName, new IPackageStatsObserver.Stub() {
					
					@Override
					public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
						synchronized(appInfo){
							long size = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
							appInfo.setSize(size);
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
						
					}
				});
			} catch (Exception e) {
				
			}
             
            // The entry is filed into systemApps or userApps only after its size query has
            // started. A callback may therefore finish before or after the entry appears in a
            // list.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
                systemApps.add(appInfo);
            } else {
                appInfo.setUserApp(true);
                userApps.add(appInfo);
            }
        }
    }

    /**
     * Shows a non-cancelable spinner, then loads on a new thread. Every view and adapter change is
     * posted back with runOnUiThread, because views must be changed on the UI thread. If loading
     * throws, the exception is swallowed and the whole UI step, including the spinner dismissal,
     * is skipped.
     */
    private void loadAppsInBackground(final String t) {

        // 弹出loaingDialog
        showLoadingDialog(StringDecoder.decode(""), 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
            	try{
            		// 重新加载应用列表数据
                    loadPackages(1,2,StringDecoder.decode(""));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 通知更新当前ui界面，如果Activity正常运行的话
                            if (!isFinishing()) {
                            	// An interstitial is shown only when source matches neither
                            	// decoded value, the same test onDestroy uses before releasing the
                            	// ad.
                            	if(!TextUtils.equals(source, StringDecoder.decode("")) && !TextUtils.equals(source, StringDecoder.decode(""))){
                            		showInterstitialAd(true, StringDecoder.decode(""));
                            	}
                                if (listView != null && adapter != null) {
                                    // The user list is shown first, matching the tab visibility
                                    // set in onCreate. notifyDataSetInvalidated makes the list
                                    // rebuild all of its rows.
                                    adapter.clearApps();
                                    adapter.addApps(userApps);
                                    adapter.notifyDataSetInvalidated();
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                        // The field is set to null after dismissal, so onDestroy
                                        // does not dismiss the dialog a second time.
                                        loadingDialog = null;
                                    }
                                }
                            }
                        }
                    });
            	}catch(Exception e){
            		
            	}
                
            }
        }).start();
    }

    /**
     * 显示LoadingDialog
     */
    private void showLoadingDialog(String tag, int count) {
        // Each call creates a new dialog and overwrites the field. show is skipped while the
        // activity is finishing, so no window is opened for a closing activity.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(getResources().getString(R.string.progress_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminate(false);
        if(!isFinishing()){
        	loadingDialog.show();
        }
        
    }

    private void showInterstitialAd(boolean show, final String t){
    	// Uses the same ad id 12 that onCreate loads and onDestroy releases. The completion
    	// callback does nothing.
    	AdHuanService.showInterstitial(12, getApplicationContext(), new AdManager.AdListener() {
			
			@Override
			public void onComplete() {
			}
		});
    }

    /**
     * Each row fades from transparent to opaque while sliding up from one row height below its
     * place, both over 400 ms. The 0.2 delay is a fraction of that duration, so successive rows
     * start 80 ms apart.
     */
    private LayoutAnimationController createListAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0, 1.0f);
        animation.setDuration(400);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(400);
        set.addAnimation(animation);
        LayoutAnimationController lac = new LayoutAnimationController(set, 0.2f);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return lac;
    }
    
    private void registerPackageReceiver(){
    	packageRemovedReceiver = new PackageRemovedReceiver();
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    	// ACTION_PACKAGE_REMOVED broadcasts carry data, and an IntentFilter only matches intents
    	// with data when it declares a data scheme.
    	intentFilter.addDataScheme(StringDecoder.decode(""));
		registerReceiver(packageRemovedReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        
        try{
        	// An ad loading failure is swallowed, so it cannot stop the screen from opening.
        	AdHuanService.loadAd(12);
        }catch(Exception e){
        	
        }
        source = getIntent().getStringExtra(StringDecoder.decode(""));
        // Both lists are created before the receiver is registered and the load starts, because
        // both of those write to them.
        userApps = new ArrayList<AppInfo>();
        systemApps = new ArrayList<AppInfo>();
        userAppsView = findViewById(R.id.view1);
        userAppsView.setVisibility(View.VISIBLE);
        systemAppsView = findViewById(R.id.view2);
        systemAppsView.setVisibility(View.INVISIBLE);
        listView = findViewById(R.id.user_listview);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        listView.setLayoutAnimation(createListAnimation());
        userAppTab = findViewById(R.id.user_app);
        systemAppTab = findViewById(R.id.system_app);
        userAppTab.setOnClickListener(this);
        systemAppTab.setOnClickListener(this);
        findViewById(R.id.user_back).setOnClickListener(this);
        
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put(StringDecoder.decode(""), locationInfoBean.getLocationOrDefault());
    	MobclickAgent.onEvent(this, EventConstants.EVENT_APP_MANAGER, params);
        
        adapter = new AppListAdapter(this);
        listView.setAdapter(adapter);
        
        registerPackageReceiver();
        // Loading starts last, after the adapter is attached, because its UI-thread step fills the
        // adapter.
        loadAppsInBackground(StringDecoder.decode(""));

    }

    @Override
    public void onClick(View v) {
        // Switching tabs refills the adapter from the matching list and invalidates it. A size
        // callback that arrives later still updates the shared AppInfo objects, so either tab
        // shows the new size on its next refresh.
        switch (v.getId()){

            case R.id.user_back:
                onBackPressed();
                break;
            case R.id.user_app:
                userAppsView.setVisibility(View.VISIBLE);
                systemAppsView.setVisibility(View.INVISIBLE);
                // 更新ui
                if (adapter != null) {
                    adapter.clearApps();
                    adapter.addApps(userApps);
                    adapter.notifyDataSetInvalidated();
                }
                break;
            case R.id.system_app:
            	userAppsView.setVisibility(View.INVISIBLE);
                systemAppsView.setVisibility(View.VISIBLE);
                // 更新ui
                if (adapter != null) {
                    adapter.clearApps();
                    adapter.addApps(systemApps);
                    adapter.notifyDataSetInvalidated();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
    	if(packageRemovedReceiver != null)
    	{
    		unregisterReceiver(packageRemovedReceiver);
    		packageRemovedReceiver = null;
    	}
    	// A spinner that is still showing is dismissed before the activity is destroyed, so its
    	// window is not left attached.
    	if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    	if(!TextUtils.equals(source, StringDecoder.decode("")) && !TextUtils.equals(source, StringDecoder.decode(""))){
    		AdHuanService.releaseAd(12);
    	}
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    	// When source matches either decoded value, back opens MainActivity with CLEAR_TOP, which
    	// closes any activities above an existing MainActivity instance, adds an extra, and shows
    	// an interstitial. In every case this activity then finishes.
    	if(StringDecoder.decode("").equals(source) || StringDecoder.decode("").equals(source)){
    		Intent mainIntent = new Intent(AppManActivity.this, MainActivity.class);
    		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(mainIntent);
            showInterstitialAd(true, StringDecoder.decode(""));
    	}
    	finish();
    }
}
