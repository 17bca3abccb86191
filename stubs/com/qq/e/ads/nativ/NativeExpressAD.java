// Stand-in for the GDT (Tencent ad network) SDK class of this name: only what the tree calls; no network.
// loadAD answers onADLoaded with one express view built from the request, or onNoAD when the placement id
// is empty; on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

import standin.ads.StandInAds;

public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> ads);

        void onNoAD(AdError error);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The count is ignored here and one view is always returned; the SDK can return up to count
     * ads.
     */
    public void loadAD(int count) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(AdError.emptyPlacement());
                } else {
                    listener.onADLoaded(Collections.singletonList(new NativeExpressADView(context, size, posId, listener)));
                }
            }
        });
    }
}
