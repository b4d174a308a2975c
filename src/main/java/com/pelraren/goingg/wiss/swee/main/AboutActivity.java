/*
 * Shows the about screen, putting the app name resource in the title view and AppHelper's version
 * name in the version view.
 */
package com.pelraren.goingg.wiss.swee.main;

import android.os.Bundle;
import android.widget.TextView;

import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;

/** About screen: the app name and version. */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the lookups below, which read their views from this layout.
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_version)).setText(AppHelper.getVersionName());
    }
}
