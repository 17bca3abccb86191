/*
 * Fills three status labels from booleans in the launching intent. It reads no account data
 * itself, so it shows only what the caller put in the extras.
 */
package com.cyvovia.normetec.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.happy.quiz.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import app.game.core.platform.util.StatusBarHelper;

/**
 * Which accounts are bound, as the settings screen passes it (extras isPhoneBind, isWeixinBind,
 * isQQBind).
 */
public class SettingsBindAccountActivity extends HSAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.apply(this);
        setContentView(R.layout.activity_settings_bind_account);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        Intent intent = getIntent();
        // A missing extra reads as false, so its label shows the not-bound text.
        showBound(this, R.id.bind_mobile_state, intent.getBooleanExtra("isPhoneBind", false));
        showBound(this, R.id.bind_weixin_state, intent.getBooleanExtra("isWeixinBind", false));
        showBound(this, R.id.bind_qq_state, intent.getBooleanExtra("isQQBind", false));
    }

    /**
     * SettingsModifyInfoActivity uses this too. It casts the view to TextView, so viewId must name
     * a TextView in the current layout.
     */
    static void showBound(Activity activity, int viewId, boolean bound) {
        ((TextView) activity.findViewById(viewId)).setText(bound ? R.string.settings_modify_binded : R.string.settings_modify_bind);
    }
}
