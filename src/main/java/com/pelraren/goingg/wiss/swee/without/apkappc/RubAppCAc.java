/*
 * Shows a dialog about an app named in the launching intent, with the app's name (or its package
 * name when no name was passed) highlighted in blue. Its confirm button either swaps in a second
 * layout holding a banner ad or starts the splash screen and finishes. onCreate reads the intent
 * extras and the ad interval, builds the splash intent, and then calls initDialog. initDialog
 * creates the one Dialog that both layouts share, fills it through showInstallDialog and loads ad
 * slot 8. Dismissing either layout routes to onBackPressed, which logs an analytics event and
 * finishes. The cancel button removes that listener first, so it finishes without that event.
 */
package com.pelraren.goingg.wiss.swee.without.apkappc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.evrivel.dc.internal.service.AdHuanService;
import com.belrivan.cleaner.AdSettings;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.EventConstants;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.main.SplashActivity;

import java.util.HashMap;

public class RubAppCAc extends BaseActivity implements View.OnClickListener {
    
    /**
     * Created only in initDialog; showInstallDialog and showAdDialog both put their layouts into
     * this same object, so initDialog must run before either of them.
     */
    private Dialog dialog;
    /**
     * Inflated install layout; set back to null whenever the dialog is left by any path.
     */
    private View dialogView = null;
    private LocationInfoBean locationInfo;
    /**
     * Starts at zero, so the first onResume always records the current time, since the gap is far
     * larger than any interval.
     */
    private long lastResumeTime;
    /**
     * Defaults to 60000 ms in onCreate; a positive AdSettings interval replaces it in seconds,
     * e.g. 30 becomes 30000.
     */
    private long adIntervalMs;
    private long currentTime;
    /**
     * Intent extra shown in place of appName whenever no app name was passed.
     */
    private String packageName = null;
    /**
     * Compared with a decoded constant to choose install or uninstall wording; null simply fails
     * the match.
     */
    private String installAction = null;
    private String appName = null;
    private boolean paused = false;
    private LinearLayout adContainer;
    private View adView = null;
    /**
     * Built in onCreate and started by showAdOrExit only when no ad is shown.
     */
    private Intent splashIntent;

    /**
     * Builds the message as prefix text, a decoded separator, the name, another separator and a
     * suffix. It colours the span that starts right after the prefix. Example: a 5-character
     * prefix and a 4-character name give a blue span from 5 to 10, since the end is prefix length
     * plus name length plus 1.
     */
    private void showInstallDialog(String key,int index,boolean needUpdate) {
        dialogView = LayoutInflater.from(RubAppCAc.this).inflate(
                R.layout.diolog_install, null);
        if (dialogView != null) {
            TextView tv_name = dialogView.findViewById(R.id.tv_below);
            TextView tv_cancle = dialogView.findViewById(R.id.tv_cancle);
            TextView tv_clean = dialogView.findViewById(R.id.tv_clean);

            // A match selects the install_name1 suffix; any other value, including a missing
            // extra, selects uninstall_name1.
            if (StringDecoder.decode("").equals(RubAppCAc.this.installAction)) {
                // The name falls back to packageName when the intent carried no app name.
                if (RubAppCAc.this.appName != null) {
                    String message = RubAppCAc.this.getString(R.string.install_name) + StringDecoder.decode("") + RubAppCAc.this.appName + StringDecoder.decode("") + RubAppCAc.this.getString(R.string.install_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(message);
                    style.setSpan(new ForegroundColorSpan(Color.BLUE),
                            RubAppCAc.this.getString(R.string.install_name)
                                    .length(),
                            RubAppCAc.this.getString(R.string.install_name)
                                    .length()
                                    + RubAppCAc.this.appName
                                    .length() + 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_name.setText(style);
                } else {
                    String message = RubAppCAc.this.getString(R.string.install_name) + StringDecoder.decode("") + RubAppCAc.this.packageName + StringDecoder.decode("") + RubAppCAc
                            .this.getString(R.string.install_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(message);
                    style.setSpan(new ForegroundColorSpan(Color.BLUE),
                            RubAppCAc.this.getString(R.string.install_name)
                                    .length(),
                            RubAppCAc.this.getString(R.string.install_name)
                                    .length()
                                    + RubAppCAc.this.packageName
                                    .length() + 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_name.setText(style);
                }
            } else {
                if (RubAppCAc.this.appName != null) {
                    String message = RubAppCAc.this.getString(R.string.install_name) + StringDecoder.decode("") + RubAppCAc.this.appName + StringDecoder.decode("") + RubAppCAc
                            .this.getString(R.string.uninstall_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(message);
                    style.setSpan(new ForegroundColorSpan(Color.BLUE),
                            RubAppCAc.this.getString(R.string.install_name)
                                    .length(),
                            RubAppCAc.this.getString(R.string.install_name)
                                    .length()
                                    + RubAppCAc.this.appName
                                    .length() + 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_name.setText(style);
                } else {
                    String message = RubAppCAc.this.getString(R.string.install_name) + StringDecoder.decode("") + RubAppCAc.this.packageName + StringDecoder.decode("") + RubAppCAc
                            .this.getString(R.string.uninstall_name1);
                    SpannableStringBuilder style = new SpannableStringBuilder(message);
                    style.setSpan(new ForegroundColorSpan(Color.BLUE),
                            RubAppCAc.this.getString(R.string.install_name)
                                    .length(),
                            RubAppCAc.this.getString(R.string.install_name)
                                    .length()
                                    + 1
                                    + RubAppCAc.this.packageName
                                    .length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_name.setText(style);
                }
            }
            tv_cancle.setOnClickListener(RubAppCAc.this);
            tv_clean.setOnClickListener(RubAppCAc.this);
            // The install layout goes into the shared dialog; the 290 dp width, converted by
            // dpToPx, is applied to the window after show().
            dialog.setContentView(dialogView);
            dialog.getWindow().setWindowAnimations(R.style.mystyle);
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow()
                    .getAttributes();
            params.width = dpToPx(290);
            dialog.getWindow().setAttributes(params);
            // Outside touches cannot close it, and any other dismissal is sent to onBackPressed,
            // which logs the event and finishes the activity.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    RubAppCAc.this.onBackPressed();
                }
            });
        }
    }

    /**
     * Replaces the shared dialog's content with the ad layout. It writes a message from the
     * install_name_clean strings, stretches the window to screen width and puts banner slot 8 into
     * the advertisement container.
     */
    private void showAdDialog(boolean needUpdate, int index, double prob) {
        RubAppCAc.this.adView = LayoutInflater.from(RubAppCAc.this).inflate(
                R.layout.diolog_install_ad, null);
        TextView tv_name = RubAppCAc.this.adView.findViewById(R.id.tv_name);
        // Both branches of installAction produce the same wording; only the choice between appName
        // and packageName changes the text.
        if (StringDecoder.decode("").equals(RubAppCAc.this.installAction)) {
            if (RubAppCAc.this.appName != null) {
                String message = RubAppCAc.this.getString(R.string.install_name_clean) + StringDecoder.decode("") + RubAppCAc.this.appName + StringDecoder.decode("") + RubAppCAc
                        .this.getString(R.string.install_name_clean1);
                SpannableStringBuilder style = new SpannableStringBuilder(message);
                style.setSpan(
                        new ForegroundColorSpan(Color.BLUE),
                        RubAppCAc.this.getString(
                                R.string.install_name_clean).length(),
                        RubAppCAc.this.getString(
                                R.string.install_name_clean).length()
                                + 1 + RubAppCAc.this.appName.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_name.setText(style);
            } else {
                String message = RubAppCAc.this.getString(R.string.install_name_clean) + StringDecoder.decode("") + RubAppCAc.this.packageName + StringDecoder.decode("") + RubAppCAc
                        .this.getString(R.string.install_name_clean1);
                SpannableStringBuilder style = new SpannableStringBuilder(message);
                style.setSpan(
                        new ForegroundColorSpan(Color.BLUE),
                        RubAppCAc.this.getString(
                                R.string.install_name_clean).length(),
                        RubAppCAc.this.getString(
                                R.string.install_name_clean).length()
                                + 1 + RubAppCAc.this.packageName.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_name.setText(style);
            }
        } else {
            if (RubAppCAc.this.appName != null) {
                String message = RubAppCAc.this.getString(R.string.install_name_clean) + StringDecoder.decode("") + RubAppCAc.this.appName + StringDecoder.decode("") + RubAppCAc
                        .this.getString(R.string.install_name_clean1);
                SpannableStringBuilder style = new SpannableStringBuilder(message);
                style.setSpan(
                        new ForegroundColorSpan(Color.BLUE),
                        RubAppCAc.this.getString(
                                R.string.install_name_clean).length(),
                        RubAppCAc.this.getString(
                                R.string.install_name_clean).length()
                                + 1 + RubAppCAc.this.appName.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_name.setText(style);
            } else {
                String message = RubAppCAc.this.getString(R.string.install_name_clean) + StringDecoder.decode("") + RubAppCAc.this.packageName + StringDecoder.decode("") + RubAppCAc
                        .this.getString(R.string.install_name_clean1);
                SpannableStringBuilder style = new SpannableStringBuilder(message);
                style.setSpan(
                        new ForegroundColorSpan(Color.BLUE),
                        RubAppCAc.this.getString(
                                R.string.install_name_clean).length(),
                        RubAppCAc.this.getString(
                                R.string.install_name_clean).length()
                                + 1 + RubAppCAc.this.packageName.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_name.setText(style);
            }
        }
        // Called before the null check on adView, so it runs whether or not inflation produced a
        // view.
        RubAppCAc.this.prepareAdLayout();
        if (RubAppCAc.this.adView != null) {
            dialog.setContentView(RubAppCAc.this.adView);
            dialog.getWindow().setWindowAnimations(R.style.mystyle);
            // show() is skipped once the activity is finishing, but the width and the banner are
            // still set on the dialog.
            if (!isFinishing()) {
                dialog.show();
            }
            WindowManager.LayoutParams params = dialog.getWindow()
                    .getAttributes();
            // Width is element 0 of the array from AppHelper.getScreenSize.
            params.width = AppHelper.getScreenSize(RubAppCAc.this)[0];
            dialog.getWindow().setAttributes(params);
            adContainer = (LinearLayout) RubAppCAc.this.adView
                    .findViewById(R.id.advertisement);
            // Slot 8 is the same slot that initDialog loads and onDestroy releases.
            AdHuanService.showBanner(8, adContainer);
        }
        // Set even when adView is null, replacing the listener that showInstallDialog put on the
        // same dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                RubAppCAc.this.onBackPressed();
            }
        });
    }

    /**
     * When AdSettings allows an ad, the shared dialog switches to the ad layout and the activity
     * stays open. Otherwise the splash screen starts, if its intent was built, and the activity
     * finishes.
     */
    private void showAdOrExit(boolean needUpdate, String key) {
        if (AdSettings.shouldShowAd(getApplicationContext())) {
            showAdDialog(true, 1, 1.0);
        }else{
            if(splashIntent != null){
                startActivity(splashIntent);
            }
            finish();
        }
    }

    private void prepareAdLayout() {
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 290 dp at density 2.75
     * gives 797.5 + 0.5 = 798.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * FEATURE_NO_TITLE is requested before any content is set, as Android requires. Ad slot 8
     * starts loading only after the install dialog is showing, and showAdDialog later displays
     * that slot.
     */
    public void initDialog() {
        dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showInstallDialog(StringDecoder.decode(""),1,true);

        AdHuanService.loadAd(8);
    }

    /**
     * Also reached from both dismiss listeners. It logs INSTALL_CLEAN_EVENT with the location and
     * a decoded key and value, drops both view references and finishes without calling super.
     */
    @Override
    public void onBackPressed() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""),
                locationInfo.getLocationOrDefault());
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        MobclickAgent.onEvent(this,
                EventConstants.INSTALL_CLEAN_EVENT,
                params);
        dialogView = null;
        adView = null;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logs the event and hands off to showAdOrExit. The dialog is left showing so its
            // content can be swapped for the ad layout.
            case R.id.tv_clean: {
                dialogView = null;
                HashMap<String, String> params = new HashMap<String, String>();
                if (locationInfo != null) {
                    params.put(StringDecoder.decode(""),
                            locationInfo.getLocationOrDefault());
                }
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                MobclickAgent.onEvent(this,
                        EventConstants.INSTALL_CLEAN_EVENT,
                        params);
                showAdOrExit(true, StringDecoder.decode(""));

                break;
            }
            // Logs the same event name with the decoded values of this branch.
            case R.id.tv_cancle: {
                HashMap<String, String> params = new HashMap<String, String>();
                if (locationInfo != null) {
                    params.put(StringDecoder.decode(""),
                            locationInfo.getLocationOrDefault());
                }
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                MobclickAgent.onEvent(this,
                        EventConstants.INSTALL_CLEAN_EVENT,
                        params);
                dialogView = null;
                if (dialog != null && dialog.isShowing()) {
                    // The dismiss listener is cleared first so dismissing does not run
                    // onBackPressed, which would log a second event.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                }
                // After this the dialog is null, and onDestroy's null check skips it.
                dialog=null;
                finish();
                break;
            }
        }
    }
    
    /**
     * Reads the package, action and name extras under decoded keys before initDialog, because the
     * dialog text is built from those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_outclean);
        locationInfo = new LocationInfoBean(this);
        
        Intent intent = getIntent();
        packageName = intent
                .getStringExtra(StringDecoder.decode(""));
        installAction = intent.getStringExtra(StringDecoder.decode(""));
        appName = intent.getStringExtra(StringDecoder.decode(""));
        adIntervalMs = 60000L;
        
        // A non-positive result keeps the 60 s default.
        long adIntervalSeconds = AdSettings.getInterval(this,
        		1);
        if (adIntervalSeconds > 0) {
            adIntervalMs = adIntervalSeconds * 1000;
        }
        // The splash intent carries RbAppCFiActivity's simple name and the integer 8 under decoded
        // keys.
        splashIntent = new Intent(this,
                SplashActivity.class);
        splashIntent.putExtra(StringDecoder.decode(""),StringDecoder.decode(""));
        splashIntent.putExtra(StringDecoder.decode(""), RbAppCFiActivity.class.getSimpleName());
        splashIntent.putExtra(StringDecoder.decode(""), 8);
        initDialog();
    }

    /**
     * Releases ad slot 8 and dismisses the dialog only if it is still showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdHuanService.releaseAd(8);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        currentTime = System.currentTimeMillis();
        // The time is recorded only when not paused and at least adIntervalMs has passed since the
        // last recorded value, e.g. with 60000 ms a resume 30 s later leaves it unchanged.
        if (!paused && (currentTime - lastResumeTime) >= adIntervalMs) {
            lastResumeTime = currentTime;
        }
    }

}
