// Stand-in for an internal part of the Adcaffe ad service SDK (renamed internal.ads.sdk in the tree): only what the tree calls; no network.
package internal.ads.sdk.common;

public final class AdConstants {

    public static final String TAG = "AdCaffe";
    /** Time a bid request may take, in milliseconds. */
    public static final int tmax = 1000;

    private AdConstants() {
    }
}
