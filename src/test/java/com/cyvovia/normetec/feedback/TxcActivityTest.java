/*
 * Opens TxcActivity with profile extras while a GameServer on port 18080 answers, then checks the
 * page post the activity makes to its WebView. PostRecordingWebView replaces Robolectric's WebView
 * shadow for this class and stores the last posted url and form in static fields. The test polls
 * those fields until a url appears. It then requires exactly one withdraw history request and a
 * form carrying the nickname, an https avatar, the level and the red pack amount.
 */
package com.cyvovia.normetec.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import standin.server.GameServer;

/** Opened as the settings feedback row does: after the withdraw history answers, the feedback page is posted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TxcActivityTest.PostRecordingWebView.class)
public class TxcActivityTest {
    /** Robolectric's WebView drops postUrl; this one keeps what was posted. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Static so the test can read it without a reference to the shadow instance; it stays null
         * until postUrl has run.
         */
        static String url;
        static String data;

        @Implementation
        protected void postUrl(String postUrl, byte[] postData) {
            url = postUrl;
            // Decoded with the default charset; the form is URL-encoded, so its text is plain
            // ASCII.
            data = new String(postData);
        }
    }

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameServer(18080, "loopbackGameKey1", "loopbackLogKey01").start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postsTheFeedbackPageOnceTheHistoryHasAnswered() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so any permission check it makes during setup
        // already sees the grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(c, TxcActivity.class).putExtra("headImageUrl", "").putExtra("userName", "player")
                .putExtra("level", 12).putExtra("redPack", 3.5f);
        TxcActivity a = Robolectric.buildActivity(TxcActivity.class, intent).setup().get();
        // Up to 1000 rounds of 10 ms sleep plus a looper idle, about 10 s, ending as soon as
        // postUrl has recorded a url.
        for (int i = 0; i < 1000 && PostRecordingWebView.url == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, server.count("wallet/cash/history"));
        assertTrue(PostRecordingWebView.url, PostRecordingWebView.url.endsWith("?d-wx-push=1"));
        String form = PostRecordingWebView.data;
        assertTrue(form, form.startsWith("nickname=player&avatar=https%3A%2F%2F") && form.contains("%22level%22%3A12") && form.contains("3.50"));
    }
}
