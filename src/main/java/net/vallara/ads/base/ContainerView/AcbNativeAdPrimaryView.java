package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

/**
 * The main area of a native ad: the ad image, the ad's HTML markup, or a vendor's own view (video)
 * set in place of both.
 */
public class AcbNativeAdPrimaryView extends FrameLayout {
    private ImageView normalImageView;
    private ImageView progressBar;
    private WebView webView;
    private int targetWidth;
    private int targetHeight;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public AcbNativeAdPrimaryView(Context context) {
        super(context);
        init(context);
    }

    public AcbNativeAdPrimaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        normalImageView = new ImageView(context);
        normalImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(normalImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ImageView(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public ImageView getNormalImageView() {
        return normalImageView;
    }

    public ImageView getProgressBar() {
        return progressBar;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setImageViewScaleType(ImageView.ScaleType scaleType) {
        normalImageView.setScaleType(scaleType);
    }

    public void setTargetSizePX(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public void setBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    /**
     * Shows the vendor's own view (for example a video view) instead of the image.
     */
    public void setCustomView(View view) {
        removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadImage(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions().format(bitmapConfig == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        if (targetWidth > 0 && targetHeight > 0) {
            options = options.override(targetWidth, targetHeight);
        }
        Glide.with(context).load(url).apply(options).into(normalImageView);
    }

    /**
     * Renders the ad's HTML markup in a WebView over the image.
     */
    public void loadAdMarkup(Context context, String markup) {
        if (webView == null) {
            webView = new WebView(context);
            addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        webView.loadDataWithBaseURL(null, markup, "text/html", "utf-8", null);
    }
}
