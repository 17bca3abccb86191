/*
 * Runs a single WeChat authorization round-trip per launch and sends the returned code where the
 * launch extra says. The screen finishes itself inside the callback, so it stays open only while
 * the request is pending.
 */
package com.cyvovia.normetec.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvovia.normetec.unity.support.UnityHttpSupport;

import app.account.AccountManager;
import modules.social.wechat.api.share.WeChatApi;

/**
 * WeChat sign-in: asks WeChat for an auth code and closes. Opened by Unity
 * (INTENT_EXTRA_FROM_UNITY), the code goes back to Unity as its login result; opened from the
 * app's own screens, the code binds WeChat to the signed-in user. Without a code Unity gets an
 * empty result and nothing is bound.
 */
public class LoginActivity extends Activity {
    public static final String INTENT_EXTRA_FROM_UNITY = "INTENT_EXTRA_FROM_UNITY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once before the request so the callback sees a fixed value; a missing extra counts
        // as opened from the app's own screens.
        final boolean fromUnity = getIntent().getBooleanExtra(INTENT_EXTRA_FROM_UNITY, false);
        WeChatApi.getInstance().sendAuthRequest(code -> {
            if (!TextUtils.isEmpty(code)) {
                // Any non-empty code is stored on AccountManager, whichever branch follows.
                AccountManager.getInstance().setWeChatCode(code);
            }
            if (fromUnity) {
                // The code goes to Unity as received, empty or null included.
                UnityHttpSupport.instance.weChatLoginResult(code);
            } else if (!TextUtils.isEmpty(code)) {
                UnityHttpSupport.instance.userBindWeChat(code);
            }
            // Nothing else here finishes the screen, so it stays open until the callback runs.
            finish();
        });
    }
}
