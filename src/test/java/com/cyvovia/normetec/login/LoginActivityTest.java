/*
 * Starts LoginActivity with the from-Unity extra and reads the first message it sends to
 * UnityPlayer. login clears UnityPlayer's recorded messages, creates the activity and drains the
 * main looper. It returns the WeChatLoginResult payload addressed to NativeCallback. The test runs
 * login once with WeChatApi reporting installed and once reporting not installed. tearDown
 * restores the installed flag and clears the player set on UnityHttpSupport, because both are
 * shared singletons that later tests see.
 */
package com.cyvovia.normetec.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyvovia.normetec.unity.support.UnityHttpSupport;
import com.tormerio.app.framework.HSApplication;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import modules.social.wechat.api.share.WeChatApi;

/** WeChat sign-in from Unity: WeChat's auth code comes back to Unity as WeChatLoginResult, empty without WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        WeChatApi.getInstance().setInstalled(true);
        UnityHttpSupport.instance.setUnityPlayer(null);
    }

    private static String login() {
        UnityPlayer.clearMessages();
        Intent intent = new Intent(HSApplication.getContext(), LoginActivity.class).putExtra("INTENT_EXTRA_FROM_UNITY", true);
        // Only create runs, not full setup; the activity must finish by itself once the looper is
        // idle.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        UnityPlayer.Message message = UnityPlayer.getMessages().get(0);
        assertEquals("NativeCallback", message.gameObject);
        assertEquals("WeChatLoginResult", message.method);
        return message.message;
    }

    @Test
    public void authCodeReachesUnity() {
        // A UnityPlayer is handed to UnityHttpSupport first, so the login result has a player to
        // be sent through.
        UnityHttpSupport.instance.setUnityPlayer(new UnityPlayer(HSApplication.getContext()));
        assertTrue(login().length() > 0);
        WeChatApi.getInstance().setInstalled(false);
        assertEquals("", login());
    }
}
