/*
 * Presents a Toutiao TTNativeExpressAd as a banner ViewAdapter. One constructor takes an
 * already-rendered view and sets reuseView, so createView returns that view as it is. The other
 * leaves reuseView false and stretches the SDK's express view to fill its parent, so createView
 * renders the ad and returns the SDK's view. Either way createView attaches a dislike dialog whose
 * selection closes the ad, and clicks and shows reported by the SDK listener become handleAdClick
 * and reportAdShown. doRelease destroys the ad later on a handler.
 */
package adapter.toutiao.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import h.ads.AdsManager;
import ads.adapter.AdContext;
import ads.adapter.ViewAdapter;
import ad.sdk.init.DislikeDialog;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

import java.util.List;

public class ToutiaoBannerAd extends ViewAdapter {

    public TTNativeExpressAd expressAd;
    public View expressView;

    /**
     * True only when built with a supplied view; the other constructor leaves Java's default of
     * false.
     */
    public boolean reuseView;

    public ToutiaoBannerAd(AdContext context, View view, TTNativeExpressAd ad) {
        super(context);
        reuseView = true;
        this.expressView = view;
        this.expressAd = ad;
        // This listener also receives dismissals, which are only logged; render results are not
        // acted on.
        this.expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.log("AcbToutiaoBannerAdonAdClicked");
                handleAdClick();
            }

            @Override
            public void onAdDismiss() {
                Logger.log("AcbToutiaoBannerAdonAdDismiss");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.log("AcbToutiaoBannerAdonAdShow");
                reportAdShown();
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Logger.log("AcbToutiaoBannerAdonError ====> errorCode = " + i + " errorMsg = " + s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

            }
        });
    }

    public ToutiaoBannerAd(AdContext context, TTNativeExpressAd expressAd) {
        super(context);
        this.expressAd = expressAd;

        this.expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Logger.debug("AcbToutiaoBannerAd", "onAdClicked");
                handleAdClick();
            }

            @Override
            public void onAdShow(View view, int i) {
                Logger.debug("AcbToutiaoBannerAd", "onAdShow");
                reportAdShown();
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Logger.debug("AcbToutiaoBannerAd", "onRenderFail");
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Logger.debug("AcbToutiaoBannerAd", "onRenderSuccess");
            }
        });

        // The SDK view may have no layout params yet, and then new MATCH_PARENT ones are built.
        // Otherwise the existing object is changed in place and set again.
        ViewGroup.LayoutParams params = this.expressAd.getExpressAdView().getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        this.expressAd.getExpressAdView().setLayoutParams(params);
    }

    @Override
    public View createView(Context context) {
        // A supplied view is returned without calling render(). expressView stays null when the
        // second constructor is used, which forces the render path.
        if (reuseView && expressView != null) {
            // Any failure while building the dislike dialog is swallowed, so the banner view is
            // still returned.
            try {
                setupDislike(expressAd, true);
            } catch (Throwable e) {
            }

            return expressView;
        }

        expressAd.render();
        try {
            setupDislike(expressAd, true);
        } catch (Throwable e) {
        }

        return expressAd.getExpressAdView();
    }

    /**
     * With customDialog true, the ad's filter words feed a DislikeDialog on the top activity, and
     * no dialog is set when there are none. With false, the SDK's own dislike callback is
     * registered. Either way, picking a reason closes the ad through notifyAdClosed.
     */
    public final void setupDislike(TTNativeExpressAd ad, boolean customDialog) {
        if (customDialog) {
            List<FilterWord> filterWords = ad.getDislikeInfo().getFilterWords();
            if (filterWords == null || filterWords.isEmpty()) {
                return;
            }
            DislikeDialog dialog = new DislikeDialog(AdsManager.getInstance().getTopActivity(), filterWords);
            dialog.setCallback(new DislikeDialog.DislikeCallback() {
                @Override
                public void onSelect(FilterWord filterWord) {
                    Logger.debug("AcbToutiaoBannerAd", "onItemClick");
                    notifyAdClosed();
                }
            });
            ad.setDislikeDialog(dialog);
        } else {
            ad.setDislikeCallback(AdsManager.getInstance().getTopActivity(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    Logger.debug("AcbToutiaoBannerAd", "onShow");
                }

                @Override
                public void onSelected(int i, String s, boolean b) {
                    Logger.debug("AcbToutiaoBannerAd", "onSelected");
                    notifyAdClosed();
                }

                @Override
                public void onCancel() {
                    Logger.debug("AcbToutiaoBannerAd", "onCancel");
                }
            });
        }
    }

    @Override
    public void doRelease() {
        super.doRelease();
        // Destroying the ad and clearing the fields run later on the ThreadManager handler, not
        // during doRelease itself. The null check skips the destroy when expressAd is already
        // null.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (expressAd != null) {
                    expressAd.destroy();
                    expressAd = null;
                }

                if (expressView != null) {
                    expressView = null;
                }
            }
        });

    }

}
