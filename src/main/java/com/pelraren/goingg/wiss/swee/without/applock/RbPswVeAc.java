/*
 * Password check screen for a locked app. It reads the target package from the launch intent and
 * shows that app's icon, its label and a blurred copy of the icon. It also loads, shows and
 * releases an ad under the same id 13. Entering the stored password broadcasts an unlock action
 * naming the package, then closes the screen. Exceeding four mistakes, or pressing Back, starts an
 * exit intent and closes the screen without sending that broadcast.
 */
package com.pelraren.goingg.wiss.swee.without.applock;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.evrivel.dc.internal.service.AdHuanService;
import com.belrivan.cleaner.BitmapUtil;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.EventConstants;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;

import java.util.HashMap;

public class RbPswVeAc extends BaseActivity {

	private ImageView appIconView, blurIconView;
	private TextView appNameView;
	private NumberPasswordView passwordView;
	private String targetPackage = "";
	private FrameLayout adContainer;

	@Override
	public int getTitleBarColorRes() {
		return R.color.app_verify_statusbar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_apppwd);
		// Exceptions from view setup or ad loading are caught and dropped here, so onCreate goes
		// on to the analytics and package lookup.
		try {
			initViews(StringDecoder.decode(""));
			AdHuanService.loadAd(13);
		} catch (Exception e) {
		}
		// Sends an analytics event each time this screen is created, tagged with the location or
		// its default.
		LocationInfoBean locationInfoBean = new LocationInfoBean(RbPswVeAc.this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), locationInfoBean.getLocationOrDefault());
		MobclickAgent.onEvent(RbPswVeAc.this, EventConstants.EVENT_APP_LOCK_VERIFY, map);
		// If the package is not installed, NameNotFoundException is caught and the icon, name and
		// blur views are left unset.
		targetPackage = getIntent().getStringExtra(AppLockConstants.EXTRA_PACKAGE);
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(targetPackage, 0);
			Drawable icon = info.applicationInfo.loadIcon(pm);
			String appName = info.applicationInfo.loadLabel(pm).toString();

			appIconView.setImageDrawable(icon);
			appNameView.setText(appName);
			// The icon is first turned into a bitmap because the blur helper works on bitmaps.
			Bitmap fg = BitmapUtil.drawableToBitmap(icon);
			Bitmap blur = BitmapUtil.blur(this, fg);
			blurIconView.setImageBitmap(blur);
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdHuanService.releaseAd(13);
	}

	private void initViews(String channelId) {
		adContainer = findViewById(R.id.ad_container);

		appIconView = findViewById(R.id.app_icon);
		blurIconView = findViewById(R.id.icon_blur);
		appNameView = findViewById(R.id.app_name);
		passwordView = findViewById(R.id.cv_password);
		passwordView.setOnFinishInput(new NumberPasswordView.FinishInputListener() {

			@Override
			public void onFinishInput(String pwd, int mistakeTimes) {
				// Compares with the saved password, using an empty string as the default when none
				// is stored.
				String password = AppHelper.getStringPref(RbPswVeAc.this, AppLockConstants.PREF_PASSWORD, "");
				if (pwd.equals(password)) {
					Toast.makeText(RbPswVeAc.this, R.string.password_setting_success, Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.setAction(AppLockConstants.ACTION_APP_UNLOCKED);
					intent.putExtra(AppLockConstants.EXTRA_PACKAGE, targetPackage);
					sendBroadcast(intent);
					finish();
				} else if (mistakeTimes > 4) {
					Toast.makeText(RbPswVeAc.this, R.string.password_mistake_five, Toast.LENGTH_LONG).show();
					Intent exitIntent = new Intent();
					// Starts an activity from the stored action and three categories, then
					// finishes this screen without the unlock broadcast.
					exitIntent.setAction(StringDecoder.decode(""));
					exitIntent.addCategory(StringDecoder.decode(""));
					exitIntent.addCategory(StringDecoder.decode(""));
					exitIntent.addCategory(StringDecoder.decode(""));
					startActivity(exitIntent);
					finish();
				} else
					Toast.makeText(RbPswVeAc.this, R.string.password_setting_mistake, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and runs the same exit intent as the mistake limit; returning true
		// skips the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent exitIntent = new Intent();
			exitIntent.setAction(StringDecoder.decode(""));
			exitIntent.addCategory(StringDecoder.decode(""));
			exitIntent.addCategory(StringDecoder.decode(""));
			exitIntent.addCategory(StringDecoder.decode(""));
			startActivity(exitIntent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The banner goes into the container found in initViews on every resume.
		AdHuanService.showBanner(13, adContainer);
	}
}
