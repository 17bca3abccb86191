// Stand-in for an internal part of the Adcaffe ad service SDK (renamed internal.ads.sdk in the tree): only what the tree calls; no network.
package internal.ads.sdk.display.model;

public enum AdType {
    REWARDEDVIDEO
}
