/*
 * Overriding with 0, 0 right after super.onCreate and right after super.finish removes the window
 * animations, also when onCreate finishes early for lack of an ad.
 */
package net.vallara.ads.interstitialad.NativeInterstitial;

import android.os.Bundle;

/**
 * The native interstitial screen opened quietly: the same screen, without the window's open and
 * close animations.
 */
public class AcbNativeInterstitalQuietActivity extends AcbNativeInterstitialActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
