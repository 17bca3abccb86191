/*
 * The static pendingAd is a one-slot handoff: a caller stores the ad and starts the screen, and
 * onCreate moves the ad into the instance field and clears the slot, so each ad drives at most one
 * screen. The view is built from an effect chosen by orientation before the show is reported, and
 * onDestroy reports the close once.
 */
package net.vallara.ads.interstitialad.NativeInterstitial;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import ad.interstitial.nativead.NativeInterstitialAd;
import ad.interstitial.nativead.layout.NativeInterstitialViews;

/**
 * Shows a native ad as a full-screen interstitial. The ad is handed over through
 * {@link #setPendingAd} just before the screen starts and taken once in onCreate; the screen
 * reports the show when it is built and the close when it goes away.
 */
public class AcbNativeInterstitialActivity extends Activity {
    private static NativeInterstitialAd pendingAd;
    private NativeInterstitialAd interstitialAd;

    public static void setPendingAd(NativeInterstitialAd ad) {
        pendingAd = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        interstitialAd = pendingAd;
        pendingAd = null;
        // Nothing to show (for example a restart after the process died): leave at once.
        if (interstitialAd == null || interstitialAd.getAd() == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        // Landscape picks EFFECT_LAND; portrait or an undefined orientation picks EFFECT_4.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        NativeInterstitialViews.NativeEffect effect = landscape
                ? NativeInterstitialViews.NativeEffect.EFFECT_LAND : NativeInterstitialViews.NativeEffect.EFFECT_4;
        root.addView(NativeInterstitialViews.inflateNativeEffect(this, root, effect,
                NativeInterstitialViews.CloseButtonStyle.TYPE_2, interstitialAd));
        interstitialAd.notifyShown();
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            // Clearing the field after reporting sends the close only once. The close is also sent
            // when onCreate finished early because getAd() was null, since the field was already
            // set by then.
            interstitialAd.onUserClosed();
            interstitialAd = null;
        }
        super.onDestroy();
    }
}
