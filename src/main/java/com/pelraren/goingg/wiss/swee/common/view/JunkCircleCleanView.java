package com.pelraren.goingg.wiss.swee.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Circle shown behind the junk size while scanning.
public class JunkCircleCleanView extends View {
    public JunkCircleCleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
