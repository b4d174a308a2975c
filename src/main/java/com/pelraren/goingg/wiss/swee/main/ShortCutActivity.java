/*
 * Runs on launch: it kills running processes through ProcessUtil, logs an analytics event, and
 * plays an animation on a CircleCleanView placed over the launching element's bounds. When the
 * animation ends, it starts SplashActivity with extras that include the process result string and
 * QuickEndActivity's simple name, then finishes without a transition. layoutForBounds and
 * getStatusBarHeight compute the view's placement. The back key also finishes the activity with no
 * animation.
 */
package com.pelraren.goingg.wiss.swee.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.EventConstants;
import com.pelraren.goingg.wiss.swee.common.QuickEndActivity;
import com.pelraren.goingg.wiss.swee.common.util.ProcessUtil;
import com.pelraren.goingg.wiss.swee.common.view.CircleCleanView;

import java.util.HashMap;

public class ShortCutActivity extends BaseActivity {
    private String tag = ShortCutActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // The kill runs right away in onCreate, before the intent null check, so it happens even
        // when the activity then finishes at once. The result is kept final so the animation
        // listener can put it into the next intent.
        final String processKey = ProcessUtil.killProcessesAndFormat(ProcessUtil.getRunningProcesses(ShortCutActivity.this), ShortCutActivity.this);

        LocationInfoBean locationInfoBean = new LocationInfoBean(this);

        HashMap<String,String> value = new HashMap<String, String>();
        value.put(StringDecoder.decode(""), locationInfoBean.getLocationOrDefault());
        MobclickAgent.onEvent(this, EventConstants.SHORTCUT_OPEN, value);

        if (intent != null) {
            // Passing 0, 0 disables the window transition, so the animated view appears in place.
            overridePendingTransition(0, 0);
            setContentView(R.layout.activity_shortcut);

            CircleCleanView rocketView = findViewById(R.id.rocket_view);
            // getSourceBounds can return null; layoutForBounds then centers the view in the parent
            // instead of placing it at the bounds.
            final Rect sourceBounds = intent.getSourceBounds();
            RelativeLayout root = findViewById(R.id.root);

            root.updateViewLayout(rocketView, layoutForBounds(rocketView, sourceBounds));

            // The value 360 is passed straight to CircleCleanView.startAnimation. Only the end
            // callback acts; the start and repeat callbacks are empty.
            rocketView.startAnimation(360, new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the animation ends, SplashActivity is started first, then this activity
                    // finishes with the exit transition suppressed.
                    Intent intent = new Intent(ShortCutActivity.this, SplashActivity.class);
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    intent.putExtra(StringDecoder.decode(""), processKey);
                    intent.putExtra(StringDecoder.decode(""), QuickEndActivity.class.getSimpleName());
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
        } else {
            finish();
        }
    }

    // Places the view over the launcher icon bounds, or centers it when none are given
    private RelativeLayout.LayoutParams layoutForBounds(View rocketView, Rect bounds) {
        // Edits and returns the view's existing layout params rather than new ones. Example:
        // bounds (100, 400, 244, 544) with a status bar height of 0 give topMargin 400, leftMargin
        // 100, and width and height 144, a square as wide as the bounds.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rocketView.getLayoutParams();
        if (bounds != null) {
            params.topMargin = bounds.top - getStatusBarHeight(1);
            params.leftMargin = bounds.left;
            params.width = bounds.right - bounds.left;
            params.height = params.width;
        } else {
            params.width = params.width;
            params.height = params.width;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        return params;
    }

    /**
     * The argument is unused. On KitKat and later this makes the status and navigation bars
     * translucent and returns 0, so the window lays out under the status bar. On older versions it
     * looks up a dimension resource and returns its pixel size, or 0 when the lookup id is not
     * positive.
     */
    private int getStatusBarHeight(int type) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            int resourceId = getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with no exit animation, and the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onKeyDown(keyCode, event);
	}
}
