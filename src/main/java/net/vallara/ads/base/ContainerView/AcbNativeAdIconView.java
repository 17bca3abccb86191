/*
 * A frame holding one full-size ImageView. Target size and bitmap format are read when loadImage
 * runs, so set them first; loadImage then hands the URL to Glide, which fetches and decodes the
 * image and sets it.
 */
package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

/**
 * The icon of a native ad.
 */
public class AcbNativeAdIconView extends FrameLayout {
    private ImageView imageView;
    private int targetWidth;
    private int targetHeight;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public AcbNativeAdIconView(Context context) {
        super(context);
        init(context);
    }

    public AcbNativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setTargetSizePX(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public void setBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    public void loadImage(Context context, String url) {
        // A null or empty URL returns early and leaves the current image as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only RGB_565 selects the 16-bit format; every other config, including a null one, falls
        // back to ARGB_8888.
        RequestOptions options = new RequestOptions().format(bitmapConfig == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        // Both sides must be positive: a size of 100 by 0 leaves Glide to size the image from the
        // view.
        if (targetWidth > 0 && targetHeight > 0) {
            options = options.override(targetWidth, targetHeight);
        }
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
