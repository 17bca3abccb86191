// Stand-in for the Kuaishou ad SDK class of this name: only what the tree calls; no network.
// registerViewForInteraction reports onAdShow (posted) and onAdClicked when a registered view is clicked.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.ads.StandInAds;

public class KsNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }

    /** 2: one image (1 would be a video). */
    public static final int MATERIAL_TYPE_SINGLE_IMAGE = 2;

    private final KsScene scene;

    KsNativeAd(KsScene scene) {
        this.scene = scene;
    }

    public void setDownloadListener(KsAppDownloadListener listener) {
    }

    /**
     * Always the single-image type here, whatever the placement; the SDK reports the type of the
     * ad it loaded.
     */
    public int getMaterialType() {
        return MATERIAL_TYPE_SINGLE_IMAGE;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return StandInAds.view(context, getAdDescription(), 0, 0);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClicked(view, KsNativeAd.this);
                }
            });
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(KsNativeAd.this);
            }
        });
    }

    /**
     * A plain gray bitmap here, where the SDK gives its own logo image.
     */
    public Bitmap getSdkLogo() {
        Bitmap logo = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public String getAppName() {
        return StandInAds.title(String.valueOf(scene.posId));
    }

    public String getAdSource() {
        return "stand-in";
    }

    public String getAdDescription() {
        return StandInAds.title(String.valueOf(scene.posId));
    }

    public String getActionDescription() {
        return "查看详情";
    }

    public String getAppIconUrl() {
        return StandInAds.imageUrl(96, 96);
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(StandInAds.imageUrl(1280, 720)));
    }
}
