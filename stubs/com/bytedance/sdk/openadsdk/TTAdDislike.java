// Stand-in for the Pangle (ByteDance open ad) SDK class of this name: only what the tree calls; no network.
// showDislikeDialog fires onShow, then the first reason as chosen (onSelected), on the main looper.
package com.bytedance.sdk.openadsdk;

import standin.ads.StandInAds;

public class TTAdDislike {

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    private DislikeInteractionCallback callback;

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        final String reason = new DislikeInfo().getFilterWords().get(0).getName();
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onShow();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSelected(0, reason, false);
                }
            }
        });
    }
}
