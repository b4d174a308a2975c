/*
 * Supplies BaseFinishActivity with the unlock-clean title and a source type read from the
 * launching intent.
 */
package com.pelraren.goingg.wiss.swee.without.unlock;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.main.BaseFinishActivity;

/** Result page of the unlock clean (source type 9). */
public class RbUnLockFiAc extends BaseFinishActivity {

    @Override
    public int getTitleResId() {
        return R.string.finish_unlock_clean;
    }

    @Override
    public int getSourceType() {
        // Falls back to 9 when the intent carries no such int extra.
        return getIntent().getIntExtra(StringDecoder.decode(""), 9);
    }
}
