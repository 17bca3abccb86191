/*
 * Receives the SDK's callbacks for one banner request and routes them back to the adapter that
 * started it, through the load task it holds. A successful load is moved onto the handler thread
 * as an AdLoadedTask. Exposures and clicks are mapped back to the wrapped ad by finding the
 * reporting view in the adapter's bannerAds, and a missing ad is ignored. An empty result is
 * turned into a load failure, and the other callbacks only log.
 */
package net.vallara.ads.adadapter.GdtBannerAdapter;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import ads.adapter.AdapterErrors;
import ads.adapter.ViewAdapter;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import ads.gdt.banner.GdtBannerAd;

import java.util.List;

public class NativeExpressListener implements NativeExpressAD.NativeExpressADListener{
    public final BannerLoadTask loadTask;

    public NativeExpressListener(BannerLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // The list is handed over unchanged, so building the ads and posting the result run on the
        // handler, not on the SDK's callback thread.
        ThreadManager.getInstance().getHandler().post(new AdLoadedTask(this,list));
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Logger.debug("GdtBannerAdapter", "NativeExpressAD onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Logger.debug("GdtBannerAdapter", "NativeExpressAD onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Logger.debug("GdtBannerAdapter", "NativeExpressAD onADExposure");

        // The same null and empty checks are repeated in findAd, so a callback that comes before
        // any load completes does nothing.
        if (null != adView && null != loadTask.adapter.bannerAds && loadTask.adapter.bannerAds.size() > 0) {
            ViewAdapter bannerAd = loadTask.adapter.findAd(adView);
            if (null != bannerAd) {
                // A view from an earlier batch that AdLoadedTask has replaced is not found, and
                // its exposure is not reported.
                bannerAd.reportAdShown();
            }
        }
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Logger.debug("GdtBannerAdapter", "NativeExpressAD onADClicked");
        // Follows the same lookup as exposure, but forwards the event as a click on the wrapped
        // ad.
        if (null != adView && null != loadTask.adapter.bannerAds && loadTask.adapter.bannerAds.size() > 0) {
            GdtBannerAd bannerAd = loadTask.adapter.findAd(adView);
            if (null != bannerAd) {
                bannerAd.onViewClicked();
            }
        }
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Logger.debug("GdtBannerAdapter", "NativeExpressAD onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

        Logger.debug("GdtBannerAdapter", "NativeExpressAD onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

        Logger.debug("GdtBannerAdapter", "NativeExpressAD onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Logger.debug("GdtBannerAdapter", "NativeExpressAD onADCloseOverlay");

    }

    @Override
    public void onNoAD(AdError error) {
        // A null error gives the message "Gdt Error null", and otherwise the SDK's code and
        // message are both included.
        String errorMsg = error == null ? "Gdt Error null" : "Gdt Error code " + error.getErrorCode() + " Error msg " + error.getErrorMsg();
        // Failure goes through the static bridge, because this class is not an AdAdapter and
        // cannot call postLoadFailed itself.
        GdtBannerAdapter.loadFailed(loadTask.adapter, AdapterErrors.internalError("GdtBanner", errorMsg));
    }
}
