/*
 * Opens no layout: on creation it hands the running processes to ProcessUtil and packs the
 * returned size text and the result page's class name into extras for SplashActivity. It then
 * starts that activity and finishes at once.
 */
package com.pelraren.goingg.wiss.swee.without.unlock;

import android.content.Intent;
import android.os.Bundle;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.util.ProcessUtil;
import com.pelraren.goingg.wiss.swee.main.SplashActivity;

/** Unlock clean: frees memory, then opens its result page through SplashActivity. */
public class RbUnLockCA extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String size = ProcessUtil.killProcessesAndFormat(ProcessUtil.getRunningProcesses(this), this);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), size);
        intent.putExtra(StringDecoder.decode(""), RbUnLockFiAc.class.getSimpleName());
        startActivity(intent);
        // Finishing removes this screen from the back stack, so backing out of the splash does not
        // return here.
        finish();
    }
}
