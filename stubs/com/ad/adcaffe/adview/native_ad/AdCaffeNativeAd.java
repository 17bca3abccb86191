// Stand-in for the Adcaffe ad service SDK class of this name (the parts the tree lacks): only what the tree calls; no network.
// A native ad built from its placement; registerViewForInteraction reports onShow (posted) and onAdClick when
// a click view is clicked.
package com.ad.adcaffe.adview.native_ad;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ad.adcaffe.Model.Ad;

import java.util.ArrayList;

import internal.ads.sdk.common.AdManager;
import standin.ads.StandInAds;

public class AdCaffeNativeAd {

    private final String placementId;
    private final Ad ad;
    private NativeAdManager.NativeAdListener listener;

    public AdCaffeNativeAd(String placementId) {
        this.placementId = placementId;
        this.ad = AdManager.buildAd(placementId, 3);
    }

    public void setListener(NativeAdManager.NativeAdListener listener) {
        this.listener = listener;
    }

    public Ad getAd() {
        return ad;
    }

    public void registerViewForInteraction(View container, ImageView imageView, ImageView iconView, WebView webView,
                                           ImageView progressView, ArrayList<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });
            }
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
    }

    public String getAdTitle() {
        return StandInAds.title(placementId);
    }

    public String getDesc() {
        return "Stand-in ad description";
    }

    public String getCall_to_action() {
        return "查看详情";
    }

    public String getIconUrl() {
        return StandInAds.imageUrl(96, 96);
    }

    public String getImageUrl() {
        return StandInAds.imageUrl(1280, 720);
    }
}
