// Stand-in for the Pangle (ByteDance open ad) SDK class of this name: only what the tree calls; no network.
// render() answers onRenderSuccess; the express view reports onAdShow when attached and onAdClicked when
// clicked; showInteractionExpressAd fires shown, clicked, dismissed. All on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.ads.StandInAds;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final AdSlot slot;
    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = StandInAds.view(context, StandInAds.title(slot.codeId),
                StandInAds.dp(context, slot.expressViewAcceptedWidth), StandInAds.dp(context, slot.expressViewAcceptedHeight));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked();
            }
        });
        StandInAds.onAttached(view, new Runnable() {
            @Override
            public void run() {
                shown();
            }
        });
    }

    private void shown() {
        if (listener != null) {
            listener.onAdShow(view, 1);
        }
    }

    private void clicked() {
        if (listener != null) {
            listener.onAdClicked(view, 1);
        }
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        // This always reports success, never onRenderFail, while the SDK renders the ad template
        // and can fail.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(view, slot.expressViewAcceptedWidth, slot.expressViewAcceptedHeight);
                }
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.shown("Pangle interstitial", slot.codeId);
                shown();
            }
        }, new Runnable() {
            @Override
            public void run() {
                clicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
                StandInAds.closed("Pangle interstitial", slot.codeId);
            }
        });
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo();
    }

    /**
     * This and setDislikeCallback have empty bodies, so the dialog or callback is never used; the
     * SDK attaches them to the ad's dislike control.
     */
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void destroy() {
        listener = null;
    }
}
