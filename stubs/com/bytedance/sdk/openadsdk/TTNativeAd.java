// Stand-in for the Pangle (ByteDance open ad) SDK class of this name: only what the tree calls; no network.
// registerViewForInteraction reports onAdShow (posted) and onAdClicked / onAdCreativeClick when the
// registered views are clicked.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.ads.StandInAds;

public class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    final Context context;
    final AdSlot slot;

    TTNativeAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /** 3: one large image. */
    public int getImageMode() {
        return 3;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClicked(view, TTNativeAd.this);
                }
            });
        }
        for (View v : creativeViews) {
            if (!clickViews.contains(v)) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAdCreativeClick(view, TTNativeAd.this);
                    }
                });
            }
        }
        // onAdShow is posted once at registration, whether or not the container is on screen; the
        // SDK reports a show on exposure.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTNativeAd.this);
            }
        });
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike();
    }

    public String getTitle() {
        return StandInAds.title(slot.codeId);
    }

    /**
     * This is fixed text for every ad, where the SDK returns the loaded ad's own description.
     */
    public String getDescription() {
        return "Stand-in ad description";
    }

    public String getButtonText() {
        return "查看详情";
    }

    public TTImage getIcon() {
        return new TTImage(StandInAds.imageUrl(96, 96));
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(StandInAds.imageUrl(slot.imgAcceptedWidth, slot.imgAcceptedHeight)));
    }
}
