/*
 * Adapts an AdCaffe native ad to the shared native-ad base. The text and URL getters read straight
 * from the wrapped ad, and the bind methods load the icon and either ad markup or a plain image
 * into the container views. The views they capture are kept in fields so that registerClickViews
 * can hand them all to the ad, so both bind calls must run before registration. Show and click
 * callbacks from the ad's listener are forwarded as shown and clicked notifications.
 */
package app.adcaffe.nativead;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.native_ad.AdCaffeNativeAd;
import com.ad.adcaffe.adview.native_ad.NativeAdManager;

import ads.adapter.AdContext;
import ads.adapter.BaseNativeAd;
import app.ads.sdk.base.view.AdViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public class AdcaffeNativeAd extends BaseNativeAd {
    public AdCaffeNativeAd nativeAd;
    public WebView webView;
    public ImageView normalImageView;
    public ImageView iconImageView;
    public ImageView progressBar;

    public AdcaffeNativeAd(AdContext context, AdCaffeNativeAd ad) {
        super(context);
        nativeAd = ad;
        // The listener field is already set at this point, because instance field initializers run
        // after super returns and before the rest of the constructor body.
        nativeAd.setListener(listener);
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void bindIconView(Context context, AcbNativeAdIconView iconView) {
        iconView.loadImage(context, getIconUrl());
        iconImageView = iconView.getImageView();
    }

    @Override
    public void bindPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
        Ad ad = nativeAd.getAd();
        // A null ad, or an isadm value other than 1, falls through to the image branch. Only the
        // markup branch fills webView and progressBar, and only the image branch fills
        // normalImageView.
        if (ad != null&&1 == ad.isadm) {
            primaryView.loadAdMarkup(context, ad.getAdm());
            webView = primaryView.getWebView();
            progressBar = primaryView.getProgressBar();
        } else {
            primaryView.loadImage(context, getImageUrl());
            normalImageView = primaryView.getNormalImageView();
        }
    }

    @Override
    public void registerClickViews(View view, List<View> clickViews) {
        // Views that no bind call filled are passed as null. The cast requires the caller's list
        // to be an ArrayList; any other List type throws ClassCastException here.
        nativeAd.registerViewForInteraction(view, normalImageView, iconImageView, webView, progressBar, (ArrayList<View>) clickViews);
    }

    @Override
    public boolean canHandleClick(AdViewHolder holder) {
        return false;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getDescription() {
        return nativeAd.getDesc();
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getCall_to_action();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return nativeAd.getImageUrl();
    }

    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public String getTitle() {
        return nativeAd.getAdTitle();
    }

    @Override
    public boolean supportsVideo() {
        return true;
    }

    public NativeAdManager.NativeAdListener listener = new NativeAdManager.NativeAdListener() {
        @Override
        public void onAdLoaded(AdCaffeNativeAd adCaffeNativeAd) {

        }

        @Override
        public void onFail(Exception e) {

        }

        @Override
        public void onNoAdAvailable() {

        }

        @Override
        public void onShow() {
            AdcaffeNativeAd.this.notifyAdShown();
        }

        @Override
        public void onAdClick() {
            AdcaffeNativeAd.this.notifyAdClicked();
        }
    };
}
