/*
 * Adapts a vendor express ad for view placement in one of two modes, chosen by the constructor: a
 * ready-made View, or a native ad that must be rendered. In native mode the caller runs loadAd
 * first. It installs a listener that forwards shows and clicks to the base adapter and turns
 * render success or failure into the given callbacks, then starts rendering. createView then
 * inflates a layout, puts the ad's express view in its frame container and sets up dislike
 * handling, so that choosing a dislike reason closes the ad. doRelease destroys the native ad
 * later on the ThreadManager handler.
 */
package app.ads.toutiao.express;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;

import ads.adapter.ActivityTracker;
import ads.adapter.AdContext;
import ads.adapter.ViewAdapter;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

import net.vallara.ads.adadapter.ToutiaomdAdapter.R;

public class ToutiaoExpressBannerAd extends ViewAdapter {
    public TTNativeAd nativeAd;
    public View expressView;
    /**
     * Set only by the native-ad constructor; it picks which branch createView takes.
     */
    public boolean nativeMode = false;

    public ToutiaoExpressBannerAd(AdContext context, View expressAd) {
        super(context);
        expressView = expressAd;
    }

    public ToutiaoExpressBannerAd(AdContext context, TTNativeAd nativeAd) {
        super(context);
        this.nativeAd = nativeAd;
        nativeMode = true;
    }

    @Override
    public View createView(Context context) {
        if (nativeMode) {
            try {
                // Any failure while setting up dislike is swallowed, so the view is still built
                // without it.
                setupDislike(nativeAd);
            } catch (Throwable e) {}

            // Inflated with no parent; the returned root is what the host attaches, and the ad
            // view goes inside its frame.
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_native_express, null, false);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
            // Fetched again on each call; if it is null, the inflated layout is returned with no
            // ad view inside.
            expressView = nativeAd.getExpressView();

            if (expressView != null) {
                ViewParent oldVpOfAcbExpressNativeAdLayout = expressView.getParent();
                // A view already attached elsewhere is detached first, then added to this
                // layout's container.
                if (oldVpOfAcbExpressNativeAdLayout != frameLayout) {
                    // Android throws when a child that already has a parent is added, so the view
                    // is removed from its old ViewGroup first.
                    if (oldVpOfAcbExpressNativeAdLayout != null && (oldVpOfAcbExpressNativeAdLayout instanceof ViewGroup)) {
                        ((ViewGroup) oldVpOfAcbExpressNativeAdLayout).removeView(expressView);
                    }

                    // Fills the container's width while the height follows the rendered ad.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                    // Clearing first keeps the express view as the container's only child.
                    frameLayout.removeAllViews();
                    frameLayout.addView(expressView, layoutParams);
                }
            }

            return view;
        } else {
            // In view mode the given view is returned as it is, with no layout around it.
            if (expressView != null) {
                return expressView;
            }
        }

        // Reached only in view mode when the view given at construction was null.
        return null;
    }

    public final void setupDislike(TTNativeAd ad) {
        // The callback is set only when the ad offers dislike and a top activity exists; otherwise
        // nothing is registered.
        if (ad.hasDislike() && (ActivityTracker.getTopActivity() != null)) {
            ad.setDislikeCallback(ActivityTracker.getTopActivity(), new TTDislikeCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onRefuse() {

                }

                @Override
                public void onSelected(int position, String value) {
                    // Picking a dislike reason closes the ad; show, refuse and cancel do nothing.
                    notifyAdClosed();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * In view mode there is no native ad, so loadFail runs at once. The listener is set before
     * render so that render results are not missed; both callbacks may be null.
     */
    public void loadAd(final Runnable loadSuccess, final Runnable loadFail) {
        if (nativeAd == null) {
            if (loadFail != null) {
                loadFail.run();
            }

            return;
        }

        nativeAd.setTTNativeAdListener(new TTNativeExpressAdListener() {
            @Override
            public void onAdShow() {
                Logger.debug("AcbToutiaomdBannerAd", "onAdShow");
                notifyAdShown();
            }

            @Override
            public void onAdClick() {
                Logger.debug("AcbToutiaomdBannerAd", "onAdClicked");
                notifyAdClicked();
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Logger.debug("AcbToutiaomdBannerAd", "onRenderSuccess");

                // A successful render counts as a successful load for the caller.
                if (loadSuccess != null) {
                    loadSuccess.run();
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Logger.debug("AcbToutiaomdBannerAd", "onRenderFail");

                if (loadFail != null) {
                    loadFail.run();
                }
            }
        });

        nativeAd.render();
    }

    @Override
    public void doRelease() {
        super.doRelease();
        // Destruction is posted to the ThreadManager handler, so it runs after this method
        // returns, and the fields are cleared only then.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (nativeAd != null) {
                    nativeAd.destroy();
                    nativeAd = null;
                }
                if (expressView != null) {
                    expressView = null;
                }
            }
        });
    }

    /**
     * Wraps the base method so the listener can forward clicks through it.
     */
    public void notifyAdClicked() {
        super.handleAdClick();
    }

    public void notifyAdShown() {
        super.reportAdShown();
    }
}
