/*
 * Shows a settings screen whose rows open rating, feedback, about and privacy pages, and whose
 * image switches toggle stored on/off preferences. onCreate inflates the layout and builds the
 * LocationInfoBean before calling initViews. initViews binds the views, paints each switch from
 * its stored value, shows or hides switch rows according to mode values from AdPolicyUtil, and
 * logs an open event that carries the location. onClick then dispatches on the clicked view id.
 * Each toggle flips its value, swaps the drawable and writes the value back through AdSettings,
 * and some toggles also post an event bus message or change shortcuts.
 */
package com.pelraren.goingg.wiss.swee.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.belrivan.cleaner.AdSettings;
import com.belrivan.cleaner.OverlayPermissionHelper;
import com.belrivan.cleaner.ScheduleEvent;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.AppConstants;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.EventConstants;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout titleLayout;
    private RelativeLayout markLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout privacyLayout;
    private ImageView mainSwitch;
    private TextView versionText;
    private ImageView notificationSwitch;
    private ImageView unlockSwitch;
    private ImageView shortcutSwitch;
    private ImageView appCleanSwitch;
    /**
     * The four switch states mainOn, notificationOn, unlockOn and shortcutOn are cached here.
     * initViews loads them from AdSettings, so their initializers are overwritten before first
     * use. onClick flips these cached values instead of rereading storage.
     */
    private boolean mainOn = false;
    private boolean notificationOn = true;
    private boolean pendingFlag = false;
    private boolean unlockOn = false;
    private boolean shortcutOn = false;
    /**
     * Created in onCreate before initViews runs, because initViews and the main switch handler
     * both read its location for analytics; any earlier call would dereference null.
     */
    private LocationInfoBean locationBean;
    private static final String TAG = SetActivity.class.getSimpleName();

    /**
     * Must run after setContentView, since every findViewById here searches the activity_setting
     * layout. An id missing from that layout returns null, and the following setOnClickListener
     * would throw.
     */
    private void initViews() {
        titleLayout = findViewById(R.id.ll_title);
        titleLayout.setOnClickListener(this);
        markLayout = findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);
        feedbackLayout = findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);
        aboutLayout = findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);
        privacyLayout = findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);
        mainSwitch = findViewById(R.id.img_off_on);
        mainSwitch.setOnClickListener(this);
        unlockSwitch = findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);
        appCleanSwitch = findViewById(R.id.f1_appclean_img_off_on);
        appCleanSwitch.setOnClickListener(this);
        versionText = findViewById(R.id.tv_version);
        versionText.setText(AppHelper.getVersionName());
        // Each switch's drawable is chosen once here from the stored value; for example, a stored
        // true for the main switch shows switch_on. Later image changes come only from onClick.
        mainOn = AdSettings.isMainOn(this);
        if (mainOn) {
            mainSwitch.setImageResource(R.drawable.switch_on);
        } else {
            mainSwitch.setImageResource(R.drawable.switch_off);
        }

        notificationSwitch = findViewById(R.id.img_notification_off_on);
        notificationSwitch.setOnClickListener(this);
        notificationOn = AdSettings.isNotificationOn(this);
        if (notificationOn) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }

        shortcutSwitch = findViewById(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);
        shortcutOn = AdSettings.isShortcutOn(this);

        if (shortcutOn) {
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }

        // Unlike the other switches, no field caches this state; the image comes from
        // AdPolicyUtil. The onClick handler for this switch rereads AdSettings on each tap
        // instead.
        if (AdPolicyUtil.isReturnAdEnabled(getApplicationContext())) {
            appCleanSwitch.setImageResource(R.drawable.switch_on);
        } else {
            appCleanSwitch.setImageResource(R.drawable.switch_off);
        }

        unlockOn = AdSettings.isUnlockOn(this);

        if (unlockOn) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }

        // Each switch row is only shown when its mode equals 2
        if (AdPolicyUtil.getAppManAdMode(this) == 2) {
            RelativeLayout rl_notification_on_off = findViewById(R.id.rl_notification_on_off);
            rl_notification_on_off.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout rl_notification_on_off = findViewById(R.id.rl_notification_on_off);
            rl_notification_on_off.setVisibility(View.GONE);
        }

        if (AdPolicyUtil.getAppLockAdMode(this) == 2) {
            RelativeLayout rl_unlock_on_off = findViewById(R.id.rl_unlock_on_off);
            rl_unlock_on_off.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout rl_unlock_on_off = findViewById(R.id.rl_unlock_on_off);
            rl_unlock_on_off.setVisibility(View.GONE);
        }

        if (AdPolicyUtil.getBoostAdMode(this) == 2) {
            RelativeLayout rl_short_cut_on_off = findViewById(R.id.rl_short_cut_on_off);
            rl_short_cut_on_off.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout rl_short_cut_on_off = findViewById(R.id.rl_short_cut_on_off);
            rl_short_cut_on_off.setVisibility(View.GONE);
        }

        if (AdPolicyUtil.getJunkAdMode(this) == 2) {
            RelativeLayout rl_boost_charge_on_off = findViewById(R.id.rl_boost_charge_on_off);
            rl_boost_charge_on_off.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout rl_boost_charge_on_off = findViewById(R.id.rl_boost_charge_on_off);
            rl_boost_charge_on_off.setVisibility(View.GONE);
        }

        if (AdPolicyUtil.getReturnAdMode(this) == 2) {
            RelativeLayout rl_apk_clean_on_off = findViewById(R.id.rl_apk_clean_on_off);
            rl_apk_clean_on_off.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout rl_apk_clean_on_off = findViewById(R.id.rl_apk_clean_on_off);
            rl_apk_clean_on_off.setVisibility(View.GONE);
        }

        // The open event carries a single entry holding the location from locationBean, or its
        // default. EventConstants.SETTINGS_OPEN names the event.
        HashMap<String,String> value = new HashMap<String, String>();
        value.put(StringDecoder.decode(""), locationBean.getLocationOrDefault());
        MobclickAgent.onEvent(this, EventConstants.SETTINGS_OPEN, value);
    }

    /**
     * setContentView and locationBean must both be ready before initViews, which needs the layout
     * and the location. The screen is then reported to the application-wide tracker under the
     * simple class name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        locationBean = new LocationInfoBean(this);
        initViews();
        AApplication.instance.trackScreen(TAG);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view ids registered in initViews. An id without a case falls to the
        // default and does nothing.
        switch (v.getId()) {
            case R.id.ll_title:
                finish();
                break;
            case R.id.rl_mark:
                try {
                    // Builds an intent from this app's package name with an explicit target class.
                    // If starting it throws, the catch retries with the same action and URI but no
                    // class, so the system can resolve a handler.
                    Intent intent = new Intent(StringDecoder.decode(""), AppHelper.parseUri(getApplicationContext().getPackageName()));
                    intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
                    startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                    startActivity(new Intent(StringDecoder.decode(""), AppHelper.parseUri(getApplicationContext().getPackageName())));
                }
                break;
            case R.id.rl_feedback:
                // The intent's extras carry AppConstants.FEEDBACK_EMAIL twice as a string and once
                // as a one-element array, plus two empty strings. A chooser then lets the user
                // pick the sending app.
                Intent feedbackIntent=new Intent(StringDecoder.decode(""));
                feedbackIntent.putExtra(StringDecoder.decode(""), AppConstants.FEEDBACK_EMAIL);
                feedbackIntent.putExtra(StringDecoder.decode(""), "");
                feedbackIntent.putExtra(StringDecoder.decode(""), AppConstants.FEEDBACK_EMAIL);
                feedbackIntent.putExtra(StringDecoder.decode(""), new String[]{AppConstants.FEEDBACK_EMAIL});
                feedbackIntent.putExtra(StringDecoder.decode(""), "");
                feedbackIntent.setType(StringDecoder.decode(""));
                startActivity(Intent.createChooser(
                        feedbackIntent, getString(R.string.chose_the_software_to_send_email)));
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_privacy:
                // Any exception while opening the policy URI is swallowed, so a failing tap has no
                // visible effect.
                try {
                    Intent privacyIntent=new Intent(StringDecoder.decode(""),AppHelper.getPolicyUri(this));
                    startActivity(privacyIntent);
                    System.gc();
                } catch (Exception e) {
                }
                break;
            case R.id.f1_appclean_img_off_on:
                // The state is read fresh from AdSettings and inverted, so a stored true becomes
                // false. The image is updated before the new value is written back.
                boolean isAppCleanOn = AdSettings.isAppCleanOn(getApplicationContext());
                if(isAppCleanOn){
                    isAppCleanOn = false;
                }else{
                    isAppCleanOn = true;
                }

                if (isAppCleanOn) {
                    appCleanSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    appCleanSwitch.setImageResource(R.drawable.switch_off);
                }

                AdSettings.setAppCleanOn(this, isAppCleanOn);
                break;
            case R.id.img_unlock_off_on:
                // The cached field is flipped, the image is repainted, and then the new value is
                // persisted.
                unlockOn = !unlockOn;
                if (unlockOn) {
                    unlockSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    unlockSwitch.setImageResource(R.drawable.switch_off);
                }

                AdSettings.setUnlockOn(this, unlockOn);
                break;
            case R.id.img_off_on:
                mainOn = !mainOn;

                // Turning the main switch on also asks OverlayPermissionHelper to request its
                // permission if needed; turning it off only stores false. In both cases an
                // analytics event records the location and the new state as the string "true" or
                // "false".
                if (mainOn) {
                    mainSwitch.setImageResource(R.drawable.switch_on);
                    AdSettings.setMainOn(this, true);
                    OverlayPermissionHelper.getInstance().requestIfNeeded(this);
                } else {
                    mainSwitch.setImageResource(R.drawable.switch_off);
                    AdSettings.setMainOn(this, false);
                }
                HashMap<String,String> value = new HashMap<String, String>();
                value.put(StringDecoder.decode(""), locationBean.getLocationOrDefault());
                value.put(StringDecoder.decode(""), String.valueOf(mainOn));
                MobclickAgent.onEvent(this, EventConstants.SETTINGS_MAIN_SWITCH, value);
                break;
            case R.id.img_notification_off_on:
                notificationOn = !notificationOn;
                if (notificationOn) {
                    notificationSwitch.setImageResource(R.drawable.switch_on);
                } else {
                    notificationSwitch.setImageResource(R.drawable.switch_off);
                }
                // The new notification state is posted on the default EventBus as a ScheduleEvent
                // so subscribers can react. The post happens before the value is stored in
                // AdSettings.
                ScheduleEvent event = new ScheduleEvent();
                event.setEnabled(notificationOn);
                EventBus.getDefault().post(event);
                AdSettings.setNotificationOn(this, notificationOn);
                break;
            case R.id.img_short_off_on:
                shortcutOn = !shortcutOn;
                // Enabling calls AppHelper.initShortcutOnce and disabling calls
                // AppHelper.removeShortcut. The new state is stored only after that call.
                if (shortcutOn) {
                    shortcutSwitch.setImageResource(R.drawable.switch_on);
                    AppHelper.initShortcutOnce(this);
                } else {
                    shortcutSwitch.setImageResource(R.drawable.switch_off);
                    AppHelper.removeShortcut(this);
                }
                AdSettings.setShortcutOn(this, shortcutOn);
                break;
            default:
                break;
        }
    }
}
