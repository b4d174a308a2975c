/*
 * Plays a cleaning animation for the size named in the starting intent, then shows a finished
 * state and hands over to RbCleanFinishActivity. An image spins for a time set by that size. When
 * the spin ends, a handler waits one second, switches to the finish layout, waits one more second,
 * starts the result screen and closes this one. onStop drops the pending handler steps, and
 * onRestart replays the finish once the spin is over. Ad slot 29 is loaded on create, shown in the
 * banner container on each resume and released on destroy.
 */
package com.pelraren.goingg.wiss.swee.inside.junk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivel.dc.internal.service.AdHuanService;
import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.EventConstants;

public class RuJunkCleaningActivity extends BaseActivity {

    private RelativeLayout cleaningContainer;
    private RelativeLayout finishContainer;
    private RelativeLayout cleaningLayout;
    private TextView cleaningSizeText;
    private ViewGroup adContainer;
    private ImageView rotateImage;
    private ImageView completeImage;
    private ImageView trashImage;
    private RelativeLayout.LayoutParams layoutParams;
    private TextView junkSizeLabel;
    private TextView junkUnitLabel;
    private int junkSize;
    private String junkUnit;
    /**
     * With the defaults, each turn takes 2000 ms and repeats 3 times, so there are four turns over
     * 8 seconds. onCreate may lower both values before startRotation reads them.
     */
    private int animDuration = 2000;
    private int repeatCount = 3;


    private int layoutWidth = 100;
    private int layoutHeight = 100;
    private Handler handler;
    private boolean animationDone;

    /**
     * Spins rotateImage about its centre from 0 to 359 degrees at constant speed, restarting each
     * turn. The total time is animDuration × (repeatCount + 1).
     */
    private void startRotation(String loadMarketType, boolean ischanged) {
        RotateAnimation rotAnim = new RotateAnimation(0, 359,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotAnim.setDuration(animDuration);
        rotAnim.setRepeatMode(Animation.RESTART);
        rotAnim.setRepeatCount(repeatCount);

        rotAnim.setInterpolator(new LinearInterpolator());
        rotAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (rotateImage != null) {
                    rotateImage.clearAnimation();
                }
                animationDone = true;
                // Clearing the handler first drops any step queued earlier, so only this delayed
                // finish runs. Without a handler, the finish is shown at once.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFinishState(true, StringDecoder.decode(""));
                        }
                    }, 1000);
                } else {
                    showFinishState(true, StringDecoder.decode(""));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

        });
        rotateImage.startAnimation(rotAnim);

    }

    /**
     * Hides the cleaning container and the trash image, and shows the size tip and the second
     * finish layout. finishContainer is made visible and then hidden again, so it ends up hidden.
     * The result screen is scheduled on the same handler, so onStop can still cancel it.
     */
    private void showFinishState(boolean loadMarketType, String ischanged) {
        cleaningContainer.setVisibility(View.GONE);
        trashImage.setVisibility(View.GONE);
        finishContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_size_tip).setVisibility(View.VISIBLE);
        finishContainer.setVisibility(View.GONE);
        findViewById(R.id.rl_cleaning_finish2).setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startResultActivity();
            }
        }, 1000);
    }

    private void startResultActivity() {
        Intent intent = new Intent(this, RbCleanFinishActivity.class);
        // Sends the size text, such as junkSize 120 joined to the unit string, this class's simple
        // name and a false flag. It also forwards EXTRA_FROM_OUTSIDE from the starting intent,
        // which is false when absent. finish() removes this screen, so Back does not return to the
        // animation.
        intent.putExtra(StringDecoder.decode(""), junkSize + junkUnit);
        intent.putExtra(StringDecoder.decode(""), RuJunkCleaningActivity.class.getSimpleName());
        intent.putExtra(StringDecoder.decode(""), false);
        intent.putExtra(EventConstants.EXTRA_FROM_OUTSIDE, getIntent().getBooleanExtra(EventConstants.EXTRA_FROM_OUTSIDE, false));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_cleaning);
        AdHuanService.loadAd(29);

        cleaningContainer = findViewById(R.id.rl_junk_cleaning);
        finishContainer = findViewById(R.id.rl_cleaning_finish);
        cleaningSizeText = findViewById(R.id.junk_cleaning_size);
        rotateImage = findViewById(R.id.junk_cleaning_rotate_posi);
        trashImage = findViewById(R.id.junk_trash);
        completeImage = findViewById(R.id.junk_cleaning_complete);
        adContainer = findViewById(R.id.adbanner_container);

        // A missing size extra reads as 0.
        junkSize = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        junkUnit = getIntent().getStringExtra(StringDecoder.decode(""));
        cleaningSizeText.setText(junkSize + junkUnit);
        // A zero size gives a single 1000 ms turn. Because && binds tighter than ||, the repeats
        // also drop to 0, leaving one 2000 ms turn, in two cases: the size is under 50 with the
        // first unit, or the unit matches the second string at any size.
        if (junkSize == 0) {
            animDuration = 1000;
            repeatCount = 0;
        } else if (junkSize < 50 && junkUnit.equalsIgnoreCase(StringDecoder.decode("")) || junkUnit.equalsIgnoreCase(StringDecoder.decode(""))) {
            repeatCount = 0;
        }
        cleaningLayout = findViewById(R.id.rl_junkcleaning);
        layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);

        // Created before startRotation so the animation's end listener finds a handler.
        handler = new Handler();
        startRotation(StringDecoder.decode(""), true);
        junkSizeLabel = findViewById(R.id.junk_size);
        junkUnitLabel = findViewById(R.id.junk_unit);
        junkSizeLabel.setText(String.valueOf(junkSize));
        junkUnitLabel.setText(junkUnit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdHuanService.releaseAd(29);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad is shown again on every resume, not only on the first.
        AdHuanService.showAd(29, adContainer);
    }

    @Override
    protected void onStop() {
        super.onStop();
        animationDone = true;
        // Cancels any queued finish or result-screen launch while the screen is hidden.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (rotateImage.getAnimation() == null) { // the rotation has ended: post the finish that onStop dropped
            showFinishState(true, StringDecoder.decode(""));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
