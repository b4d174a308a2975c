/*
 * Draws a white 270-degree arc, and startAnimation(int, listener) turns the whole view about its
 * centre by the given degrees over one second, reporting start, repeat and end to the listener.
 */
package com.pelraren.goingg.wiss.swee.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

// The shortcut's boost circle: an arc turned by the given degrees over the launcher icon, then the listener is told.
public class CircleCleanView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleCleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 8 px inset keeps the 8 px stroke, which straddles the oval's edge, inside the view
        // bounds.
        canvas.drawArc(new RectF(8, 8, getWidth() - 8, getHeight() - 8), 0, 270, false, paint);
    }

    public void startAnimation(int degrees, Animation.AnimationListener listener) {
        RotateAnimation rotate = new RotateAnimation(0, degrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setAnimationListener(listener);
        // Calls View.startAnimation(Animation), the one-argument overload, not this method again.
        startAnimation(rotate);
    }
}
