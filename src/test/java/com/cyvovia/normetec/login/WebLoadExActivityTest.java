/*
 * Builds WebLoadExActivity with a WEB_LOAD_URL extra pointing at port 1 of the local host. It
 * checks that the WebView was told to load that url and that the loading view shows. It then
 * replays a failed page load through the WebViewClient the activity installed and expects the
 * error view.
 */
package com.cyvovia.normetec.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opened as the settings rows do (WEB_LOAD_URL): the page loads; the error view shows after a failed load. */
@RunWith(RobolectricTestRunner.class)
public class WebLoadExActivityTest {
    @Test
    public void loadsTheUrlAndShowsTheErrorViewAfterAFailedLoad() {
        String url = "http://127.0.0.1:1/terms.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLoadExActivity.class).putExtra("WEB_LOAD_URL", url);
        WebLoadExActivity a = Robolectric.buildActivity(WebLoadExActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(a.webContentView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.loadingView.getVisibility());

        WebViewClient client = shadowOf(a.webContentView).getWebViewClient();
        // Robolectric's WebView never fetches anything, so the callbacks are invoked by hand in
        // the platform's order: started, error, finished. -2 is WebViewClient.ERROR_HOST_LOOKUP.
        client.onPageStarted(a.webContentView, url, null);
        client.onReceivedError(a.webContentView, -2, "host lookup", url);
        client.onPageFinished(a.webContentView, url);
        assertEquals(View.VISIBLE, a.errorView.getVisibility());
    }
}
