package com.pelraren.goingg.wiss.swee.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.util.SizeUtil;

public class WebActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private ImageView backButton;
    private TextView titleView;
    private ImageButton settingsButton;

    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.wb_privacy);
        settingsButton = findViewById(R.id.ib_setting);
        settingsButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadContent() {
        if (!SizeUtil.isEmptyText(url) && url.equals(StringDecoder.decode(""))) {
            webView.loadUrl(AppConstants.POLICY_URL);
            titleView.setText(R.string.Privacy_Policy);
        } else if (!SizeUtil.isEmptyText(url) && url.equals(StringDecoder.decode(""))) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent its = getIntent();
        if (its != null) {
            url = its.getStringExtra(StringDecoder.decode(""));
        }
        try {
            bindViews();
            loadContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
