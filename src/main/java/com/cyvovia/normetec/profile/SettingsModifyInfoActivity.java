/*
 * Builds a read-only info screen from intent extras: two text values and three bound-state labels.
 * The labels use SettingsBindAccountActivity.showBound, so both screens word the states alike.
 */
package com.cyvovia.normetec.profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.happy.quiz.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import app.game.core.platform.util.StatusBarHelper;

/**
 * The user's info as the settings screen passes it (extras headImageUrl, userName, isPhoneBind,
 * isWeixinBind, isQQBind): picture address, nickname and which accounts are bound.
 */
public class SettingsModifyInfoActivity extends HSAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.apply(this);
        setContentView(R.layout.activity_settings_modify_info);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // The picture address is shown as plain text, not loaded as an image. A missing extra
        // gives null, which the TextView shows as empty.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.modify_portrait_value)).setText(intent.getStringExtra("headImageUrl"));
        ((TextView) findViewById(R.id.modify_username_value)).setText(intent.getStringExtra("userName"));
        // Missing bind extras read as false, the same default the bound-accounts screen uses.
        SettingsBindAccountActivity.showBound(this, R.id.modify_mobile_state, intent.getBooleanExtra("isPhoneBind", false));
        SettingsBindAccountActivity.showBound(this, R.id.modify_weixin_state, intent.getBooleanExtra("isWeixinBind", false));
        SettingsBindAccountActivity.showBound(this, R.id.modify_qq_state, intent.getBooleanExtra("isQQBind", false));
    }
}
