/*
 * Shows a one-button new-user reward screen. Tapping the button logs a 5000-coin "new_user" grant,
 * clears the "isNewUser" preference and closes the screen. onDestroy clears the flag again, so it
 * ends up false however the screen is left.
 */
package com.cyvovia.normetec.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.happy.quiz.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;
import com.cyvovia.normetec.unity.support.NativeAPI;

public class NewUserRewardActivity extends HSAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_reward);

        findViewById(R.id.new_user_reward_button).setOnClickListener(v -> {
            NativeAPI.logEventCoinAdd("new_user", 5000);
            clearNewUserFlag(NewUserRewardActivity.this);
            finish();
        });
    }

    public static void clearNewUserFlag(Context context) {
        // commit writes synchronously, so the flag is stored before the caller goes on to finish
        // or destroy the screen.
        context.getSharedPreferences("PrivacySharedPreferences", Context.MODE_PRIVATE)
                .edit().putBoolean("isNewUser", false).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearNewUserFlag(this);
    }
}
