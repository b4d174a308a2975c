package com.evrivel.dc.internal.wifi;

import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.evrivel.dc.internal.service.AdHuanService;
import com.belrivan.cleaner.AdManager;
import com.belrivan.cleaner.AdSettings;
import com.belrivan.cleaner.Logger;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class Wi extends BaseActivity {

	private String tag = StringDecoder.decode("");
	
	private ViewGroup adContainer;
	private TextView speedText;
	private Handler handler;

	public void close(View v) {
		finish();
	}

	private void showAd(String tag) {
		AdHuanService.showInterstitial(27, getApplicationContext(), new AdManager.AdListener() {
			@Override
			public void onAdClosed() {
				AdHuanService.releaseAd(27);
				AdHuanService.loadAd(27);
			}
		});
	}

	private void showAdIfOn(boolean wifi) {
		boolean show = AdSettings.isWifiPageAdOn(getApplicationContext());
		Logger.logError(tag, StringDecoder.decode("") + (show ? StringDecoder.decode("") : StringDecoder.decode("")));
		
		if (show) {
			showAd("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			AdHuanService.loadAd(22);
			AdHuanService.loadAd(27);
		} catch (Exception e) {

		}
		
		setContentView(R.layout.activity_wifi);
		String name = getIntent().getStringExtra(WiRe.EXTRA_SSID);
		TextView titleTxt = findViewById(R.id.tv_number);
		titleTxt.setText(name);
		adContainer = findViewById(com.appnext.R.id.ad_container);
		speedText = findViewById(R.id.tv_body);
		
		handler = new Handler();
		handler.post(speedUpdater);
		
		LocationInfoBean locationInfoBean = new LocationInfoBean(Wi.this);
		Map<String, String> map = new HashMap<>();
		map.put(StringDecoder.decode(""), locationInfoBean.getLocationOrDefault());
		MobclickAgent.onEvent(Wi.this, StringDecoder.decode("") + tag + StringDecoder.decode(""), map);
	}

	@Override
	protected void onDestroy() {
	    showAdIfOn(true);
	    AdHuanService.releaseAd(22);
	    handler.removeCallbacks(speedUpdater);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AdHuanService.showBanner(22, adContainer);
	}
	
	private long lastRxBytes = 0;
	private long lastTime = 0;
	private Runnable speedUpdater = new Runnable() {
		@Override
		public void run() {
			long nowBytes = getRxBytes();
			long nowTime = System.currentTimeMillis();
			long speed = (nowBytes - lastRxBytes) * 1000 / (nowTime == lastTime? nowTime : nowTime - lastTime);
			speedText.setText(Formatter.formatFileSize(Wi.this.getApplicationContext(), speed) + StringDecoder.decode(""));
			
			lastTime = nowTime;
			lastRxBytes = nowBytes;
			handler.postDelayed(speedUpdater, 1000);
		}
	};
	
    private long getRxBytes(){
    	final int uid = getApplicationInfo().uid;
        return (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0: TrafficStats.getTotalRxBytes());
    }
}
