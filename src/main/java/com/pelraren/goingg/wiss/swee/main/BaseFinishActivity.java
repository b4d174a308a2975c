/*
 * Base screen shown after a task finishes. Subclasses supply the title and a source type, which
 * hides one shortcut button and picks the ad slot that is loaded, shown as a banner and released.
 * onCreate stores the EXTRA_FROM_OUTSIDE flag in fromResult, preloads interstitial slots 11 and
 * 14, fills the views from intent extras, tries the slot 11 interstitial and logs an analytics
 * event. Back and the return controls open MainActivity and finish, then may show slot 14
 * depending on AdPolicyUtil modes and overlay permission. The other buttons open a tool screen and
 * finish.
 */
package com.pelraren.goingg.wiss.swee.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.evrivel.dc.internal.service.AdHuanService;
import com.belrivan.cleaner.AdManager;
import com.belrivan.cleaner.AdSettings;
import com.belrivan.cleaner.EventReporter;
import com.belrivan.cleaner.OverlayPermissionHelper;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.appmanager.AppManActivity;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.EventConstants;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.inside.junk.JunkCActivity;
import com.pelraren.goingg.wiss.swee.inside.pb.RbBoostCActivity;
import com.pelraren.goingg.wiss.swee.without.applock.AppLockConstants;
import com.pelraren.goingg.wiss.swee.without.applock.RPswSetActivity;
import com.pelraren.goingg.wiss.swee.without.applock.RPswVerifyAc;

import java.util.HashMap;

public abstract class BaseFinishActivity extends BaseActivity implements View.OnClickListener {

    private TextView cleanSizeView;
    private TextView cleanSizeDescView;
    private TextView returnHomeView;
    private ImageView returnImageView;
    private FrameLayout adContainer;
    /**
     * onCreate overwrites this from the intent before any reader runs, so the true default never
     * takes effect, and a missing extra ends up false.
     */
    private boolean fromResult = true;

    private LinearLayout tipsLayout;

    /**
     * Must run after setContentView, because every lookup here expects the ids of activity_finish.
     * The title text comes from getTitleResId.
     */
    private void initViews(String title, int returnFrom) {
        ((TextView) findViewById(R.id.txtTitle)).setText(getTitleResId());
        cleanSizeView = findViewById(R.id.scan_junk_size);
        cleanSizeDescView = findViewById(R.id.scan_junk_size_description);
        returnHomeView = findViewById(R.id.return_home_page);
        returnImageView = findViewById(R.id.imgReturn);
        returnHomeView.setOnClickListener(this);
        returnImageView.setOnClickListener(this);
        adContainer = findViewById(R.id.ad_container);
        View junkButton = findViewById(R.id.tv_junk_clean);
        junkButton.setOnClickListener(this);
        // A source type of 4 hides the junk-clean button. Any other value leaves it visible.
        junkButton.setVisibility(getSourceType() == 4 ? View.GONE : View.VISIBLE);
        View pbButton = findViewById(R.id.tv_pb);
        pbButton.setOnClickListener(this);
        // A source type of 3 hides the boost button. Any other value leaves it visible.
        pbButton.setVisibility(getSourceType() == 3 ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_applock).setOnClickListener(this);
        findViewById(R.id.tv_appmanager).setOnClickListener(this);
        tipsLayout = findViewById(R.id.ll_complete_tips);

        // When this boolean extra is true, the page shows the fixed just-cleaned tip and hides the
        // tips row, and any size extra is ignored.
        if (getIntent().getBooleanExtra(StringDecoder.decode(""), false) == true) {
            cleanSizeDescView.setText(R.string.justcleaned_tip);
            tipsLayout.setVisibility(View.INVISIBLE);
            cleanSizeDescView.setVisibility(View.VISIBLE);
        } else {
            String cleanedSize = getIntent().getStringExtra(StringDecoder.decode(""));
            // With no size text, the size view is hidden and the description shows in its place.
            // tipsLayout is left at its layout visibility.
            if (TextUtils.isEmpty(cleanedSize)) {
                cleanSizeView.setVisibility(View.INVISIBLE);
                cleanSizeDescView.setVisibility(View.VISIBLE);
            } else {
                // A non-empty size swaps the views: size and tips are shown and the description is
                // hidden.
                cleanSizeDescView.setVisibility(View.INVISIBLE);
                tipsLayout.setVisibility(View.VISIBLE);
                cleanSizeView.setVisibility(View.VISIBLE);
                cleanSizeView.setText(cleanedSize);
            }
        }
    }

    /**
     * Shows interstitial 14 when forced by policy, otherwise only when opened from a result
     * and no policy in mode 2 is still pending.
     */
    private void showInterstitialAd(boolean showRemainAd) {
        // The forced path skips the fromResult, pending-policy and overlay-permission checks in
        // the else branch.
        if (AdPolicyUtil.isExitAdForced(getApplicationContext())) {
            // On close, slot 14 is released and loaded again, so a later exit can show a newly
            // loaded ad.
            AdHuanService.showInterstitial(14, getApplicationContext(), new AdManager.AdListener() {
                @Override
                public void onAdClosed() {
                    AdHuanService.releaseAd(14);
                    AdHuanService.loadAd(14);
                }
            });
        } else {
            // When the screen was not opened from outside, the unforced exit ad never shows.
            if (!fromResult) {
                return;
            }
            // The ad is skipped if any of the five policies is in mode 2 and its AdSettings
            // allowed check is still false. For example, overlay mode 2 with
            // isOverlayPolicyAllowed false returns here whatever the other four policies say.
            // Modes 0 and 1 never block.
            if ((AdPolicyUtil.getOverlayPolicyMode(getApplicationContext()) == 2 && !AdSettings
                    .isOverlayPolicyAllowed(getApplicationContext()))
                    || (AdPolicyUtil.getRecommendPolicyMode(getApplicationContext()) == 2 && !AdSettings
                    .isRecommendPolicyAllowed(getApplicationContext()))
                    || (AdPolicyUtil.getShortcutPolicyMode(getApplicationContext()) == 2 && !AdSettings
                    .isShortcutPolicyAllowed(getApplicationContext()))
                    || (AdPolicyUtil.getNoticePolicyMode(getApplicationContext()) == 2 && !AdSettings
                    .isNoticePolicyAllowed(getApplicationContext()))
                    || (AdPolicyUtil.getPromoPolicyMode(getApplicationContext()) == 2 && !AdSettings
                    .isPromoPolicyAllowed(getApplicationContext()))
                    ) {
                return;
            }

            // Also skipped when the overlay policy is enabled but the overlay permission is not
            // granted.
            if (needsOverlayPermission(getApplicationContext())) {
                return;
            }

            AdHuanService.showInterstitial(14, getApplicationContext(), new AdManager.AdListener() {
                @Override
                public void onAdClosed() {
                    AdHuanService.releaseAd(14);
                    AdHuanService.loadAd(14);
                }
            });
        }
    }

    /**
     * When result ads are enabled, the slot 11 interstitial is tried on every open. Otherwise it
     * is tried only when fromResult is false. Either way onAdDismissed runs once: from onAdClosed
     * if the ad showed, or at once if showInterstitial returned false.
     */
    private void showAd(boolean showAd, int adType) {
        if (AdPolicyUtil.isResultAdEnabled(getApplicationContext())) {
            if(!AdHuanService.showInterstitial(11,
                    getApplicationContext(), new AdManager.AdListener() {
                        @Override
                        public void onAdClosed() {
                            BaseFinishActivity.this.onAdDismissed(StringDecoder.decode(""));
                            AdHuanService.releaseAd(11);
                            AdHuanService.loadAd(11);
                        }
                    })) {
                onAdDismissed(StringDecoder.decode(""));
            }
        } else {
            // With result ads off, an outside launch skips this ad entirely, the reverse of the
            // fromResult gate in showInterstitialAd.
            if (fromResult) {
                onAdDismissed(StringDecoder.decode(""));
                return;
            }
            if(!AdHuanService.showInterstitial(11,
                    getApplicationContext(), new AdManager.AdListener() {
                        @Override
                        public void onAdClosed() {
                            BaseFinishActivity.this.onAdDismissed(StringDecoder.decode(""));
                            AdHuanService.releaseAd(11);
                            AdHuanService.loadAd(11);
                        }
                    })) {
                onAdDismissed(StringDecoder.decode(""));
            }
        }
    }

    private void onAdDismissed(String from) {

    }

    /**
     * True only when AdPolicyUtil.isOverlayPolicyEnabled holds and the OverlayPermissionHelper
     * singleton reports no grant. Both checks use the application context.
     */
    private boolean needsOverlayPermission(Context context) {
        return AdPolicyUtil.isOverlayPolicyEnabled(getApplicationContext()) && !OverlayPermissionHelper.getInstance()
                .isGranted(getApplicationContext());
    }

    /**
     * String resource id that initViews puts into txtTitle.
     */
    public abstract int getTitleResId();

    /**
     * Drives button visibility in initViews, the slot loaded in onCreate, the banner in onResume,
     * the release in onDestroy and the event name reported to analytics.
     */
    public abstract int getSourceType();

    @Override
    public void onBackPressed() {
        // The exit ad is requested after finish() with the application context, so it does not
        // rely on this activity's window.
        startActivity(new Intent(BaseFinishActivity.this, MainActivity.class));
        BaseFinishActivity.this.finish();
        showInterstitialAd(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgReturn:
            case R.id.return_home_page: {
                startActivity(new Intent(BaseFinishActivity.this, MainActivity.class));
                BaseFinishActivity.this.finish();
                showInterstitialAd(true);
            }
            break;
            case R.id.tv_junk_clean: {
                startActivity(new Intent(this, JunkCActivity.class));
                finish();
            }
            break;
            case R.id.tv_pb: {
                startActivity(new Intent(this, RbBoostCActivity.class));
                finish();
            }
            break;
            case R.id.tv_applock: {
                // The reset flag defaults to true, so with no stored value the set-password screen
                // opens. Once the flag is false, the verify screen opens instead.
                if (AppHelper.getBooleanPref(this, AppLockConstants.PREF_RESET_KEY, true)) {
                    startActivity(new Intent(this, RPswSetActivity.class));
                } else {
                    startActivity(new Intent(this, RPswVerifyAc.class));
                }
                finish();
            }
            break;
            case R.id.tv_appmanager: {
                // Slot 12 is requested before AppManActivity starts.
                AdHuanService.loadAd(12);
                startActivity(new Intent(this, AppManActivity.class));
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both interstitial slots are loaded before anything can show them. showAd below uses 11,
        // and the back and return paths use 14.
        AdHuanService.loadAd(11);
        AdHuanService.loadAd(14);
        setContentView(R.layout.activity_finish);

        // Must be set before showAd runs, because both showAd and showInterstitialAd branch on it.
        fromResult = getIntent().getBooleanExtra(EventConstants.EXTRA_FROM_OUTSIDE, false);

        initViews(StringDecoder.decode(""), 2);
        // Loads the subclass's slot so that onResume can show it as a banner in adContainer.
        AdHuanService.loadAd(getSourceType());
        showAd(true, 1);

        // The event carries two attributes: the location, or its default, and the event name
        // mapped from the source type.
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(""), locationInfoBean.getLocationOrDefault());
        hashMap.put(StringDecoder.decode(""), EventReporter.getEventName(getSourceType()));
        MobclickAgent.onEvent(this, EventConstants.EVENT_FINISH_PAGE, hashMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the slot loaded in onCreate for this source type.
        AdHuanService.releaseAd(getSourceType());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again each time the screen returns.
        // adContainer has been set by initViews in onCreate by then.
        AdHuanService.showBanner(getSourceType(), adContainer);
    }
}
