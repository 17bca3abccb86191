/*
 * Exercises AdsManager and the loaders, providers and views it starts, inside one Robolectric
 * process where the managers are process-wide singletons. Tests run in name order. The first
 * resets AdsManager.initialized and calls initWithCallback itself. The rest use init, which starts
 * the manager only if no earlier test did. forgetLoadsOfTheLastTest clears LoadWatcher's lists,
 * the loading counter and every provider's strategies before each test. idleUntil is the shared
 * wait: it advances the main looper and polls a condition.
 */
package h.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoActivity;
import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView;
import com.cyvovia.normetec.common.reward.RewardVideoActivity;
import com.happy.quiz.cn.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import ads.adapter.AdBase;
import ads.adapter.AdContext;
import ads.adapter.FullScreenAdapter;
import app.ad.config.Ad2;
import app.ad.config.SlotConfig;
import app.ad.config.AdLoader;
import app.ad.config.LoadWatcher;
import ads.adapter.BaseNativeAd;
import ads.adapter.SplashAd2;
import app.ads.nativeloader.NativeAdLoader;
import app.ads.nativeloader.NativeAdManager;
import app.ads.rewarded.RewardedAdLoader;
import app.ads.rewarded.RewardedAdManager;
import app.ads.splash.SplashAds;
import app.ads.splash.SplashListener;
import app.stats.etl.AdError2;
import app.stats.etl.EtlParamsUtils;
import normetec.ad.AdConfig;
import sdk.ads.core.express.ExpressProvider;
import sdk.ads.core.interstitial.InterstitialProvider;
import standin.server.ServiceHost;
import vendor.sdk.ads.base.view.AdCustomLayout;
import vendor.sdk.ads.express.ExpressAdView;

/**
 * The ads as NormeTecApplication starts them (AdsManager.initWithCallback), with the shipped raw
 * config and the stand-in ad SDKs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsManagerTest {

    /**
     * Each of up to 300 rounds advances the looper 200 ms and sleeps 5 ms so background threads
     * can post, about 60 s of looper time in all. The final call re-checks, so a timeout fails
     * with "timed out" instead of passing silently.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(5);
        }
        assertTrue("timed out", done.call());
    }

    @Before
    public void forgetLoadsOfTheLastTest() {
        // Robolectric empties the main looper between tests, and with it LoadWatcher's monitor.
        LoadWatcher.pendingAds.clear();
        LoadWatcher.loadedAds.clear();
        // Zeroed along with the lists, so counts from an earlier test's loads do not carry over.
        AdLoader.loadingCount = 0;
        // The manifest's NormeTecApplication of earlier test classes registered its preload
        // strategies on these process-wide managers; their loads would queue ahead of this test's.
        InterstitialProvider.getInstance().strategies.clear();
        RewardedAdManager.getInstance().strategies.clear();
        NativeAdManager.getInstance().strategies.clear();
        ExpressProvider.getInstance().strategies.clear();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void init() throws Exception {
        final AdsManager manager = AdsManager.getInstance();
        // initWithCallback runs only when no earlier test started the manager. Either way, the
        // wait returns once initialized is true.
        if (!manager.initialized) {
            manager.initWithCallback(app(), null);
        }
        idleUntil(() -> manager.initialized);
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void a_initRunsTheRequestsQueuedBeforeIt() throws Exception {
        // With initialized forced false, the loader below queues its request in pendingTasks
        // instead of loading at once.
        AdsManager.getInstance().initialized = false;
        final List<AdBase> received = new ArrayList<>();
        final boolean[] finished = new boolean[2];
        RewardedAdManager.getInstance().createLoader("Reward_Strategy").loadAds(1, new RewardedAdLoader.RewardedAdListener() {
            @Override
            public void onAdReceived(RewardedAdLoader loader, List<AdBase> ads) {
                received.addAll(ads);
            }

            @Override
            public void onAdFinished(RewardedAdLoader loader, AdError2 error) {
                finished[0] = true;
            }
        });
        // The request must be queued before init runs, or the test would not show init draining
        // the queue.
        idleUntil(() -> AdsManager.getInstance().pendingTasks.pendingTasks.size() == 1);
        AdsManager.getInstance().initWithCallback(app(), () -> finished[1] = true);
        // Both the loader's finish and init's callback must fire. received then holds the one ad
        // asked for, and the queue is empty.
        idleUntil(() -> finished[0] && finished[1]);
        assertTrue(AdsManager.getInstance().initialized);
        assertEquals(1, received.size());
        assertTrue(AdsManager.getInstance().pendingTasks.pendingTasks.isEmpty());
        assertEquals("5.14.5.cn.alpha20", AdsManager.getInstance().getSdkVersion());
    }

    @Test
    public void b_gdprChoiceReachesTheProvider() throws Exception {
        init();
        // Right after this call consent reads as not granted. The provider's preferences are
        // written later, so the test waits for isGdprUser and then checks the stored consent is
        // false.
        AdsManager.getInstance().updateGdprConsent(4, 0);
        assertFalse(AdsManager.getInstance().isGdprConsentGranted());
        final android.content.SharedPreferences prefs = app().getSharedPreferences("acb_ads_provider", Context.MODE_PRIVATE);
        idleUntil(() -> prefs.getBoolean("isGdprUser", false));
        assertFalse(prefs.getBoolean("isGdprConsentGranted", true));
        // The second call, with 1 in place of 0, must turn the stored consent to true.
        AdsManager.getInstance().updateGdprConsent(4, 1);
        idleUntil(() -> prefs.getBoolean("isGdprConsentGranted", false));
    }

    @Test
    public void c_rewardedVideoScreenRewardsUnity() throws Exception {
        init();
        UnityPlayer.clearMessages();
        Intent intent = new Intent(app(), RewardVideoActivity.class)
                .putExtra(RewardVideoActivity.EXTRA_PLACEMENT, "Reward_Strategy")
                .putExtra(RewardVideoActivity.EXTRA_REWARD_TYPE, 1);
        // The screen loads and shows a rewarded ad for the placement by itself and then finishes.
        // The Unity message must carry that placement, reward type 1 from the extra, and rewarded
        // true.
        final RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        idleUntil(() -> screen.isFinishing());
        assertTrue(UnityPlayer.getMessages().toString(), UnityPlayer.getMessages().toString()
                .contains("OnRewardVideoResult: {\"placement\":\"Reward_Strategy\",\"type\":1,\"rewarded\":true}"));
    }

    @Test
    public void d_interstitialShows() throws Exception {
        init();
        // the provider counts in the context the ads were started with
        final android.content.SharedPreferences prefs = app.stats.etl.AppContext.getContext().getSharedPreferences("acb_ads_provider", Context.MODE_PRIVATE);
        // Snapshotted because the preferences persist across tests, so the check is only that the
        // count grows.
        final int shows = prefs.getInt("show_count", 0);
        AdConfig.getInstance().load();
        Activity activity = activity();
        // Waits until the provider's ad for this placement has at least one ad in its pool, so
        // showInterstitial has one to show.
        idleUntil(() -> !sdk.ads.core.interstitial.InterstitialProvider.getInstance()
                .createAdFor(app(), AdConfig.getInstance().getPlacement()).pool.isEmpty());
        assertTrue(AdConfig.getInstance().showInterstitial(activity, "level_end", true));
        idleUntil(() -> prefs.getInt("show_count", 0) > shows);
    }

    @Test
    public void e_expressStripShowsAndHides() throws Exception {
        init();
        Activity activity = activity();
        final ExpressAdView view = new ExpressAdView(activity, "Express_Strategy", "");
        activity.setContentView(view);
        // Maps the title, image and action views of ad_layout_game_native for the ad to fill.
        AdCustomLayout layout = new AdCustomLayout(R.layout.ad_layout_game_native);
        layout.setTitleId(R.id.title_text);
        layout.setImageId(R.id.image_view);
        layout.setActionId(R.id.download_btn);
        view.setCustomLayout(layout);
        final boolean[] shown = new boolean[1];
        view.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
            public void onAdShown(ExpressAdView v) {
                shown[0] = true;
            }

            public void onAdClicked(ExpressAdView v) {
            }

            public void onAdDislike(ExpressAdView v) {
            }
        });
        view.setLoadListener(new ExpressAdView.LoadListener() {
            public void onAdReady(ExpressAdView v, float ecpm) {
                // Displaying as soon as the ad is ready leads to onAdShown, which the wait below
                // depends on.
                v.display();
            }

            public void onPrepareAdFailed(ExpressAdView v, AdError2 error) {
            }
        });
        idleUntil(() -> shown[0]);
        assertTrue(view.getChildCount() > 0);
        view.destroy();
        // destroy must remove every child view the ad added.
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void f_splashLoadsIntoItsContainerAndDismisses() throws Exception {
        init();
        Activity activity = activity();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        SplashAds.showSplash(activity, container, "Splash_Strategy", "Splash_Strategy", new SplashListener() {
            public void onAdClick(SplashAd2 ad) {
            }

            public void onAdDismissed(SplashAd2 ad) {
                events.add("dismissed");
            }

            public void onAdDisplayed(SplashAd2 ad) {
                events.add("displayed:" + container.getChildCount());
            }

            public void onAdFailed(AdError2 error) {
                events.add("failed " + error.getCode());
            }
        });
        // Stops on dismissal or on any failure, so a failed load ends the wait early and then
        // fails the exact event check.
        idleUntil(() -> events.contains("dismissed") || events.toString().contains("failed"));
        // displayed:1 means the splash had put exactly one child into the container when it
        // reported being displayed.
        assertEquals("[displayed:1, dismissed]", events.toString());
    }

    @Test
    public void g_nativeAdsLoadThroughNativeAdManager() throws Exception {
        init();
        final List<BaseNativeAd> received = new ArrayList<>();
        final boolean[] finished = new boolean[1];
        NativeAdManager.getInstance().createLoader("Native_Strategy").loadAds(1, new NativeAdLoader.NativeAdListener() {
            public void onAdReceived(NativeAdLoader loader, List<BaseNativeAd> ads) {
                received.addAll(ads);
            }

            public void onAdFinished(NativeAdLoader loader, AdError2 error) {
                finished[0] = true;
            }
        });
        idleUntil(() -> finished[0]);
        // One ad was requested, so exactly one must have arrived by the time onAdFinished fired.
        assertEquals(1, received.size());
    }

    @Test
    public void h_adcaffeRewardedVideoScreenPlaysAndCloses() throws Exception {
        init();
        final List<String> events = new ArrayList<>();
        final RewardedVideoView view = new RewardedVideoView(app());
        view.setRewardedvideoAdListener(new RewardedVideoView.RewardedvideoAdListener() {
            public void onLoaded(RewardedVideoView ad) {
                events.add("loaded");
            }

            public void onNoAdAvailable(RewardedVideoView ad) {
                events.add("none");
            }

            public void onClick(RewardedVideoView ad) {
                events.add("click");
            }

            public void onShow(RewardedVideoView ad) {
                events.add("show");
            }

            public void onReward(RewardedVideoView ad) {
                events.add("reward");
            }

            public void onDismiss(RewardedVideoView ad) {
                events.add("dismiss");
            }

            public void onFail(Exception e) {
                events.add("fail");
            }
        });
        // A bid response triggers preload, whose outcome reaches the listener as loaded or none. A
        // failed bid records "no bid" instead.
        view.requestBid("adcaffe-reward", new BidRequestListener() {
            public void onResponse(AdCaffeAd ad) {
                view.preload();
            }

            public void onFail(Exception e) {
                events.add("no bid");
            }
        });
        // showAd starts RewardedVideoActivity from the application. Its intent is taken from the
        // application's shadow and replayed into a real activity, which plays through and
        // finishes.
        view.showAd();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull(started);
        final RewardedVideoActivity screen = Robolectric.buildActivity(RewardedVideoActivity.class, started).setup().get();
        idleUntil(() -> screen.isFinishing());
        // The events must arrive in exactly this order from one playback.
        assertEquals("[loaded, show, click, reward, dismiss]", events.toString());
    }

    @Test
    public void i_reportEventSendsTheAttributionEvent() throws Exception {
        init();
        // A second local host answers api/v1/event with ok on a free port. serverUrl is pointed at
        // it, so the attribution request lands there and its path and query are recorded.
        final ServiceHost host = new ServiceHost(0).answer("api/v1/event", "ok").start();
        try {
            EtlParamsUtils.serverUrl = host.url() + "api/v1/event?";
            AdsManager.getInstance().reportEvent("media", "campaign", "store", "agency", "custom", "site", "sub");
            idleUntil(() -> !host.requests.isEmpty());
            String request = host.requests.get(0);
            // The first three arguments must appear as category, action and label in the query.
            assertTrue(request, request.startsWith("api/v1/event?event=attribution&category=media&action=campaign&label=store"));
            assertTrue(request, request.contains("goldeneye_id=1"));
        } finally {
            host.stop();
        }
    }

    @Test
    public void j_interstitialsLeftByTwoLoadsGoOutBestEcpmFirst() throws Exception {
        init();
        // Two interstitials with eCPM 1 and 2 go straight into the pool of the Interstitial_Pool
        // ad, lowest first.
        Ad2 source = InterstitialProvider.getInstance().createAdFor(app(), "Interstitial_Pool");
        for (float ecpm : new float[] {1f, 2f}) {
            FullScreenAdapter ad = new FullScreenAdapter(AdContext.create(new HashMap<String, Object>(), "Interstitial_Pool",
                    new SlotConfig.VendorCommonConfig("INTERSTITIAL", new HashMap<String, Object>()))) {
                public void displayAd(Activity activity) {
                }
            };
            ad.setEcpm(ecpm);
            source.pool.add(ad);
        }
        List<FullScreenAdapter> ads = InterstitialProvider.getInstance().fetchAds("Interstitial_Pool", 1);
        // Asking for one ad from a pool holding eCPM 1 then 2 must return the 2, not the one added
        // first.
        assertEquals(2f, ads.get(0).getEcpm(), 0f);
    }
}
