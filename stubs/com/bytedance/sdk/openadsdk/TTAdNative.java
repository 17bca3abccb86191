// Stand-in for the Pangle (ByteDance open ad) SDK class of this name: only what the tree calls; no network.
// A load answers on the main looper with one ad built from the slot, or onError when the code id is empty.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import standin.ads.StandInAds;

public class TTAdNative {

    public static final int ERROR_CODE_ID_EMPTY = 40006;
    private static final String CODE_ID_EMPTY = "code id is empty";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private static boolean noCodeId(AdSlot slot) {
        return slot == null || TextUtils.isEmpty(slot.codeId);
    }

    private void expressAds(final AdSlot slot, final NativeExpressAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                // A null slot or an empty code id is the only failure here, so any other slot
                // always loads; the SDK's loads go over the network and can fail in other ways.
                if (noCodeId(slot)) {
                    listener.onError(ERROR_CODE_ID_EMPTY, CODE_ID_EMPTY);
                } else {
                    listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
                }
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        expressAds(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        expressAds(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        expressAds(slot, listener);
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(ERROR_CODE_ID_EMPTY, CODE_ID_EMPTY);
                    return;
                }
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot));
                // The cached callback is posted straight after the load callback, with no video
                // download; the SDK sends it only once it has fetched the video.
                StandInAds.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullScreenVideoCached();
                    }
                });
            }
        });
    }

    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(ERROR_CODE_ID_EMPTY, CODE_ID_EMPTY);
                } else {
                    listener.onNativeAdLoad(Collections.singletonList(new TTNativeAd(context, slot)));
                }
            }
        });
    }

    public void loadDrawFeedAd(final AdSlot slot, final DrawFeedAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(ERROR_CODE_ID_EMPTY, CODE_ID_EMPTY);
                } else {
                    listener.onDrawFeedAdLoad(Collections.singletonList(new TTDrawFeedAd(context, slot)));
                }
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(ERROR_CODE_ID_EMPTY, CODE_ID_EMPTY);
                } else {
                    listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, slot)));
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (noCodeId(slot)) {
                    listener.onError(ERROR_CODE_ID_EMPTY, CODE_ID_EMPTY);
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                StandInAds.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoCached();
                    }
                });
            }
        });
    }
}
