/*
 * Hides the activity's result box when run; activity must be set first.
 */
package com.pelraren.goingg.wiss.swee.inside.junk;

import android.view.View;

class ResultBoxHider implements Runnable {
    JunkCActivity activity;

    @Override
    public void run() {
        activity.resultBox.setVisibility(View.GONE);
    }
}
