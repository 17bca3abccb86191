// Stand-in for the Baidu mobile ads SDK (under its obfuscated name set e.f.*, which the tree uses most;
// the callers of its readable name set point here): only what the tree calls; no network.
// The feed view that draws a native ad (title on a coloured frame).
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.FrameLayout;

import e.f.a.a.m_2;
import standin.ads.StandInAds;

public class FeedNativeView extends FrameLayout {

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(m_2 ad) {
        removeAllViews();
        addView(StandInAds.view(getContext(), ad.getTitle(), 0, 0));
    }
}
