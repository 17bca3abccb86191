// Stand-in for the Pangle (ByteDance open ad) SDK class of this name: only what the tree calls; no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    /** 15: vertical video, shown through getAdView(). */
    @Override
    public int getImageMode() {
        return 15;
    }

    /**
     * This is ignored here; in the SDK, true lets a tap pause playback.
     */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }
}
