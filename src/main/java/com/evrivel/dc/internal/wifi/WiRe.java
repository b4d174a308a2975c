package com.evrivel.dc.internal.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belrivan.cleaner.AdSettings;
import com.belrivan.cleaner.Logger;
import com.belrivan.cleaner.StringDecoder;

public class WiRe extends BroadcastReceiver {
    private String TAG = StringDecoder.decode("");
	public static String EXTRA_SSID = StringDecoder.decode("");

	private void launchWifiPage(final Context context, final String ssid) {
		if (shouldShowPage(context)) {
			AdSettings.setNetworkPageLastShown(context, System.currentTimeMillis());
			new Handler(Looper.getMainLooper()).postDelayed( new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(context, Wi.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(WiRe.EXTRA_SSID, ssid);
					context.startActivity(intent);
				}
			}, 3000);
		}
	}
	
	public boolean shouldShowPage(Context context) {
		boolean result = false;

		boolean netWorkConnectedOn = AdSettings.isNetworkConnectedOn(context);
		
		Logger.logError(TAG, StringDecoder.decode("") + netWorkConnectedOn);
		
		if (netWorkConnectedOn) {
			int interval = AdSettings.getNetworkPageInterval(context);
			Logger.logError(TAG, StringDecoder.decode("") + interval);
			Log.e(StringDecoder.decode(""), "" + interval);
			long lastTime = AdSettings.getNetworkPageLastShown(context);
			long now = System.currentTimeMillis();
			if (now - lastTime > interval * 1000) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Logger.logError(TAG, StringDecoder.decode(""));
		    
		NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
		if (activeInfo != null) {
			if (activeInfo.isConnected()) {
				
				//开始，自定义打开wifi测速功能
		        if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
		            Logger.logError(TAG, StringDecoder.decode(""));
		            WifiManager wfManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		            WifiInfo wifiInfo = wfManager.getConnectionInfo();

		            String ssid = wifiInfo.getSSID();
		            Logger.logError(TAG, StringDecoder.decode("") + ssid);
		            
		            //Connected to WIFI network.
		            launchWifiPage(context, ssid);
		            
		        } else if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
		            Logger.logError(TAG, StringDecoder.decode(""));
		            launchWifiPage(context, StringDecoder.decode(""));
		        }
		        //结束，自定义打开wifi测速功能
		        
			} else {
				Logger.logError(TAG, StringDecoder.decode(""));
			}
		} else {
			Logger.logError(TAG, StringDecoder.decode(""));
		}
	}
}
