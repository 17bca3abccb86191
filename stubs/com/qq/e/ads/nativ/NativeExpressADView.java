// Stand-in for the GDT (Tencent ad network) SDK class of this name: only what the tree calls; no network.
// render() answers onRenderSuccess; the view reports onADExposure when attached and onADClicked when clicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.ads.StandInAds;

public class NativeExpressADView extends FrameLayout {

    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(StandInAds.view(context, StandInAds.title(posId), StandInAds.dp(context, size.getWidth()),
                StandInAds.dp(context, size.getHeight() > 0 ? size.getHeight() : 50)));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NativeExpressADView.this.listener != null) {
                    NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
                }
            }
        });
        StandInAds.onAttached(this, new Runnable() {
            @Override
            public void run() {
                if (NativeExpressADView.this.listener != null) {
                    NativeExpressADView.this.listener.onADExposure(NativeExpressADView.this);
                }
            }
        });
    }

    /**
     * Always reports success here, whereas the SDK calls onRenderFail when rendering fails.
     */
    public void render() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
