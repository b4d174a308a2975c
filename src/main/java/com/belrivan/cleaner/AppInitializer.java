package com.belrivan.cleaner;

import android.content.Context;
import android.os.Handler;

import com.mopub.common.MoPub;
import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.common.util.SizeUtil;

public class AppInitializer {
	
	public static void initialize(Context context) {
		AppConstants.appContext = context.getApplicationContext();
		initStats(AppConstants.appContext);
        EventReporter.init(AppConstants.appContext);
        
        
        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        MoPub.setLocationPrecision(4);
        
        AdSettings.init(AppConstants.appContext);

        // Only the main process continues with the startup work
        String packageName = AppHelper.getProcessName(context);
        if (packageName.equalsIgnoreCase(AppHelper.getAppPackageName())) {
            launchAfterInit(context);
        }
	}

	public static void launchAfterInit(Context context) {
		LocationInfoBean locationInfoBean = new LocationInfoBean(context);
		if (SizeUtil.isEmptyText(locationInfoBean.getLocation())) {
			ConfigFetcher.getInstance(context).fetchConfigAsync();
			
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
			    	ReportManager.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).uploadDeviceInfo();
				}
			}, 500);
		} else {
			ReportManager.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).uploadDeviceInfo();
		}
        
        AdSettings.updateState(context, false);
        AppHelper.cacheInstalledApps(context);
	}
	
	private static void initStats(Context context) {
		MobclickAgent.setScenarioType(context,MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.setCatchUncaughtExceptions(true);
		MobclickAgent.openActivityDurationTrack(false);
	}
}
