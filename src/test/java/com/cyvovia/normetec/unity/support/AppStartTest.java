/*
 * Starts UnitySupportPlayerActivity as a fresh install, against one GameServer on port 18080
 * shared by the whole class. startAndAgree resets the account session and UnityPlayer's message
 * log, builds the activity, clicks agree, and grants every permission the activity then requests.
 * The first test expects one more login request and UserProfileSuccess before
 * GameStatusMessageSuccess. The second forces a code on the login reply and expects the
 * restriction dialog instead of a profile. Login counts are compared with a snapshot because the
 * server's log spans both tests.
 */
package com.cyvovia.normetec.unity.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.happy.quiz.cn.R;
import com.unity3d.player.UnityPlayer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.AccountManager;
import app.ad.sdk.remote.RemoteConfig;
import standin.server.GameServer;

/** The app starts as the manifest says; once the user agrees and grants, login, profile and status reach Unity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServer(18080, "loopbackGameKey1", "loopbackLogKey01").start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Gives the method names of every message UnityPlayer has recorded since the last
     * clearMessages, in send order.
     */
    private static List<String> unityMethods() {
        List<String> methods = new ArrayList<>();
        for (UnityPlayer.Message m : UnityPlayer.getMessages()) {
            methods.add(m.method);
        }
        return methods;
    }

    /** Starts the launcher; the user agrees to the privacy page and grants what it asks for. */
    private static UnitySupportPlayerActivity startAndAgree() {
        AccountManager.getInstance().resetSession(); // a fresh install: the session of an earlier test is gone
        UnityPlayer.clearMessages();
        UnitySupportPlayerActivity activity = Robolectric.buildActivity(UnitySupportPlayerActivity.class).setup().get();
        activity.findViewById(R.id.privacy_button_agree).performClick();

        // The agree click is what triggers the request, so the requested permissions are read back
        // rather than listed here.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant makes later permission checks pass, and the callback delivers the same result
        // to the launcher as the system would.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        return activity;
    }

    @Test
    public void agreeingLogsInAndSendsProfileThenStatusToUnity() throws Exception {
        // RemoteConfig's BaseUrl must point at the local server, or no request would reach it.
        assertTrue(RemoteConfig.getString("Application", "BaseUrl").startsWith("http://127.0.0.1:18080"));
        int logins = server.count("user/v2/login");
        startAndAgree();
        // Up to 300 rounds of looper idle plus 50 ms, about 15 s, ending once the status message
        // has arrived.
        for (int i = 0; i < 300 && !unityMethods().contains("GameStatusMessageSuccess"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<String> methods = unityMethods();
        int profile = methods.indexOf("UserProfileSuccess");
        // Fails with the full method list, so a wrong order shows what arrived.
        assertTrue(methods.toString(), profile >= 0 && methods.indexOf("GameStatusMessageSuccess") > profile);
        assertTrue(server.count("user/v2/login") == logins + 1 && server.count("user_status") >= 1);
    }

    @Test
    public void restrictedDeviceStopsAtTheRestrictionDialog() throws Exception {
        server.forceCode("user/v2/login", 50118);
        try {
            UnitySupportPlayerActivity activity = startAndAgree();
            for (int i = 0; i < 300 && ShadowDialog.getShownDialogs().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
            assertTrue(shadowOf(dialog).getMessage().toString()
                    .startsWith(activity.getString(R.string.device_already_un_register)));
            assertFalse(unityMethods().contains("UserProfileSuccess"));
        } finally {
            // Set back to 0 in finally, so a failed assertion does not leave later logins answered
            // with the forced code.
            server.forceCode("user/v2/login", 0);
        }
    }
}
