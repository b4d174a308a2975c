/*
 * Settings screen for the app lock. A switch image reflects whether AppLockService is running
 * right now, one row toggles the service through AppLockManager, and another row opens the
 * password screen. The switch is set from the live service state on creation, not from the saved
 * enabled flag.
 */
package com.pelraren.goingg.wiss.swee.without.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.R;

/**
 * 加锁设置界面
 */
public class RubLoSetAc extends Activity implements View.OnClickListener {
	private TextView titleView;
	private ImageButton settingButton;
	private ImageView backButton, applockSwitch;
	private RelativeLayout lockServiceLayout,resetPasswordLayout;

	private void initViews(String channelId) {
		titleView = findViewById(R.id.tv_title);
		settingButton = findViewById(R.id.ib_setting);
		backButton = findViewById(R.id.iv_back);
		applockSwitch = findViewById(R.id.iv_applock);

		lockServiceLayout = findViewById(R.id.rl_lock_service);
		resetPasswordLayout = findViewById(R.id.rl_reset_password);

		// The settings button is hidden on this screen.
		settingButton.setVisibility(View.GONE);

		backButton.setOnClickListener(this);
		lockServiceLayout.setOnClickListener(this);
		resetPasswordLayout.setOnClickListener(this);
	}

	/**
	 * Picks the switch image only from whether the service is found running at call time.
	 */
	private void updateSwitchState(boolean toggle) {
		boolean serviceRunning = AppLockManager.getInstance().isServiceRunning(this, AppLockService.class.getName());
		if (serviceRunning)
			applockSwitch.setImageResource(R.drawable.switch_on);
		else {
			applockSwitch.setImageResource(R.drawable.switch_off);
		}
	}

	/**
	 * 启用或停止锁定服务
	 */
	public void toggleLock(int flag) {
		// Toggling starts from the live service state: a running service is disabled, which clears
		// the flag and stops it; otherwise the lock is enabled, which sets the flag and starts it.
		// The image is set at once without checking the service again.
		boolean serviceRunning = AppLockManager.getInstance().isServiceRunning(this, AppLockService.class.getName());
		if (serviceRunning) {
			AppLockManager.getInstance().disableLock(this);
			applockSwitch.setImageResource(R.drawable.switch_off);
		}
		else {
			AppLockManager.getInstance().enableLock(this);
			applockSwitch.setImageResource(R.drawable.switch_on);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.rl_lock_service:
				toggleLock(1);
				break;
			case R.id.rl_reset_password:
				// Opens the password setting screen to reset the password.
				Intent intent = new Intent(this, RPswSetActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_lock);
		initViews(StringDecoder.decode(""));
		// Must follow initViews, since it uses the switch view found there.
		updateSwitchState(true);
	}
}
