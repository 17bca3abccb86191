/*
 * Adapts a native ad for full-screen display by starting an activity. displayAd opens the regular
 * interstitial activity and showAd2 opens the quiet one; both go through launchActivity, which
 * registers this ad with AcbNativeInterstitialActivity before starting. The activity side reports
 * back through notifyShown and onUserClosed. release frees the wrapped native ad before the base
 * class.
 */
package ad.interstitial.nativead;

import android.app.Activity;
import android.content.Intent;

import ads.adapter.AdContext;
import ads.adapter.BaseNativeAd;
import ads.adapter.FullScreenAdapter;

import app.stats.etl.AppContext;
import app.stats.etl.Logger;

import net.vallara.ads.interstitialad.NativeInterstitial.AcbNativeInterstitalQuietActivity;
import net.vallara.ads.interstitialad.NativeInterstitial.AcbNativeInterstitialActivity;

public class NativeInterstitialAd extends FullScreenAdapter {
    public BaseNativeAd ad;
    public String subtitle;
    /**
     * Read by getTitle and getSubtitle; nothing in this class assigns them, so they stay null
     * until set from outside.
     */
    public String title;


    public NativeInterstitialAd(AdContext context, BaseNativeAd ad) {
        super(context);
        this.ad = ad;
    }

    public void showAd2(Activity activity) {
        launchActivity(AcbNativeInterstitalQuietActivity.class);
    }

    public final void launchActivity(Class activityClass) {
        try {
            Intent intent = new Intent(AppContext.getContext(), activityClass);
            // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start from it. SINGLE_TOP reuses an instance already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Set before startActivity so the ad is registered when the new activity starts. Any
            // Throwable from here on is swallowed, and the caller gets no signal.
            AcbNativeInterstitialActivity.setPendingAd(this);
            AppContext.getContext().startActivity(intent);
        } catch (Throwable e) {

        }
    }

    @Override
    public void displayAd(final Activity activity) {
        launchActivity(AcbNativeInterstitialActivity.class);
    }


    @Override
    public void release() {
        if (null != ad) {
            ad.release();
        }
        super.release();
    }


    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public BaseNativeAd getAd() {
        return ad;
    }

    public void notifyShown() {
        finishShow();
    }

    public void onUserClosed() {
        Logger.log("AcbNativeInterstitialAd", "user closed the Ad");
        handleAdClose();
    }
}
