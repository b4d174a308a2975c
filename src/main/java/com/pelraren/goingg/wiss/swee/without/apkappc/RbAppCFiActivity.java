/*
 * A finish screen that supplies its title resource and reads its source type from an intent extra,
 * falling back to 8 when the extra is absent.
 */
package com.pelraren.goingg.wiss.swee.without.apkappc;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.main.BaseFinishActivity;

public class RbAppCFiActivity extends BaseFinishActivity{

	@Override
	public int getTitleResId() {
		return R.string.finish_unlock_clean;
	}

	@Override
	public int getSourceType() {
		return getIntent().getIntExtra(StringDecoder.decode(""),
				8);
	}
}
