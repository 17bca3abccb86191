/*
 * Starts the third-party ad network adapters and passes GDPR consent changes on to them. init runs
 * one setup pass over the adapters, then registers a config-change listener that reruns that same
 * pass, and sets a static flag so later init calls return early. Each vendor call sits in its own
 * try block that catches Throwable, so a vendor whose SDK is absent or fails does not stop the
 * rest. A separate group of video-oriented vendors is set up only through initVideoAdapters, which
 * neither init nor the listener calls, so the caller has to invoke it.
 */
package ads.adapter;

import android.app.Application;

import app.ad.sdk.config.adapter.AdConfigReader;
import app.stats.etl.Logger;
import ad.sdk.init.AdSdkInitializer;
import core.app.base.listener.ConfigChangeListener;

import net.vallara.ads.adadapter.AdcolonyAdCommon;
import net.vallara.ads.adadapter.AdcolonyInterstitialAdapter.AdcolonyInterstitialAdapter;
import net.vallara.ads.adadapter.AdcolonyRewardedVideoAdapter.AdcolonyRewardedVideoAdapter;
import net.vallara.ads.adadapter.AdmobBannerAdapter.AdmobBannerAdapter;
import net.vallara.ads.adadapter.AdmobInterstitialAdapter.AdmobInterstitialAdapter;
import net.vallara.ads.adadapter.AdmobNativeAdapter.AdmobNativeAdapter;
import net.vallara.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter;
import net.vallara.ads.adadapter.AdmobpandaBannerAdapter.AdmobpandaBannerAdapter;
import net.vallara.ads.adadapter.AdmobpandaInterstitialAdapter.AdmobpandaInterstitialAdapter;
import net.vallara.ads.adadapter.AdmobpandaNativeAdapter.AdmobpandaNativeAdapter;
import net.vallara.ads.adadapter.AdmobpandaRewardedVideoAdapter.AdmobpandaRewardedVideoAdapter;
import net.vallara.ads.adadapter.AmazonBannerAdapter.AmazonBannerAdapter;
import net.vallara.ads.adadapter.AmazonInterstitialAdapter.AmazonInterstitialAdapter;
import net.vallara.ads.adadapter.AmazondtbBannerAdapter.AmazondtbBannerAdapter;
import net.vallara.ads.adadapter.AmazondtbInterstitialAdapter.AmazondtbInterstitialAdapter;
import net.vallara.ads.adadapter.ApplovinAdCommon;
import net.vallara.ads.adadapter.ApplovinBannerAdapter.ApplovinBannerAdapter;
import net.vallara.ads.adadapter.ApplovinInterstitialAdapter.ApplovinInterstitialAdapter;
import net.vallara.ads.adadapter.ApplovinNativeAdapter.ApplovinNativeAdapter;
import net.vallara.ads.adadapter.ApplovinRewardedVideoAdapter.ApplovinRewardedVideoAdapter;
import net.vallara.ads.adadapter.BaiduInterstitialAdapter.BaiduInterstitialAdapter;
import net.vallara.ads.adadapter.BaiduNativeAdapter.BaiduNativeAdapter;
import net.vallara.ads.adadapter.BaiducnBannerAdapter.BaiducnBannerAdapter;
import net.vallara.ads.adadapter.BaiducnInterstitialAdapter.BaiducnInterstitialAdapter;
import net.vallara.ads.adadapter.BaiducnNativeAdapter.BaiducnNativeAdapter;
import net.vallara.ads.adadapter.ChartboostInterstitialAdapter.AcbChartboostInterstitialManager;
import net.vallara.ads.adadapter.ChartboostInterstitialAdapter.ChartboostInterstitialAdapter;
import net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter.AcbChartboostRewardedVideoManager;
import net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter.ChartboostRewardedVideoAdapter;
import net.vallara.ads.adadapter.CriteoBannerAdapter.CriteoBannerAdapter;
import net.vallara.ads.adadapter.DisplayioInterstitialAdapter.DisplayioInterstitialAdapter;
import net.vallara.ads.adadapter.GdtBannerAdapter.GdtBannerAdapter;
import net.vallara.ads.adadapter.GdtInterstitialAdapter.GdtInterstitialAdapter;
import net.vallara.ads.adadapter.GdtNativeAdapter.GdtNativeAdapter;
import net.vallara.ads.adadapter.GdtRewardedVideoAdapter.GdtRewardedVideoAdapter;
import net.vallara.ads.adadapter.IflycnNativeAdapter.IflycnNativeAdapter;
import net.vallara.ads.adadapter.InmobiAdCommon;
import net.vallara.ads.adadapter.InmobiBannerAdapter.InmobiBannerAdapter;
import net.vallara.ads.adadapter.InmobiInterstitialAdapter.InmobiInterstitialAdapter;
import net.vallara.ads.adadapter.InmobiNativeAdapter.InmobiNativeAdapter;
import net.vallara.ads.adadapter.InmobicnBannerAdapter.InmobicnBannerAdapter;
import net.vallara.ads.adadapter.InmobicnNativeAdapter.InmobicnNativeAdapter;
import net.vallara.ads.adadapter.InneractiveAdCommon;
import net.vallara.ads.adadapter.InneractiveBannerAdapter.InneractiveBannerAdapter;
import net.vallara.ads.adadapter.InneractiveInterstitialAdapter.InneractiveInterstitialAdapter;
import net.vallara.ads.adadapter.IronsourceBannerAdapter.IronsourceBannerAdapter;
import net.vallara.ads.adadapter.IronsourceInterstitialAdapter.IronsourceInterstitialAdapter;
import net.vallara.ads.adadapter.IronsourceRewardedVideoAdapter.IronsourceRewardedVideoAdapter;
import net.vallara.ads.adadapter.KuaishouInterstitialAdapter.KuaishouInterstitialAdapter;
import net.vallara.ads.adadapter.KuaishouNativeAdapter.KuaishouNativeAdapter;
import net.vallara.ads.adadapter.KuaishouRewardedVideoAdapter.KuaishouRewardedVideoAdapter;
import net.vallara.ads.adadapter.MopubAdCommon;
import net.vallara.ads.adadapter.MopubBannerAdapter.MopubBannerAdapter;
import net.vallara.ads.adadapter.MopubInterstitialAdapter.MopubInterstitialAdapter;
import net.vallara.ads.adadapter.MopubNativeAdapter.MopubNativeAdapter;
import net.vallara.ads.adadapter.MytargetAdCommon;
import net.vallara.ads.adadapter.OppoBannerAdapter.OppoBannerAdapter;
import net.vallara.ads.adadapter.OppoInterstitialAdapter.OppoInterstitialAdapter;
import net.vallara.ads.adadapter.OppoNativeAdapter.OppoNativeAdapter;
import net.vallara.ads.adadapter.OppoRewardedVideoAdapter.OppoRewardedVideoAdapter;
import net.vallara.ads.adadapter.SmaatoInterstitialAdapter.SmaatoInterstitialAdapter;
import net.vallara.ads.adadapter.SmaatovideoInterstitialAdapter.SmaatovideoInterstitialAdapter;
import net.vallara.ads.adadapter.StartappAdCommon;
import net.vallara.ads.adadapter.StartappBannerAdapter.StartappBannerAdapter;
import net.vallara.ads.adadapter.StartappInterstitialAdapter.StartappInterstitialAdapter;
import net.vallara.ads.adadapter.TapjoyInterstitialAdapter.TapjoyInterstitialAdapter;
import net.vallara.ads.adadapter.TapjoyRewardedVideoAdapter.TapjoyRewardedVideoAdapter;
import net.vallara.ads.adadapter.TiktokInterstitialAdapter.TiktokInterstitialAdapter;
import net.vallara.ads.adadapter.TiktokRewardedVideoAdapter.TiktokRewardedVideoAdapter;
import net.vallara.ads.adadapter.ToutiaoBannerAdapter.ToutiaoBannerAdapter;
import net.vallara.ads.adadapter.ToutiaoInterstitialAdapter.ToutiaoInterstitialAdapter;
import net.vallara.ads.adadapter.ToutiaoNativeAdapter.ToutiaoNativeAdapter;
import net.vallara.ads.adadapter.ToutiaomdBannerAdapter.ToutiaomdBannerAdapter;
import net.vallara.ads.adadapter.ToutiaomdInterstitialAdapter.ToutiaomdInterstitialAdapter;
import net.vallara.ads.adadapter.ToutiaomdNativeAdapter.ToutiaomdNativeAdapter;
import net.vallara.ads.adadapter.ToutiaomdRewardedVideoAdapter.ToutiaomdRewardedVideoAdapter;
import net.vallara.ads.adadapter.UnityAdCommon;
import net.vallara.ads.adadapter.UnityBannerAdapter.UnityBannerAdapter;
import net.vallara.ads.adadapter.UnityInterstitialAdapter.UnityInterstitialAdapter;
import net.vallara.ads.adadapter.UnityRewardedVideoAdapter.UnityRewardedVideoAdapter;
import net.vallara.ads.adadapter.VungleAdCommon;
import net.vallara.ads.adadapter.VungleBannerAdapter.VungleBannerAdapter;
import net.vallara.ads.adadapter.VungleInterstitialAdapter.VungleInterstitialAdapter;
import net.vallara.ads.adadapter.VungleRewardedVideoAdapter.VungleRewardedVideoAdapter;

/**
 * Has only static members, so all state here is shared by every caller in the process.
 */
public class AdapterManager {
    /**
     * Becomes true only after the first init has run the adapters and added the config listener;
     * it is public and written without the lock, so code outside init can read or change it.
     */
    public static boolean initialized;

    /**
     * The class-level lock makes concurrent init calls run one at a time, so only the first gets
     * past the flag check; updateGdprConsent waits on the same lock, but initAdapters does not
     * take it.
     */
    public synchronized static void init(Application application) {
        // Logged before the flag check, so every init call writes this line, including calls that
        // return at once.
        Logger.log("AcbAdsInit", "AcbAdAdapterManager  init");
        // Repeat calls return here, so the listener is registered at most once per process while
        // the flag stays set.
        if (initialized) {
            return;
        }
        // The first setup pass runs before the listener exists; after that, each config change
        // repeats the whole pass, so every initializeSDK call below may run many times over the
        // process's life.
        initAdapters(application);
        // Run the adapter initialisation again whenever the config changes
        AdConfigReader.addChangeListener(new ConfigChangeListener() {
            @Override
            public void onChanged() {
                // Uses the Application from the first init call; later init calls never get this
                // far, so an Application passed to them is not used.
                initAdapters(application);
            }
        });
        // Set only after the listener is registered; if registration threw, the flag would stay
        // false and the next init would run the full pass again.
        initialized = true;
        Logger.log("AcbAdsInit", "AcbAdAdapterManager  init end");
    }

    /**
     * Sends one consent value to each vendor in a fixed order; every call is wrapped alone, so a
     * vendor class that is missing or throws is skipped quietly, and nothing tells the caller
     * which vendors accepted the value.
     */
    public synchronized static void updateGdprConsent(boolean isGdprGranted) {
        try {
            AdcolonyAdCommon.updateGdprConsentGranted(isGdprGranted);
        } catch (Throwable ignored) {
        }
        try {
            // Chartboost consent goes through two separate singleton managers, one for
            // interstitial and one for rewarded video, so both must be updated to cover the
            // vendor.
            AcbChartboostInterstitialManager.getInstance().updateGdprConsentGranted(isGdprGranted);
        } catch (Throwable ignored) {
        }
        try {
            ApplovinAdCommon.updateGdprConsentGranted(isGdprGranted);
        } catch (Throwable ignored) {
        }
        try {
            AcbChartboostRewardedVideoManager.getInstance().updateGdprConsentGranted(isGdprGranted);
        } catch (Throwable ignored) {
        }
        try {
            InmobiAdCommon.updateGdprConsentGranted(isGdprGranted);
        } catch (Throwable ignored) {
        }
        try {
            StartappAdCommon.updateGdprConsentGranted(isGdprGranted);
        } catch (Throwable ignored) {
        }
        try {
            InneractiveAdCommon.updateGdprConsentGranted(isGdprGranted);
        } catch (Throwable ignored) {
        }
        try {
            MopubAdCommon.updateGdprConsentGranted(isGdprGranted);
        } catch (Throwable ignored) {
        }
        try {
            // Tapjoy has no common class here, so consent is set on the rewarded-video and
            // interstitial adapters one by one.
            TapjoyRewardedVideoAdapter.updateGdprConsentGranted(isGdprGranted);
        } catch (Throwable ignored) {
        }
        try {
            TapjoyInterstitialAdapter.updateGdprConsentGranted(isGdprGranted);
        } catch (Throwable ignored) {
        }
        try {
            UnityAdCommon.updateGdprConsentGranted(isGdprGranted);
        } catch (Throwable ignored) {
        }
        try {
            VungleAdCommon.updateGdprConsentGranted(isGdprGranted);
        } catch (Throwable ignored) {
        }
        try {
            // MytargetAdCommon receives consent, yet no Mytarget adapter is set up in either
            // initialization method of this class.
            MytargetAdCommon.updateGdprConsentGranted(isGdprGranted);
        } catch (Throwable ignored) {
        }
        try {
            // The same shared SDK initializer that initAdapters starts also gets the consent
            // value, after all vendor-specific updates.
            AdSdkInitializer.updateGdprConsentGranted(isGdprGranted);
        } catch (Throwable ignored) {
        }
    }

    // A failing adapter is skipped and the rest are still initialised
    public static void initAdapters(Application application) {
        Logger.log("AcbAdsInit", "AcbAdAdapterManager  initInternal");
        try {
            // The Toutiaomd adapters come first and are started one format at a time: rewarded
            // video, native, interstitial, then banner.
            ToutiaomdRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            ToutiaomdNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            ToutiaomdInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            ToutiaomdBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        // Kuaishou, Baiducn, Oppo, Iflycn, Gdt and Tiktok adapters follow in this order, each
        // isolated so that one vendor's failure does not skip the next.
        try {
            KuaishouInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            KuaishouNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            KuaishouRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            BaiducnNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            BaiducnInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            BaiducnBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            // The Oppo interstitial adapter is started before Iflycn, and the other Oppo formats
            // come after it, so the vendor's adapters are not contiguous in this list.
            OppoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            IflycnNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            OppoBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            OppoNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            OppoRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            GdtBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            GdtRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            GdtInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            GdtNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            TiktokInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            TiktokRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

        try {
            // The shared SDK initializer runs after the Tiktok adapters and before every
            // Admobpanda and Admob adapter; moving this block changes which adapters start before
            // it.
            AdSdkInitializer.init(application, null);
        } catch (Throwable ignored) {
        }

        try {
            // The Admobpanda adapters start before the plain Admob adapters, and each of the four
            // formats has its own call.
            AdmobpandaNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            AdmobpandaBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            AdmobpandaInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            AdmobpandaRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }


        try {
            AdmobNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            AdmobInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            AdmobBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            AdmobRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            // Applovin receives consent through ApplovinAdCommon in updateGdprConsent, while its
            // four format adapters are each started here.
            ApplovinInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            ApplovinRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            ApplovinBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            ApplovinNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            // Amazondtb and Amazon are separate adapter families, each with its own banner and
            // interstitial start-up call.
            AmazondtbBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            AmazondtbInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            AmazonBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            AmazonInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            BaiduInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            BaiduNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            CriteoBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            DisplayioInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            // Inmobi and Inmobicn calls are interleaved here, and the Inmobi native adapter comes
            // after both Inmobicn adapters.
            InmobiBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            InmobiInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            InmobicnBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            InmobicnNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            InmobiNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            // Inneractive and Mopub also appear in updateGdprConsent, so adding a format for them
            // here leaves their consent path unchanged.
            InneractiveBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            InneractiveInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            MopubNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            MopubInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            MopubBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            SmaatoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            SmaatovideoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            // The Tapjoy adapters are started here and also receive consent directly in
            // updateGdprConsent, so renaming either class affects both methods.
            TapjoyRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            TapjoyInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            ToutiaoInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            ToutiaoBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            ToutiaoNativeAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            // Vungle is the last vendor in the pass; its consent goes through VungleAdCommon
            // instead of these adapter classes.
            VungleBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            VungleRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            VungleInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        // Each vendor block swallows its own Throwable, so this end line is logged after every
        // pass, even when vendors fail.
        Logger.log("AcbAdsInit", "AcbAdAdapterManager  initInternal end");
    }

    /**
     * Not called by init or by the config listener, so config changes never rerun these vendors;
     * like initAdapters, it takes no lock and passes null as the second argument to each adapter.
     */
    public static void initVideoAdapters(Application application) {
        try {
            // Adcolony and Chartboost are started only here, though updateGdprConsent reaches them
            // through AdcolonyAdCommon and the two Chartboost managers.
            AdcolonyRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            AdcolonyInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            ChartboostRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            ChartboostInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            // The Ironsource adapters get no consent call in updateGdprConsent, unlike the other
            // vendors in this method.
            IronsourceRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            IronsourceInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            IronsourceBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            // The Unity adapters receive consent through UnityAdCommon; all three of its formats
            // are started here.
            UnityRewardedVideoAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            UnityInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            UnityBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            // Startapp comes last and, unlike initAdapters, this method writes no log line at the
            // start or at the end.
            StartappBannerAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }
        try {
            StartappInterstitialAdapter.initializeSDK(application, null);
        } catch (Throwable ignored) {
        }

    }

}
