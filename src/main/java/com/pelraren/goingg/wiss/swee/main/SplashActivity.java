/*
 * Launch screen that routes to a target screen named by intent extras once the device is unlocked.
 * onCreate logs an event and, for one launch type, saves the entry time. It then reads launchType
 * and targetActivityName and calls launchServices, which loads slot 10, starts two services, may
 * add a shortcut and starts polling through splashHandler. The handler re-checks every 200 ms
 * while the keyguard is locked, and calls navigateToTarget once it is unlocked or more than a
 * minute has passed since startTime. navigateToTarget logs a per-target event, starts the target
 * with flags chosen by launch type and finishes this screen.
 */
package com.pelraren.goingg.wiss.swee.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.evrivel.dc.internal.service.AdHuanService;
import com.belrivan.cleaner.AdManager;
import com.belrivan.cleaner.AdSettings;
import com.belrivan.cleaner.LockUtils;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.appmanager.AppManActivity;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.EventConstants;
import com.pelraren.goingg.wiss.swee.common.QuickEndActivity;
import com.pelraren.goingg.wiss.swee.common.RuLocalService;
import com.pelraren.goingg.wiss.swee.common.RuZhiService;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.inside.junk.JunkCActivity;
import com.pelraren.goingg.wiss.swee.inside.pb.RbBoostCActivity;
import com.pelraren.goingg.wiss.swee.without.apkappc.RbAppCFiActivity;
import com.pelraren.goingg.wiss.swee.without.applock.RPswSetActivity;
import com.pelraren.goingg.wiss.swee.without.applock.RPswVerifyAc;
import com.pelraren.goingg.wiss.swee.without.unlock.RbUnLockFiAc;

import java.util.HashMap;

public class SplashActivity extends BaseActivity {

    /**
     * Screen name passed to trackScreen in onResume.
     */
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Set from the intent in onCreate and onNewIntent. It selects the branch in navigateToTarget,
     * and when non-empty it makes the delayed runnable route without the interstitial.
     */
    private String launchType;
    /**
     * Compared with simple class names, so renaming a target activity class sends that launch to
     * the fallback MainActivity branch.
     */
    private String targetActivityName;

    /**
     * Created in onCreate before anything can call navigateToTarget, whose events all read it.
     */
    private LocationInfoBean locationInfo;
    private LinearLayout policyConfirmLayout;
    private ViewGroup adBannerContainer;
    private int retryCount = 0;
    /**
     * Makes onPause write its preference only on the first pause of this instance.
     */
    private boolean firstPause = true;

    /**
     * Created during field initialisation, so it uses the looper of the thread building the
     * activity, the main thread. Its messages and the delayed runnable share one queue, which
     * onDestroy clears.
     */
    private Handler splashHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The message's what value is not read. launchServices sends 200 and the loop sends 1,
            // and both take the same path.
            super.handleMessage(msg);

            long time = System.currentTimeMillis();
            // startTime is set by launchServices, and 0 means polling has not started, which
            // disables the timeout. Example: a message handled 61 000 ms after startTime routes
            // away even while the keyguard is still locked.
            if (startTime != 0 && time - startTime > 1 * 60 * 1000) {
                // All pending messages are cleared before routing, so a queued poll cannot call
                // navigateToTarget a second time.
                splashHandler.removeCallbacksAndMessages(null);
                navigateToTarget(true, StringDecoder.decode(""));
            } else if (LockUtils.isKeyguardLocked(getApplicationContext())) {
                // 继续循环
                splashHandler.sendEmptyMessageDelayed(1, 200);
            } else {
                // 进入目标页面
                splashHandler.removeCallbacksAndMessages(null);
                // The device is unlocked, so this is the normal route out of the splash screen.
                navigateToTarget(true, StringDecoder.decode(""));
            }
        }
    };

    @Override
    public int getTitleBarColorRes() {
        return R.color.main_color;
    }

    /**
     * 需要Splash页面加载的广告
     */
    private void launchServices(int retryCount, String from) {
        // Slot 10 is loaded first so that the interstitial in scheduleSplashTimeout can find it.
        AdHuanService.loadAd(10);
        // A failure to start either service, such as the IllegalStateException newer Android
        // versions raise for background starts, is swallowed so that polling and routing still
        // proceed.
        try {
            startService(new Intent(this, RuZhiService.class));
            startService(new Intent(this, RuLocalService.class));
        } catch (Exception e) {
            // ignore
        }
        // Shortcut setup follows AdPolicyUtil's shortcut mode: 0 never, 1 always, and other modes
        // defer to AdSettings.isShortcutPolicyAllowed.
        if (AdPolicyUtil.isShortcutPolicyEnabled(this)) {
            AppHelper.initShortcutOnce(this);
        }

        // Must be set before the first message, because the handler measures its one-minute
        // timeout from this value.
        startTime = System.currentTimeMillis();
        splashHandler.sendEmptyMessage(200);
    }

    /**
     * Stays 0 until launchServices runs, and the handler reads 0 as no timeout.
     */
    private long startTime;

    /**
     * 需要Splash页面显示的广告
     */
    private void scheduleSplashTimeout(String from, int retryCount) {
        // The runnable is posted on splashHandler with a 2 000 ms delay. onDestroy removes it if
        // it is still pending.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Prevents a second screen launch once finish() has been called, for example by
                // navigateToTarget.
                if (isFinishing()) {
                    return;
                }
                // Any non-empty launch type routes without the interstitial. Only an empty or
                // missing launch type tries slot 10.
                if (!TextUtils.isEmpty(launchType)) {
                    navigateToTarget(true, StringDecoder.decode(""));
                } else {
                    boolean shown = AdHuanService.showInterstitial(10, getApplicationContext(), new AdManager
                            .AdListener() {
                        @Override
                        public void onAdClosed() {
                            navigateToTarget(true, StringDecoder.decode(""));
                        }
                    });
                    // If no ad was shown, routing happens here instead of waiting for onAdClosed.
                    if (!shown) {
                        navigateToTarget(true, StringDecoder.decode(""));
                    }
                }
            }
        }, 2 * 1000);
    }

    /**
     * 跳转页面
     */
    private void navigateToTarget(boolean adShown, String from) {
        // Targets are matched by simple class name. In this first launch-type branch, the
        // MainActivity target clears the task with NEW_TASK and CLEAR_TASK so that it becomes the
        // only screen, and the other targets use SINGLE_TOP and NEW_TASK. Each target logs its own
        // event with the location attribute.
        if (StringDecoder.decode("").equals(launchType)) {
            if (MainActivity.class.getSimpleName().equals(targetActivityName)) {// 首页
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_OPEN_MAIN, hashMap);

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                        .FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
            } else if (RbBoostCActivity.class.getSimpleName().equals(targetActivityName)) {// 一键加速
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_OPEN_BOOST, hashMap);

                Intent intent = new Intent(SplashActivity.this, RbBoostCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
            } else if (JunkCActivity.class.getSimpleName().equals(targetActivityName)) {// 深度清理
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_OPEN_JUNK, hashMap);

                Intent intent = new Intent(SplashActivity.this, JunkCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
            } else if (AppManActivity.class.getSimpleName().equals(targetActivityName)) {// 应用管理
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_OPEN_APP_MANAGER, hashMap);

                Intent intent = new Intent(SplashActivity.this, AppManActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
            } else if (RPswSetActivity.class.getSimpleName().equals(targetActivityName)) {// 应用锁设置
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_OPEN_APP_LOCK, hashMap);

                Intent intent = new Intent(SplashActivity.this, RPswSetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
            } else if (RPswVerifyAc.class.getSimpleName().equals(targetActivityName)) {// 应用锁验证
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_OPEN_APP_LOCK, hashMap);

                Intent intent = new Intent(SplashActivity.this, RPswVerifyAc.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
            } else if (MainActivity.class.getSimpleName().equals(targetActivityName)) {// main
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_OPEN_MAIN_TOP, hashMap);

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
            } else {
                // An unknown or missing target falls back to a plain MainActivity start and logs
                // no event.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
            // Returns straight after finishing, so the shared finish at the end of the method is
            // skipped for this branch.
            SplashActivity.this.finish();
            return;
        } else if (StringDecoder.decode("").equals(launchType)) {
            // The second launch type mirrors the first but logs REOPEN events, and it uses
            // SINGLE_TOP and NEW_TASK for every target, MainActivity included. It ends at the
            // shared finish below.
            if (RbBoostCActivity.class.getSimpleName().equals(targetActivityName)) {// 一键加速
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_REOPEN_BOOST, hashMap);

                Intent intent = new Intent(SplashActivity.this, RbBoostCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
            } else if (JunkCActivity.class.getSimpleName().equals(targetActivityName)) {// 深度清理
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_REOPEN_JUNK, hashMap);

                Intent intent = new Intent(SplashActivity.this, JunkCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
            } else if (AppManActivity.class.getSimpleName().equals(targetActivityName)) {// 应用管理
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_REOPEN_APP_MANAGER, hashMap);

                Intent intent = new Intent(SplashActivity.this, AppManActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
            } else if (RPswSetActivity.class.getSimpleName().equals(targetActivityName)) {// 应用锁设置
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_REOPEN_APP_LOCK, hashMap);

                Intent intent = new Intent(SplashActivity.this, RPswSetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
            } else if (RPswVerifyAc.class.getSimpleName().equals(targetActivityName)) {// 应用锁验证
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_REOPEN_APP_LOCK, hashMap);

                Intent intent = new Intent(SplashActivity.this, RPswVerifyAc.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
            } else if (MainActivity.class.getSimpleName().equals(targetActivityName)) {// main
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
                MobclickAgent.onEvent(this, EventConstants.EVENT_REOPEN_MAIN, hashMap);

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        } else if (StringDecoder.decode("").equals(launchType)) {
            // The third launch type opens finish-style screens with EXTRA_FROM_OUTSIDE set to
            // true, the same extra BaseFinishActivity reads into fromResult. The unlock and
            // quick-end screens also receive a string copied from this activity's own intent.
            if (RbUnLockFiAc.class.getSimpleName().equals(targetActivityName)) {
                Intent intent = new Intent(SplashActivity.this, RbUnLockFiAc.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.putExtra(EventConstants.EXTRA_FROM_OUTSIDE, true);
                intent.putExtra(StringDecoder.decode(""), getIntent().getStringExtra
                        (StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""), 9);
                startActivity(intent);
            } else if (RbAppCFiActivity.class.getSimpleName().equals(targetActivityName)) {
                Intent intent = new Intent(SplashActivity.this, RbAppCFiActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.putExtra(EventConstants.EXTRA_FROM_OUTSIDE, true);
                intent.putExtra(StringDecoder.decode(""), 8);
                startActivity(intent);
            } else if (QuickEndActivity.class.getSimpleName().equals(targetActivityName)) {
                Intent intent = new Intent(SplashActivity.this, QuickEndActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), getIntent().getStringExtra
                        (StringDecoder.decode("")));
                intent.putExtra(EventConstants.EXTRA_FROM_OUTSIDE, true);
                startActivity(intent);
            } else {
                // An unmatched target here opens MainActivity with no event.
                startActivity(new Intent(this, MainActivity.class));
            }
        } else if ("".equals(launchType)) {
            // Only the literal empty string matches here. A null launchType skips this branch.
            startActivity(new Intent(this, MainActivity.class));
        } else {
            // Any unrecognised launch type, including null when the extra is absent, is logged as
            // a default launch before MainActivity opens.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
            MobclickAgent.onEvent(this, EventConstants.EVENT_DEFAULT_LAUNCH, hashMap);

            startActivity(new Intent(this, MainActivity.class));
        }
        // Shared finish for every branch except the first, which has already returned.
        SplashActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);

        // Slot 32 is loaded here, shown as a banner in onResume and released in onDestroy.
        AdHuanService.loadAd(32);
        adBannerContainer = findViewById(R.id.adbanner_container);

        // Created before the restored-state check below, because navigateToTarget reads it on that
        // path too.
        locationInfo = new LocationInfoBean(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(""), locationInfo.getLocationOrDefault());
        MobclickAgent.onEvent(this, EventConstants.EVENT_SPLASH_CREATE, hashMap);

        // launchType is not assigned yet, so read it from the intent
        if (StringDecoder.decode("").equals(getIntent().getStringExtra(StringDecoder.decode("")))) {
            // onNewIntent repeats this save for later intents of the same launch type.
            AdSettings.saveSplashEnterTime(getApplicationContext(), System.currentTimeMillis());
        }

        // When the saved marker matches on a recreated instance, routing happens at once with
        // launchType and targetActivityName still null. navigateToTarget then reaches its final
        // branch, logs a default launch and opens MainActivity, and launchServices never runs.
        if (savedInstanceState != null) {
            String launchType = savedInstanceState.getString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(launchType) && launchType.equals(StringDecoder.decode(""))) {
                navigateToTarget(true, StringDecoder.decode(""));
                return;
            }
        }
        // On the normal path, the routing extras are read only after the restored-state check.
        this.launchType = getIntent().getStringExtra(StringDecoder.decode(""));
        this.targetActivityName = getIntent().getStringExtra(StringDecoder.decode(""));
        policyConfirmLayout = findViewById(R.id.ll_private_policy_confirm);
        policyConfirmLayout.setVisibility(View.GONE);
        TextView txtVersion = findViewById(R.id.app_version);
        txtVersion.setText(AppHelper.getVersionName());

        // Routing starts only when the handler loop ends.
        launchServices(1, StringDecoder.decode(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the handler cancels both the keyguard poll and any pending delayed runnable, so
        // neither can start a screen after destruction.
        if (splashHandler != null) {
            splashHandler.removeCallbacksAndMessages(null);
            splashHandler = null;
        }
        // Releases the two slots this screen loaded.
        AdHuanService.releaseAd(10);
        AdHuanService.releaseAd(32);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, including the extra copying in
        // navigateToTarget, see the new extras.
        setIntent(intent);
        this.launchType = getIntent().getStringExtra(StringDecoder.decode(""));
        this.targetActivityName = getIntent().getStringExtra(StringDecoder.decode(""));

        // Polling is not restarted here, so routing still waits for the poll or timeout already
        // running.
        if (StringDecoder.decode("").equals(launchType)) {
            AdSettings.saveSplashEnterTime(getApplicationContext(), System.currentTimeMillis());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preference is written only on the first pause, and later pauses of this instance
        // skip the write.
        if (firstPause) {
            AppHelper.savePreference(this, EventConstants.PREF_NAME, StringDecoder.decode(""), false);
            firstPause = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Slot 32 is shown in the container found in onCreate, and the request is repeated on
        // every resume.
        AdHuanService.showBanner(32, adBannerContainer);
        // Reports this screen through the application's static instance, using TAG.
        AApplication.instance.trackScreen(TAG);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Writes the marker that onCreate checks to route straight away when the activity is
        // recreated.
        savedInstanceState.putString(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
