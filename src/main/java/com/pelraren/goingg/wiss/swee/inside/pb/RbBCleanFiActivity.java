/*
 * A BaseFinishActivity for the memory boost that gives the shared finish page the boost title and
 * source type 3.
 */
package com.pelraren.goingg.wiss.swee.inside.pb;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.main.BaseFinishActivity;

// The result page after a memory boost.
public class RbBCleanFiActivity extends BaseFinishActivity {
    @Override
    public int getTitleResId() {
        return R.string.memory_boost;
    }

    @Override
    public int getSourceType() {
        return 3;
    }
}
