/*
 * Runs a splash-ad waterfall for one placement and shows the first ad that loads in the caller's
 * container. The constructor applies any saved placement settings and wires a ServiceUrls manager
 * whose callbacks come back here. start arms a timeout and starts the manager, and each manager
 * update rebuilds the candidate list and tries candidates from index 0. Each attempt gets its own
 * FrameLayout; on failure the container is cleared and the next index is tried. When the list runs
 * out, the timer fires or there is no data, failAd reports one failure and marks the loader
 * finished.
 */
package app.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.BaseAd;
import ads.adapter.SplashAd2;
import app.ad.config.SlotConfig;
import app.ad.loader.placement.PlacementSettings;
import app.ad.loader.placement.ServiceUrls;
import sdk.core.ads.common.task.DelayedTask;
import app.stats.etl.AdError2;
import app.stats.etl.AdReport;
import app.stats.etl.EtlParamsUtils;
import app.stats.etl.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class SplashAdLoader implements ServiceUrls.WaterfallListener, ServiceUrls.ConfigListener {
    public Activity activity;
    public ViewGroup container;
    public String adChance;
    public SlotConfig.WaterfallItem currentGroup;
    public String adTitle;
    public String adDesc;
    public ServiceUrls waterfallManager;
    public SlotConfig adData;
    public SplashListener listener;
    /**
     * Set only by failAd; once true, loadAdAt does nothing and failAd no longer notifies the
     * listener.
     */
    public boolean finished;
    public DelayedTask timeoutTimer;
    /**
     * Ad configs tried in index order by loadAdAt; rebuilt by initCandidates, updateCandidates and
     * showNewCandidate, and grown by insertCandidate.
     */
    public List<AdContext> candidates;
    /**
     * Vendor records for each displayed or failed ad, passed to EtlParamsUtils.logRequest; created
     * by the first showAd call.
     */
    public ArrayList<AdReport> vendors;


    public SplashAdLoader(Activity activity, String chance, ViewGroup container, SlotConfig adData,
                          SplashListener listener) {
        // Without adData no waterfall manager is created, and start later fails with error code 2.
        if (adData != null) {
            String setting = PlacementSettings.loadSetting(activity, adData.getPlacementId());
            if (setting != null) {
                PlacementSettings.applyPlacementSettings(setting, adData);
            }
            this.adData = adData;
        }
        this.adChance = chance;
        this.listener = listener;
        this.activity = activity;
        this.container = container;
        if (this.adData != null) {
            waterfallManager = new ServiceUrls(this.activity, this.adData);
            waterfallManager.setWaterfallListener(this);
            waterfallManager.setConfigListener(this);
        }
        initCandidates();
    }

    public final SlotConfig.WaterfallItem pickFirstGroup(SlotConfig.PoolConfig pool) {
        if (pool == null) {
            return null;
        }
        List<SlotConfig.WaterfallItem> groups = pool.getWaterfallItemList();
        return (groups == null || groups.isEmpty()) ? null : groups.get(0);
    }

    public final void initCandidates() {
        currentGroup = (adData == null) ? null : pickFirstGroup(waterfallManager.getPoolConfig());
        candidates = new ArrayList<AdContext>();
        if (currentGroup != null) {
            candidates.addAll(currentGroup.getAdItems());
        }
    }

    /**
     * When SplashAd2 can't build an ad for a config, the next index is tried, and past the last
     * index the request is logged and failAd gets error code 11. With three candidates where only
     * the third builds, indexes 0 and 1 are skipped and showAd runs for index 2.
     */
    public final void loadAdAt(final int index) {
        if (finished) return;
        AdContext cfg = candidates.get(index);
        final SplashAd2 splashAd = SplashAd2.createAcbSplashAd(cfg);
        if (splashAd == null) {
            int nextIndex = index + 1;
            if (nextIndex < candidates.size()) {
                loadAdAt(nextIndex); // Try next
            } else {
                try {
                    EtlParamsUtils.logRequest(adData, waterfallManager.getWaterfallId(), vendors, waterfallManager.getStrategyId());
                    failAd(AdapterErrors.fromCode(11));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            showAd(splashAd, index);
        }
    }

    public final void notifyClick(SplashAd2 ad) {
        if (listener != null) {
            listener.onAdClick(ad);
        }
    }

    public final void showAd(final SplashAd2 splashAd, final int index) {
        if (vendors == null) {
            vendors = new ArrayList<AdReport>();
        }
        splashAd.setAdChance(adChance);
        try {
            splashAd.setWaterfallId(waterfallManager.getWaterfallId());
            splashAd.setStrategyId(waterfallManager.getStrategyId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new FrameLayout fills the container on each attempt, so onAdFailed can clear the
        // container with removeAllViews before the next try.
        FrameLayout adContainer = new FrameLayout(container.getContext());
        container.addView(adContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashAd.setAdTitle(adTitle);
        splashAd.setAdDesc(adDesc);
        splashAd.loadAd(activity, adContainer, new SplashListener() {
            @Override
            public void onAdClick(SplashAd2 ad) {
                notifyClick(ad);
            }

            @Override
            public void onAdDismissed(SplashAd2 ad) {
                dispatchDismissed(ad);
            }

            @Override
            public void onAdDisplayed(SplashAd2 ad) {
                try {
                    vendors.add(splashAd.getETLVendor());
                    dispatchDisplayed(ad);
                    EtlParamsUtils.logRequest(adData, waterfallManager.getWaterfallId(), vendors, waterfallManager.getStrategyId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailed(AdError2 error) {
                try {
                    container.removeAllViews();
                    vendors.add(splashAd.getETLVendor());
                    int nextIndex = index + 1;
                    // A failure moves down the waterfall; after the last index failAd reports this
                    // ad's own error and then the request is logged.
                    if (nextIndex < candidates.size()) {
                        loadAdAt(nextIndex); // Try next
                    } else {
                        failAd(error);
                        EtlParamsUtils.logRequest(adData, waterfallManager.getWaterfallId(), vendors, waterfallManager.getStrategyId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Places cfg after the last candidate whose eCPM is at least cfg's eCPM times the bid price
     * multiplier, skipping one entry right after it whose eCPM is exactly -1. With eCPMs [5, 3,
     * -1, 1] and a new rating of 2, pos is 1 and index 2 holds -1, so cfg goes in at index 3. If
     * the list is empty or every eCPM is negative, cfg is appended.
     */
    public final void insertCandidate(AdContext cfg) {
        boolean hasListedAd = false;
        boolean allWithoutBid = true;
        int pos = -1;
        float newRating = cfg.getEcpm() * adData.getBidPriceMultiplier();
        for (int i = 0; i < candidates.size(); i++) {
            AdContext iv = candidates.get(i);
            float prc = iv.getEcpm();
            if (prc >= 0) {
                allWithoutBid = false;
            }
            if (prc >= newRating) {
                pos = i;
            }
        }
        if (allWithoutBid) {
            candidates.add(cfg);
        } else {
            // Skip one unscored entry directly after the insert position
            if (pos < candidates.size() - 1 && -1.0F == candidates.get(pos + 1).getEcpm()) {
                hasListedAd = true;
            }
            // With pos -1 (every candidate below the new rating) cfg goes first, or second when
            // index 0 holds -1; with pos at the last index the skip check fails and cfg is
            // appended.
            candidates.add(pos + (hasListedAd ? 1 : 0) + 1, cfg);
        }
    }

    /**
     * Can run more than once, but only the first call reaches the listener because finished is set
     * at the end; each call also cancels the timer and any loading in progress in the manager.
     */
    public final void failAd(AdError2 error) {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (listener != null && !finished) {
            listener.onAdFailed(error);
        }
        if (waterfallManager != null && waterfallManager.isLoading()) {
            waterfallManager.cancelLoading();
        }
        if (activity != null) {
            activity = null;
        }
        finished = true;
    }

    @Override
    public void updateAdData(SlotConfig adConfig) {
        if (adConfig != null) {
            adData = adConfig;
            waterfallManager.updateConfig(adConfig);
        }
    }

    /**
     * showAd applies this text to each ad it starts, so SplashAds sets it before start.
     */
    public void setAdText(String adTitle, String adDesc) {
        this.adTitle = adTitle;
        this.adDesc = adDesc;
    }

    /**
     * Preemptive path: the manager's candidate replaces the whole list and is tried alone; with no
     * candidate the loader fails with error code 20.
     */
    public final void showNewCandidate(AdContext aCfg) {
        if (aCfg != null) {
            candidates.clear();
            candidates.add(aCfg);
            loadAdAt(0);
        } else {
            failAd(AdapterErrors.fromCode(20));
        }
    }

    @Override
    public void onWaterfallUpdated(final boolean isUpdatePre, AdError2 err, List<BaseAd> ads) {
        // err and ads are not used; refresh is posted to the ThreadManager handler, so candidate
        // changes and ad loading run on that handler's thread.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                refresh(isUpdatePre);
            }
        });
    }

    public final void refresh(boolean isUpdatePre) {
        try {
            AdContext newCandidate = waterfallManager.getCandidate();
            if (waterfallManager.isPreemptive()) {
                showNewCandidate(newCandidate);
            } else {
                refreshWithCandidate(isUpdatePre, newCandidate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With one waterfall item or no candidate, the list is reset to the first group only when
     * isUpdatePre is set. Otherwise isUpdatePre switches to the second group and the candidate is
     * ranked in by insertCandidate. Either way the waterfall restarts at index 0.
     */
    public final void refreshWithCandidate(boolean isUpdatePre, AdContext aCfg) {
        List<SlotConfig.WaterfallItem> iList = waterfallManager.getPoolConfig().getWaterfallItemList();
        if (iList.size() <= 1 || aCfg == null) {
            if (isUpdatePre) {
                initCandidates();
            }
        } else {
            updateCandidates(isUpdatePre, iList);
            insertCandidate(aCfg);
        }
        loadAdAt(0);
    }

    public final void updateCandidates(boolean ifNeedPre, List<SlotConfig.WaterfallItem> iList) {
        if (ifNeedPre) {
            // Index 1 is in range because refreshWithCandidate calls this only when the list has
            // more than one item.
            currentGroup = iList.get(1);
            if (currentGroup != null) {
                candidates.clear();
                candidates.addAll(currentGroup.getAdItems());
            }
        }
    }

    public void start() {
        if (adData == null || currentGroup == null || candidates.isEmpty()) {
            failAd(AdapterErrors.fromCode(2));
        } else {
            if (currentGroup.getLoadTimeoutInMillisecond() > 0) {
                // The manager gets 200 ms less than the timer, so a 3000 ms group timeout gives it
                // 2800 ms, and the loader fails with code 4 at 3000 ms.
                waterfallManager.setLoadTimeout(currentGroup.getLoadTimeoutInMillisecond() - 200);
                timeoutTimer = new DelayedTask();
                final String waterfallId = waterfallManager.getWaterfallId();
                final int strategyId = waterfallManager.getStrategyId();
                timeoutTimer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        failAd(AdapterErrors.fromCode(4));
                        EtlParamsUtils.logRequest(adData, waterfallId, vendors, strategyId);
                    }
                }, currentGroup.getLoadTimeoutInMillisecond());
            }
            waterfallManager.startLoading();
        }
    }

    public final void dispatchDisplayed(SplashAd2 ad) {
        //Since shown, cancel timer
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
    }

    public final void dispatchDismissed(SplashAd2 ad) {
        if (listener != null) {
            listener.onAdDismissed(ad);
        }
        if (activity != null) {
            // Release for mem leak
            activity = null;
        }
    }
}
