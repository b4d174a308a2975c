/*
 * Runs the boost animation: setIconList supplies the app icons and setMemory the centred memory
 * text, then startBoost adds each icon at the centre and shrinks it away, with the starts
 * staggered across 2.5 seconds. stopBoost takes the icons off again and calls the BoostListener,
 * so a listener must be set before it runs. Nothing inside the view calls stopBoost, so the caller
 * decides when the boost ends.
 */
package com.pelraren.goingg.wiss.swee.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// The boost animation: the selected apps' icons shrink away one after another over the freed memory, then the listener is told.
public class BoostProgressView extends FrameLayout {

    public interface BoostListener {
        void onBoostFinished();
    }

    private List<View> iconList = new ArrayList<View>();
    private TextView memoryText;
    private BoostListener boostListener;

    public BoostProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        memoryText = new TextView(context);
        addView(memoryText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setIconList(List<View> iconList) {
        this.iconList = iconList;
    }

    public void setMemory(int memory, String unit) {
        memoryText.setText(memory + unit);
    }

    public void setBoostListener(BoostListener boostListener) {
        this.boostListener = boostListener;
    }

    public void startBoost() {
        // Each icon is a square one fifth of the screen width, e.g. 216 px on a 1080 px wide
        // screen.
        int size = getResources().getDisplayMetrics().widthPixels / 5;
        for (int i = 0; i < iconList.size(); i++) {
            View icon = iconList.get(i);
            addView(icon, new LayoutParams(size, size, Gravity.CENTER));
            ScaleAnimation shrink = new ScaleAnimation(1f, 0f, 1f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            shrink.setDuration(400);
            // Spreads the starts evenly over 2500 ms: with 5 icons they begin at 0, 500, 1000,
            // 1500 and 2000 ms. An empty list never enters the loop, so the size is never zero
            // here.
            shrink.setStartOffset(i * 2500L / iconList.size());
            // Keeps each icon at scale zero after its shrink until stopBoost clears the animation.
            shrink.setFillAfter(true);
            icon.startAnimation(shrink);
        }
    }

    public void stopBoost() {
        for (View icon : iconList) {
            icon.clearAnimation();
            removeView(icon);
        }
        boostListener.onBoostFinished();
    }
}
