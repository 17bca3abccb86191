// Stand-in for the GDT (Tencent ad network) SDK class of this name: only what the tree calls; no network.
// bindAdToView reports onADExposed (posted) and onADClicked when a click view is clicked; bindMediaView plays
// the video through its listener (init, start, completed).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

import standin.ads.StandInAds;

public class NativeUnifiedADData {

    /** 1: image with texts; 2 would be a video. */
    public static final int PATTERN_IMAGE = 1;

    private final String posId;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /**
     * The container and logo layout are unused here; the SDK places its ad logo in the container
     * with those parameters.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                });
            }
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener mediaListener) {
        if (mediaListener == null) {
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                mediaListener.onVideoInit();
            }
        }, new Runnable() {
            @Override
            public void run() {
                mediaListener.onVideoStart();
            }
        }, new Runnable() {
            @Override
            public void run() {
                mediaListener.onVideoCompleted();
            }
        });
    }

    public void preloadVideo(final VideoPreloadListener preloadListener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                preloadListener.onVideoCached();
            }
        });
    }

    /**
     * Always the image pattern here; the SDK reports the pattern of the loaded ad.
     */
    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }

    public String getTitle() {
        return StandInAds.title(posId);
    }

    public String getDesc() {
        return "Stand-in ad description";
    }

    /**
     * Fixed here; the SDK reports these per ad.
     */
    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public String getIconUrl() {
        return StandInAds.imageUrl(96, 96);
    }

    public String getImgUrl() {
        return StandInAds.imageUrl(1280, 720);
    }
}
