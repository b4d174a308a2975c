/*
 * Hosts the unlock-password setup screen. onCreate stores PREF_SETTING_KEY as true, reads the
 * launch source and wires a NumberPasswordView whose completion listener decides when setup is
 * done. On a completion reported as finished, it opens RAppSuoActivity with the same source and
 * closes itself. Back follows the same source-based return to MainActivity as the other app-lock
 * screens, and an analytics event is sent at the end of onCreate.
 */
package com.pelraren.goingg.wiss.swee.without.applock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivel.dc.internal.bean.LocationInfoBean;
import com.belrivan.cleaner.StringDecoder;
import com.umeng.analytics.MobclickAgent;
import com.pelraren.goingg.wiss.swee.R;
import com.pelraren.goingg.wiss.swee.common.BaseActivity;
import com.pelraren.goingg.wiss.swee.common.EventConstants;
import com.pelraren.goingg.wiss.swee.common.util.AppHelper;
import com.pelraren.goingg.wiss.swee.main.MainActivity;

import java.util.HashMap;

/**
 * 解锁密码设置页面
 */
public class RPswSetActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private NumberPasswordView passwordView;
    private ImageView backButton;

    // 设置步骤
    private int setupStep = 1;

    // 启动来源
    private String sourcePage = "";

    /**
     * When sourcePage matches either decoded value, MainActivity is started with CLEAR_TOP before
     * super closes this screen. Otherwise back just closes it.
     */
    @Override
    public void onBackPressed() {
        // 来源匹配时回到主页面
        if (StringDecoder.decode("").equals(sourcePage)
                || StringDecoder.decode("").equals(sourcePage)) {
            // 跳转到主Activity
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * Only the back icon is handled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: // 返回按钮
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * PREF_SETTING_KEY is written true here and written false by the verify screen, so the latest
     * screen opened sets the stored mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_password_set);

        // 获取启动来源
        sourcePage = getIntent().getStringExtra(StringDecoder.decode(""));

        // 设置状态SETTING
        AppHelper.saveBoolean(this, AppLockConstants.PREF_SETTING_KEY, true);

        // 初始化View
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        passwordView = findViewById(R.id.cv_password);

        // 设定密码完成的监听事件
        passwordView.setCompletedListener(new NumberPasswordView.CompletedListener() {
            @Override
            public void onCompleted(boolean finish) {
                // Only a completion reported as finished leaves the screen; false keeps the user
                // on it.
                if (finish) {
                    // 跳转到应用锁设置页面
                    Intent intent = new Intent(RPswSetActivity.this, RAppSuoActivity.class);
                    // CLEAR_TOP removes any screens above an existing RAppSuoActivity instance in
                    // the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The source is passed on so RAppSuoActivity's back button applies the same
                    // return rule.
                    intent.putExtra(StringDecoder.decode(""), sourcePage);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // 设置标题
        titleView.setText(getResources().getString(R.string.title_lock));

        // 绑定点击事件监听
        backButton.setOnClickListener(RPswSetActivity.this);
        // Any exception while building or sending the analytics event is swallowed, so a failure
        // there does not stop the screen.
        try {
            LocationInfoBean addressInfoJson = new LocationInfoBean(this);
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(""), addressInfoJson.getLocationOrDefault());
            MobclickAgent.onEvent(this, EventConstants.EVENT_PASSWORD_SET, map);
        } catch (Exception e) {
        }
    }
}
