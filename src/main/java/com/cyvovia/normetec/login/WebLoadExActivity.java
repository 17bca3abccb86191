/*
 * Shows a web page whose address arrives in the "WEB_LOAD_URL" intent extra, keeping exactly one
 * of three views visible at a time: the web content, a progress indicator or an error label.
 * onCreate binds the views, then configureWebView installs the settings and client, then loadPage
 * starts the load, so the client is in place before the first load's callbacks fire. The client
 * callbacks and loadFailed act as a small state machine: a page start clears the flag and shows
 * loading, error callbacks set it, and page finish picks the error or content view from it.
 */
package com.cyvovia.normetec.login;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.happy.quiz.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import normetec.event.Analytics;

import java.util.concurrent.atomic.AtomicBoolean;

public class WebLoadExActivity extends HSAppCompatActivity {
    /**
     * Records whether the current load hit a page or SSL error. onPageFinished reads it to choose
     * between the error view and the content view. It is set to true on failure and cleared when
     * the next page starts.
     */
    public AtomicBoolean loadFailed = new AtomicBoolean(false);
    public WebView webContentView;
    public ProgressBar loadingView;
    public TextView errorView;
    public String url;

    /**
     * JavaScript and DOM storage are turned on, while file access and password saving are turned
     * off. Wide viewport with overview mode fits pages to the screen width, and zoom works by
     * gesture without on-screen controls.
     */
    public final void configureWebView() {
        webContentView.getSettings().setJavaScriptEnabled(true);
        webContentView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webContentView.getSettings().setAllowFileAccess(false);
        webContentView.getSettings().setLoadWithOverviewMode(true);
        webContentView.getSettings().setUseWideViewPort(true);
        webContentView.getSettings().setSupportZoom(true);
        webContentView.getSettings().setBuiltInZoomControls(false);
        webContentView.getSettings().setDomStorageEnabled(true);
        webContentView.getSettings().setSavePassword(false);
        // The mixed-content setting exists only from Lollipop on, so older devices keep the
        // WebView default.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webContentView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webContentView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the superclass result lets the WebView load the link itself inside
                // this screen.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // An error callback can arrive before this one, so the flag decides the view.
                // Example: a failed host lookup runs onPageStarted (flag false, loading shown),
                // then onReceivedError (flag true, error shown), then onPageFinished, which sees
                // true and keeps the error view instead of showing blank content.
                if (loadFailed.get()) {
                    showError();
                } else {
                    showContent();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The flag is cleared first so that a failure from an earlier navigation cannot
                // carry over into this one.
                loadFailed.set(false);
                showLoading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // compareAndSet leaves an already-true flag unchanged, so several errors during
                // one load act like one.
                loadFailed.compareAndSet(false, true);
                showError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Unlike onReceivedError, this does not switch views; the error view appears once
                // onPageFinished reads the flag.
                loadFailed.compareAndSet(false, true);
                if (handler != null) {
                    try {
                        // Cancelling stops the request rather than going on past the certificate
                        // error.
                        handler.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void showContent() {
        webContentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public final void showError() {
        webContentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public final void showLoading() {
        webContentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public final void loadPage() {
        showLoading();
        try {
            // Any exception from reading the extra or from loadUrl is only printed, and the
            // loading view stays on screen.
            url = getIntent().getStringExtra("WEB_LOAD_URL");
            webContentView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The key path logs after the default back handling; the on-screen button logs the same
        // event with the source "button" instead.
        Analytics.trackEvent("back_pneumonia", "source", "back_key");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_load_ex);
        webContentView = findViewById(R.id.web_content_view);
        loadingView = findViewById(R.id.web_loading_view);
        errorView = findViewById(R.id.web_error_view);
        findViewById(R.id.button_back_from_webview).setOnClickListener(v -> {
            Analytics.trackEvent("back_pneumonia", "source", "button");
            finish();
        });
        configureWebView();
        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
