// Stand-in for the Adcaffe ad service SDK class of this name (the parts the tree lacks): only what the tree calls; no network.
package com.ad.adcaffe.adview.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import internal.ads.sdk.display.model.AdType;

/** Base of the ad views. */
public class AdCaffeView extends FrameLayout {

    public Context mContext;
    public AdType type;
    public boolean isInitSuccess;

    public AdCaffeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
}
