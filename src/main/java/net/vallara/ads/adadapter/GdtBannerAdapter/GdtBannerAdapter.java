/*
 * Adapts the SDK's native express ads to the shared banner adapter. doLoad validates the config,
 * the request requirements and, for video, the current activity. It then posts a BannerLoadTask,
 * whose listener and AdLoadedTask fill bannerAds and report the result through the static bridge
 * methods. bannerAds is the state shared with the listener, which looks up views in it through
 * findAd to report exposures and clicks.
 */
package net.vallara.ads.adadapter.GdtBannerAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.qq.e.ads.nativ.NativeExpressADView;

import h.ads.AdsManager;
import ads.adapter.AdAdapter;
import ads.adapter.AdUtils;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.BaseAd;
import app.stats.etl.AdError2;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import ad.sdk.init.GdtInit;
import ads.gdt.banner.GdtBannerAd;

import java.util.List;

public class GdtBannerAdapter extends AdAdapter {
    /**
     * Null until the first successful load, and replaced whole by each AdLoadedTask.
     */
    public List<BaseAd> bannerAds;

    public GdtBannerAdapter(Context context, AdContext adContext) {
        super(context, adContext);
    }

    // Accessors for the load task and listener classes, which are not subclasses of AdAdapter
    public static AdContext vendorConfigOf(GdtBannerAdapter adapter) {
        return adapter.vendorConfig;
    }

    public static Context contextOf(GdtBannerAdapter adapter) {
        return adapter.context;
    }

    public static void loadFailed(GdtBannerAdapter adapter, AdError2 error) {
        adapter.postLoadFailed(error);
    }

    public static void loadFinished(GdtBannerAdapter adapter, List list) {
        adapter.postLoadFinished(list);
    }

    /**
     * Takes no action and reports success for every context, while the real setup is done by
     * initializeSDK.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable) {

        // GdtInit runs the callback once setup finishes, using the thread manager's handler.
        GdtInit.initAsync(application, runnable, ThreadManager.getInstance().getHandler());
    }

    @Override
    public void doLoad() {
        // The checks run in this order, so a config with no placement ids fails with code 15
        // before requirements (code 14) or the activity (code 23) are checked.
        if(vendorConfig.getPlacementIds().length<=0){
            Logger.error("GdtBannerAdapter", "onLoad() failed. plamentId is null");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }

        if(!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())){
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }

        // Material type defaults to "image", so only the exact value "video" marks a video load.
        String materialType = ConfigParser.getString(vendorConfig.getConfigMap(), "image", "materialType");
        boolean isVideo = "video".equals(materialType)? true:false;

        // The activity is captured now and reused later by the task and by each built ad.
        final Activity activity= AdsManager.getInstance().getCurrentActivity();

        if(isVideo && activity == null){
            Logger.debug("Gdt banner Adapter video ad onLoad() must have activity");
            postLoadFailed(AdapterErrors.fromCode(23));
            return;
        }

        // Loading is deferred to the handler, and doLoad returns before any SDK call.
        ThreadManager.getInstance().getHandler().post(new BannerLoadTask(this, isVideo, activity));
    }


    @Override
    public void initAdapter() {
        vendorConfig.setCacheConfig(3600, 100, 1);
    }

    @Nullable
    public final GdtBannerAd findAd(NativeExpressADView expressADView) {
        // Null views and empty or unset lists return null without scanning.
        if (null != expressADView && null != bannerAds && bannerAds.size() > 0) {
            try {
                for (BaseAd bannerAd : bannerAds) {
                    // Views are matched with equals, and a list entry that is not a GdtBannerAd
                    // makes the cast throw, which the catch turns into a null result.
                    if (expressADView.equals(((GdtBannerAd) bannerAd).expressView))
                        return (GdtBannerAd) bannerAd;
                }
            } catch (Throwable t){
                t.printStackTrace();
            }
        }
        return null;
    }
}
