/*
 * A ListView subclass whose four constructors each pass their arguments to the matching ListView
 * constructor, so it can be created in code or inflated from XML with or without a style. Touch
 * events go through ListView's own dispatch.
 */
package com.pelraren.goingg.wiss.swee.main.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {

	public ScrollDisabledListView(Context context) {
		super(context);
	}
	public ScrollDisabledListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

	/**
	 * Hands the event to ListView and returns its result, so touch handling and scrolling are
	 * ListView's.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
    	return super.dispatchTouchEvent(ev);
	}

}
