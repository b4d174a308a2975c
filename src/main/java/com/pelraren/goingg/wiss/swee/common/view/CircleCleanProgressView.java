/*
 * A plain View with only the layout constructor, so it draws nothing beyond what View itself
 * draws.
 */
package com.pelraren.goingg.wiss.swee.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Circle on the junk result page.
public class CircleCleanProgressView extends View {
    public CircleCleanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
