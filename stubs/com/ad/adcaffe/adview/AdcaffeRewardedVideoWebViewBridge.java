// Stand-in for the Adcaffe ad service SDK class of this name (the parts the tree lacks): only what the tree calls; no network.
package com.ad.adcaffe.adview;

/** What the rewarded video creative calls (through the web view's JavaScript bridge). */
public interface AdcaffeRewardedVideoWebViewBridge {
    void showClose();

    void onPlayEnd();

    void onReward();
}
