// Stand-in for the GDT (Tencent ad network) SDK class of this name: only what the tree calls; no network.
// loadData answers onADLoaded with one image ad built from the request, or onNoAD when the placement id is
// empty; on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.Collections;

import standin.ads.StandInAds;

public class NativeUnifiedAD {

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Returns one ad whatever the count; the SDK can return up to count.
     */
    public void loadData(int count) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(AdError.emptyPlacement());
                } else {
                    listener.onADLoaded(Collections.singletonList(new NativeUnifiedADData(posId)));
                }
            }
        });
    }

    /**
     * Both video settings are ignored here.
     */
    public void setVideoADContainerRender(int render) {
    }

    public void setVideoPlayPolicy(int policy) {
    }
}
