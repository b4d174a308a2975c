/*
 * Home screen that wires five views to one click handler. Each click maps the view id to a target
 * screen and starts it, and the app-lock entry uses a stored flag to choose between setting and
 * verifying a password.
 */
package com.pelraren.goingg.wiss.swee.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.appmanager.AppManActivity;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.inside.junk.JunkCActivity;
import com.pelraren.goingg.wiss.swee.inside.pb.RbBoostCActivity;
import com.pelraren.goingg.wiss.swee.main.myview.TipsDialog;
import com.pelraren.goingg.wiss.swee.without.applock.AppLockConstants;
import com.pelraren.goingg.wiss.swee.without.applock.RPswSetActivity;
import com.pelraren.goingg.wiss.swee.without.applock.RPswVerifyAc;

/** Home screen: one entry for each job, plus settings. */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tv_junk_clean).setOnClickListener(this);
        findViewById(R.id.tv_pb).setOnClickListener(this);
        findViewById(R.id.tv_appmanager).setOnClickListener(this);
        findViewById(R.id.tv_applock).setOnClickListener(this);
        findViewById(R.id.ib_setting).setOnClickListener(this);
        // A null bundle means a fresh start, so the tips dialog is not shown again when the
        // activity is recreated, for example after rotation.
        if (savedInstanceState == null) {
            new TipsDialog(this).show();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_junk_clean:
                intent = new Intent(this, JunkCActivity.class);
                break;
            case R.id.tv_pb:
                intent = new Intent(this, RbBoostCActivity.class);
                break;
            case R.id.tv_appmanager:
                intent = new Intent(this, AppManActivity.class);
                break;
            case R.id.tv_applock:
                // With no stored value the flag defaults to true, so a first visit goes to
                // password setup; once it reads false, the verify screen opens instead.
                if (AppHelper.getBooleanPref(this, AppLockConstants.PREF_RESET_KEY, true)) {
                    intent = new Intent(this, RPswSetActivity.class);
                } else {
                    intent = new Intent(this, RPswVerifyAc.class);
                }
                break;
            // Any id other than the four above, in practice the settings button, lands here and
            // returns after starting SetActivity. The shared start below therefore runs only for
            // the four assigned cases.
            default:
                startActivity(new Intent(this, SetActivity.class));
                return;
        }
        startActivity(intent);
    }
}
