package com.pelraren.goingg.wiss.swee.common;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.main.BaseFinishActivity;

public class QuickEndActivity extends BaseFinishActivity {
    @Override
    public int getTitleResId() {
        return R.string.boost_finish_clean;
    }


    @Override
    public int getSourceType() {
        return 6;
    }


}
