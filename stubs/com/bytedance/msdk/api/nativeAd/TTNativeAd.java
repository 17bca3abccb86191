// Stand-in for the Pangle mediation (ByteDance GroMore) SDK class of this name: only what the tree calls; no network.
// An express ad (slot style 1, image mode 5) answers render() with onRenderSuccess and reports onAdShow when
// its view is attached; a native ad reports onAdShow on registerView. Clicks report onAdClick.
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTDislikeCallback;

import java.util.List;

import standin.ads.StandInAds;

public class TTNativeAd {

    private final Context context;
    private final String adUnitId;
    private final AdSlot slot;
    private TTNativeAdListener listener;
    private View expressView;

    TTNativeAd(Context context, String adUnitId, AdSlot slot) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.slot = slot;
    }

    private boolean isExpress() {
        return slot.getAdStyleType() == 1;
    }

    /** 5 for an express ad (drawn by its own view), 3 (large image) for a native one. */
    public int getAdImageMode() {
        return isExpress() ? 5 : 3;
    }

    public void setTTNativeAdListener(TTNativeAdListener listener) {
        this.listener = listener;
    }

    public View getExpressView() {
        if (expressView == null && isExpress()) {
            expressView = StandInAds.view(context, getTitle(), 0, 0);
            expressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicked();
                }
            });
            StandInAds.onAttached(expressView, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            });
        }
        return expressView;
    }

    private void clicked() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void render() {
        final View view = getExpressView();
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (!(listener instanceof TTNativeExpressAdListener)) {
                    return;
                }
                if (view == null) {
                    ((TTNativeExpressAdListener) listener).onRenderFail(null, "not an express ad", -1);
                } else {
                    ((TTNativeExpressAdListener) listener).onRenderSuccess(view, -1f, -2f);
                }
            }
        });
    }

    /**
     * The show is reported at once on registration, not when the real SDK records an impression,
     * and the view binder is ignored.
     */
    public void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, Object viewBinder) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked();
            }
        };
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
        for (View v : creativeViews) {
            v.setOnClickListener(click);
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
    }

    /**
     * Always true here; the real ad reports whether this ad supports dislike.
     */
    public boolean hasDislike() {
        return true;
    }

    /**
     * Empty in this stub, so no dislike dialog appears and the callback never runs.
     */
    public void setDislikeCallback(Activity activity, TTDislikeCallback callback) {
    }

    public void destroy() {
        listener = null;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    /**
     * A fixed price from StandInAds.ECPM here, not the loaded ad's own price.
     */
    public String getPreEcpm() {
        return String.valueOf(Math.round(StandInAds.ECPM * 100));
    }

    public String getPackageName() {
        return "";
    }

    public String getTitle() {
        return StandInAds.title(adUnitId);
    }

    public String getDescription() {
        return "Stand-in ad description";
    }

    public String getActionText() {
        return "查看详情";
    }

    public String getIconUrl() {
        return StandInAds.imageUrl(96, 96);
    }

    public String getImageUrl() {
        return StandInAds.imageUrl(slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight() > 0
                ? slot.getImgAcceptedHeight() : slot.getImgAcceptedWidth() / 2);
    }
}
