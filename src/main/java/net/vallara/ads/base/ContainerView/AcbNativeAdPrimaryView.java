/*
 * Builds on the icon view. The inherited image is set to crop and fill, and a hidden centered
 * image view is stacked above it. Markup loading adds a full-size WebView on top once and reuses
 * it, and a custom view replaces every child.
 */
package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * The main area of a native ad: the ad image (loaded as the icon view loads its image), the ad's
 * HTML markup, or a vendor's own view (video) set in place of both.
 */
public class AcbNativeAdPrimaryView extends AcbNativeAdIconView {
    private ImageView progressBar;
    private WebView webView;

    public AcbNativeAdPrimaryView(Context context) {
        super(context);
        init(context);
    }

    public AcbNativeAdPrimaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both classes have their own private init, so the super constructor adds the image view first
     * and this one then stacks the progress view over it.
     */
    private void init(Context context) {
        getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        progressBar = new ImageView(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public ImageView getNormalImageView() {
        return getImageView();
    }

    public ImageView getProgressBar() {
        return progressBar;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setImageViewScaleType(ImageView.ScaleType scaleType) {
        getImageView().setScaleType(scaleType);
    }

    /**
     * Shows the vendor's own view (for example a video view) instead of the image.
     */
    public void setCustomView(View view) {
        // Every child is removed, including the image, the progress view and any WebView, so only
        // the given view is shown.
        removeAllViews();
        // A view can have only one parent, and adding it while it is still attached elsewhere
        // throws, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Renders the ad's HTML markup in a WebView over the image.
     */
    public void loadAdMarkup(Context context, String markup) {
        if (webView == null) {
            webView = new WebView(context);
            addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // With a null base URL, the markup loads with about:blank as its base.
        webView.loadDataWithBaseURL(null, markup, "text/html", "utf-8", null);
    }
}
