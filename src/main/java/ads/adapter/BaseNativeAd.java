/*
 * Base of native ads built on BaseAd. A vendor subclass overrides the content getters, which
 * default to empty strings, and the binding hooks, which default to doing nothing, the rendered
 * view unchanged, or image loading from the URL getters. The view holder calls these hooks to bind
 * the ad. The subclass or the holder reports exposure, clicks and dislikes through the notify
 * methods, which record times and statistics before forwarding to the listener.
 */
package ads.adapter;

import android.content.Context;
import android.view.View;

import app.ads.sdk.base.view.AdViewHolder;

import java.util.List;

import net.vallara.AcbAdsProvider;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import sdk.core.ads.adapter.stats.AdStatistics;

/**
 * Base of the native ads: the vendor wrapper supplies the texts and images and binds its SDK to
 * the views of an {@link AdViewHolder}; exposure and clicks come back through the notify methods.
 */
public abstract class BaseNativeAd extends BaseAd {

    /**
     * Events of a bound native ad.
     */
    public interface AdListener {
        void onAdShow();

        void onAdClick(BaseAd ad);

        void onAdDislike(BaseAd ad);
    }

    public final AdContext adContext;
    public AdListener adListener;

    public BaseNativeAd(AdContext adContext) {
        super(adContext);
        this.adContext = adContext;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Called before the ad's views are registered.
     */
    public void onPrepare() {
    }

    /**
     * Hands the SDK the views that should open the ad when tapped.
     */
    public void registerClickViews(View containerView, List<View> clickViews) {
    }

    /**
     * True when the holder should send taps on the click views to {@link #notifyAdClicked()};
     * false when the vendor SDK counts the clicks itself.
     */
    public boolean canHandleClick(AdViewHolder holder) {
        // The default false means the holder leaves click counting to the vendor SDK.
        return false;
    }

    /**
     * Fills the holder's ad-choice corner (vendor logo, dislike).
     */
    public void bindAdChoice(AdViewHolder holder) {
    }

    public void bindPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
        // With the default empty image URL, loadImage is given "".
        primaryView.loadImage(context, getImageUrl());
    }

    public void bindIconView(Context context, AcbNativeAdIconView iconView) {
        iconView.loadImage(context, getIconUrl());
    }

    /**
     * The view that goes into the holder around the rendered content; vendors that need their own
     * container wrap it here.
     */
    public View createAdView(AdViewHolder holder, Context context, View adRenderedView) {
        // The default adds no wrapper, so the rendered view itself goes into the holder.
        return adRenderedView;
    }

    public boolean useDefaultAdView(AdViewHolder holder) {
        // The default false means the holder does not use its default ad view for this ad.
        return false;
    }

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    /**
     * The line under the title; the description unless a vendor has a separate one.
     */
    public String getSubtitle() {
        // Both subtitle and body fall back to the description, so a vendor that overrides only
        // getDescription fills all three.
        return getDescription();
    }

    public String getBody() {
        return getDescription();
    }

    public String getCallToAction() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getVideoUrl() {
        return "";
    }

    public String getSourceName() {
        return "";
    }

    public String getPrivacyUrl() {
        return "";
    }

    public boolean supportsVideo() {
        return false;
    }

    public void notifyAdShown() {
        // The time is stored before the impression is counted, in the same order as in AdBase.
        shownTime = System.currentTimeMillis();
        onAdImpression();
        AcbAdsProvider.onAdShow();
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    public void notifyAdClicked() {
        clickTime = System.currentTimeMillis();
        // The click is reported to statistics even when no listener is set.
        AdStatistics.report("ad_click", AdStatistics.getParams(vendorConfig), 1);
        AcbAdsProvider.onAdClick();
        if (adListener != null) {
            // The ad itself is passed, so one listener can serve several ads.
            adListener.onAdClick(this);
        }
    }

    /**
     * A dislike reaches only the listener; nothing is recorded for it here.
     */
    public void notifyAdDisliked() {
        if (adListener != null) {
            adListener.onAdDislike(this);
        }
    }

    @Override
    public void doRelease() {
        super.doRelease();
        // Cleared after the base release, so later notify calls reach no listener.
        adListener = null;
    }

    @Override
    public boolean equalsAd(Object object) {
        return this == object;
    }
}
