/*
 * Result screen for a junk clean that gives the base finish activity the junk_clean title and
 * source type 4.
 */
package com.pelraren.goingg.wiss.swee.inside.junk;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.main.BaseFinishActivity;

public class RbCleanFinishActivity extends BaseFinishActivity {
    @Override
    public int getTitleResId() {
        return R.string.junk_clean;
    }

    @Override
    public int getSourceType() {
        return 4;
    }
}
