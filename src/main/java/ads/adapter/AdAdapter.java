/*
 * Drives one vendor ad request through an optional bid phase and a load phase, reporting each step
 * to AdStatistics. createAdapter builds a vendor subclass by reflection. The subclass implements
 * initAdapter and doLoad. It reports bids through postBidSuccess or failAdapter and loads through
 * postLoadFinished or postLoadFailed, which all post to the Handler that load or startBid creates.
 * Load results go through onLoadFinished or onLoadFailed, which update loadState, hand the outcome
 * to the AdapterLoadListener and then call cancelLoad, dropping the listener so later results are
 * ignored. Pending flags and timestamps for the bid, win and match phases are filled in along the
 * way and read back by buildReport.
 */
package ads.adapter;

import android.app.Application;
import android.content.Context;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.v4.os.TraceCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.ad.sdk.config.adapter.AdConfigReader;
import sdk.core.ads.adapter.stats.AdStatistics;
import sdk.core.ads.common.task.DelayedTask;
import sdk.core.ads.common.task.LoadState;
import app.stats.etl.AdError2;
import app.stats.etl.AdReport;
import app.stats.etl.AppContext;
import app.stats.etl.AppUtils;
import app.stats.etl.Logger;
import app.ad.config.NetworkUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.vallara.AcbAdsProvider;
import net.vallara.canary.Canary;

/**
 * The base class for all ad adapters.
 */
public abstract class AdAdapter {
    /**
     * Per-vendor settings read throughout: vendor name and type, placement IDs, load count,
     * bidding flag, supported network types and ecpm.
     */
    public final AdContext vendorConfig;
    public final Context context;
    /**
     * The listener that receives the bid result.
     */
    private AdapterCallback bidListener;
    /**
     * Set from the price passed to postBidSuccess, narrowed to float; stays 0 until that runs.
     */
    public float bidPrice;
    /**
     * The listener instance used to obtain the ad loading results.
     */
    private AdapterLoadListener loadListener;
    /**
     * Moves from INIT to RUNNING in load, then to SUCCESS, FAILED or CANCELED; nothing here resets
     * it to INIT, and load only proceeds from INIT, so an instance loads once.
     */
    private LoadState loadState = LoadState.INIT;
    /**
     * Set by onBidWon; the first adapter success, failure with an error, or cancel clears it and
     * records matchTime and adapterStatus, so later events do not overwrite them.
     */
    public boolean adapterPending;
    /**
     * Set by startBid; the first bid success, failure or cancel clears it and fills bidTime and
     * bidStatus.
     */
    public boolean bidPending;
    /**
     * Epoch milliseconds; buildReport treats 0 as meaning the phase never happened.
     */
    public long startTime;
    public long winTime;
    public long matchTime;
    public long bidTime;
    public String adapterStatus;
    public String bidStatus;
    /**
     * Stays loss unless onBidWon runs with bidding enabled.
     */
    public String winStatus = "loss";
    /**
     * The loading timeout handler.
     */
    public DelayedTask timeoutTask;
    /**
     * The ad loading handler.
     */
    public DelayedTask loadTask;
    /**
     * Created lazily on the thread calling load or startBid, so posted callbacks run on that
     * thread's looper; until it exists the post helpers drop results.
     */
    public android.os.Handler handler;
    /**
     * True once ads were handed to a listener; cancelLoad then skips the leak check.
     */
    private boolean loaded = false;
    /**
     * Set at the start of load; elapsed_time in success statistics is measured from it.
     */
    public long requestTime;
    /**
     * Copied onto each delivered ad; stays the empty string until a non-empty id is set.
     */
    public String waterfallId;
    public int strategyId;

    /**
     * initAdapter is the last step, but subclass field initializers run only after this
     * constructor returns, so they are not yet applied when initAdapter executes.
     */
    public AdAdapter(Context context, AdContext vendorConfig) {
        this.vendorConfig = vendorConfig;
        // Bid-capable adapters keep the given context; others keep only the application context,
        // so a short-lived context such as an Activity is not held.
        this.context = isBidSupported() ? context : context.getApplicationContext();
        waterfallId = "";
        initAdapter();
    }

    /**
     * Creates the adapter of the vendor if its SDK initializes.
     */
    public static AdAdapter createAdapter(Context context, AdContext vendorConfig) {
        if (vendorConfig == null) {
            return null;
        }
        // Calls the vendor class's static initSDK(Context) and only when it returns true builds
        // the adapter through its (Context, AdContext) constructor; false yields null.
        Class<?> vendorClass = VendorClassLoader.classForVendorType(vendorConfig.getVendorType());
        try {
            try {
                AdAdapter adapter;
                if ((Boolean) vendorClass.getDeclaredMethod("initSDK", Context.class).invoke(null, context)) {
                    vendorClass.getDeclaredConstructors();
                    adapter = (AdAdapter) vendorClass.getConstructor(Context.class, AdContext.class).newInstance(context, vendorConfig);
                } else {
                    adapter = null;
                }
                return adapter;
            } catch (NoSuchMethodException e) {
                // Every reflective or runtime failure, including a null class from the lookup,
                // ends in these catch blocks and returns null, so callers must null-check the
                // result.
                e.printStackTrace();
                return null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return null;
            } catch (InstantiationException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public abstract void initAdapter();

    public abstract void doLoad();

    public int getLoadTimeOut() {
        // Delay for both the bid and the load timer, read as an int from the adAdapter config
        // under the vendor name lowercased with the English locale and the loadTimeOut key.
        return AdConfigReader.getInt(6000, "adAdapter", vendorConfig.getVendor().getName().toLowerCase(Locale.ENGLISH), "loadTimeOut");
    }
    /**
     * Tells the adapter to start bidding ad loading.
     */
    public void startBid() {
        // The handler is created here so failAdapter and postBidSuccess can post to it; the bid
        // request is reported before any check runs.
        if (handler == null) {
            handler = new android.os.Handler();
        }

        reportBid();
        if (!isSdkReady()) {
            failAdapter(AdapterErrors.initFailed(vendorConfig.getVendorType()));
        }

        // No placement IDs set.
        if (vendorConfig.getPlacementIds().length <= 0) {
            // Code 15 fails the bid and returns before the timer starts.
            failAdapter(AdapterErrors.fromCode(15));
            return;
        }

        // Replaces any earlier timer so only one bid timeout is pending.
        if (null != timeoutTask) {
            timeoutTask.cancel();
        }

        timeoutTask = new DelayedTask();
        // If neither postBidSuccess nor failAdapter has run within getLoadTimeOut, the bid fails
        // with code 19; both cancel this task first.
        timeoutTask.schedule(new Runnable() {
            @Override
            public void run() {
                // Bid timed out.
                failAdapter(AdapterErrors.fromCode(19));
            }
        }, getLoadTimeOut());
        // bidPending and startTime are set after the timer is scheduled; onBidStart is the
        // subclass hook for issuing the bid.
        bidPending = true;
        startTime = System.currentTimeMillis();
        onBidStart();
    }

    public boolean isBidSupported() {
        return false;
    }

    public boolean isSdkReady() {
        return true;
    }

    /**
     * Posts the load failure to the handler thread.
     *
     * @param error The load error.
     */
    public void postLoadFailed(final AdError2 error) {
        // Without a handler, because neither load nor startBid ran, the failure is dropped.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadFailed(error);
                }
            });
        }
    }

    /**
     * 报告广告填充失败
     */
    public void reportAdapterFailed(AdError2 error, int count) {
        // count is how many ad slots failed; a null error is the short-fill case from
        // onLoadFinished and is described as an internal failed_not_enough error.
        Map<String, String> params = AdStatistics.getParams(vendorConfig);
        String reason;
        if (error == null) {
            reason = AdapterErrors.describe(AdapterErrors.internalError(vendorConfig.getVendor().getName(), "failed_not_enough"));
        } else {
            reason = AdapterErrors.describe(error);
        }
        params.put("reason", reason);
        AdStatistics.report("adapter_failed", params, count);

        // Only a non-null error records the match outcome; the short-fill path leaves
        // adapterPending set.
        if (adapterPending) {
            adapterPending = false;
            if (error != null) {
                if (error.getCode() != 19) {
                    error.getCode();
                }
                matchTime = System.currentTimeMillis();
                adapterStatus = buildFailReason(error);
            }
        }
    }

    /**
     * Formats code#message capped at 50 characters, e.g. code 19 with message timeout gives
     * 19#timeout, while a longer text keeps only its first 50 characters.
     */
    public final String buildFailReason(AdError2 error) {
        String str = error.getCode() + "#" + error.getMessage();
        if (str.length() > 50) {
            return str.substring(0, 50);
        }
        return str;
    }

    /**
     * Posts the loaded ads to the handler thread.
     *
     * @param ads the result ads.
     */
    public void postLoadFinished(final List<BaseAd> ads) {
        // Subclasses call this with their result; the list reaches onLoadFinished on the handler
        // thread, or nowhere if no handler exists.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadFinished(ads);
                }
            });
        }
    }

    /**
     * Delivers the loaded ads to the load listener.
     *
     * @param ads The ads received.
     */
    private void onLoadFinished(final List<BaseAd> ads) {
        // Any pending load task is cancelled and replaced; the delivery runs inside the new
        // DelayedTask, where the state changes only from RUNNING, so a result after a cancel keeps
        // CANCELED.
        if (null != loadTask) {
            // Cancel the task.
            loadTask.cancel();
        }
        if (Logger.isDebug()) {
            Logger.log("AcbAd", "onLoadFinished ad(vendor=" + vendorConfig.getVendor() + ", ids=" + Arrays.asList(vendorConfig.getPlacementIds()));
        }

        loadTask = new DelayedTask();
        loadTask.schedule(new Runnable() {
            @Override
            public void run() {
                // Refresh the instance loading state if it is loading.
                if (loadState == LoadState.RUNNING) {
                    loadState = LoadState.SUCCESS;
                }
                // Give the ads to the listener.
                if (loadListener != null) {
                    List<BaseAd> realAds = ads;
                    // Example with load count 3: five ads are cut to the first three and nothing
                    // is reported as failed; one ad gives realCount 1 and failedCount 2, reported
                    // through reportAdapterFailed with a null error; a null list counts as 0 ads.
                    if (realAds != null && realAds.size() > vendorConfig.getLoadCount()) {
                        // Limit the list size.
                        realAds = realAds.subList(0, vendorConfig.getLoadCount());
                    }

                    int realCount = realAds != null ? realAds.size() : 0;
                    int failedCount = vendorConfig.getLoadCount() - (realAds != null ? realAds.size() : 0);
                    reportAdapterSuccess(realCount, realAds);
                    if (failedCount > 0) {
                        reportAdapterFailed(null, failedCount);
                    }
                    // The listener receives the ads before setAdapter, setWaterfallId and
                    // setStrategyId run on them; loaded becomes true for any non-null list, even
                    // an empty one.
                    loadListener.onLoadResult(AdAdapter.this, realAds, null);
                    if (realAds != null) {
                        for (BaseAd ad : realAds) {
                            ad.setAdapter(AdAdapter.this);
                            ad.setWaterfallId(waterfallId);
                            ad.setStrategyId(strategyId);
                        }
                        loaded = true;
                    }
                } else {
                    // With no listener, for instance after cancelLoad or when none was set, the
                    // ads are released instead of delivered.
                    if (ads != null) {
                        // No listener is left, release the ads.
                        for (BaseAd baseAd : ads) {
                            if (baseAd != null) {
                                baseAd.release();
                            }
                        }
                    }
                }
                // Cancel the timers and remove references.
                cancelLoad();
            }
        });
    }

    /**
     * 报告广告填充
     */
    private void reportAdapterSuccess(int count, List<BaseAd> ads) {
        // count is the number of ads delivered; elapsed_time runs from requestTime, set in load.
        Map<String, String> params = AdStatistics.getParams(vendorConfig);
        params.put("elapsed_time", AdStatistics.formatElapsed(System.currentTimeMillis() - requestTime));
        AdStatistics.report("adapter_success", params, count);
        if (adapterPending) {
            adapterPending = false;
            matchTime = System.currentTimeMillis();
            adapterStatus = "match";
        }
    }

    /**
     * Cancels the timers and removes the load listener.
     * <p>
     * Once canceled an ad adapter can not be loaded again.
     * </p>
     */
    public void cancelLoad() {
        // cancel the load timeout.
        if (null != timeoutTask) {
            // timeoutTask is cancelled and nulled, so the bid or load timeout can no longer fire.
            timeoutTask.cancel();
            timeoutTask = null;
        }
        // Cancel the loading task
        if (null != loadTask) {
            loadTask.cancel();
        }
        // Still RUNNING means no result arrived before this call; the cancel is reported, and
        // CANCELED also stops the deferred SDK-init callback in load from starting doLoad.
        if (loadState == LoadState.RUNNING) {
            reportAdapterCancel();
            loadState = LoadState.CANCELED;
            if (Logger.isDebug()) {
                Logger.log("AcbAd", "Cancel loading ad(vendor=" + vendorConfig.getVendor() + ", ids=" + Arrays.asList(vendorConfig.getPlacementIds()));
            }
        }

        // Remove references.
        loadListener = null;
        // With the listener dropped, any later result is released instead of delivered; adapters
        // that never handed ads to a listener go to the leak watcher.
        if (!loaded) {
            scheduleLeakCheck();
        }
    }

    /**
     * Registers this adapter with the reference watcher off the calling thread; BaseAd.doRelease
     * also calls this when an ad lets go of its adapter.
     */
    public void scheduleLeakCheck() {
        AppUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                Canary.refWatcher.watch(AdAdapter.this);
            }
        }, "Canary");
    }

    public final void reportAdapterCancel() {
        Map<String, String> params = AdStatistics.getParams(vendorConfig);
        // Reports the whole load count as cancelled and closes whichever of the match and bid
        // phases is still pending with status cancel.
        AdStatistics.report("adapter_cancel", params, vendorConfig.getLoadCount());
        if (adapterPending) {
            matchTime = System.currentTimeMillis();
            adapterStatus = "cancel";
            adapterPending = false;
        }
        if (bidPending) {
            bidTime = System.currentTimeMillis();
            bidStatus = "cancel";
            bidPending = false;
        }
    }
    /**
     * Delivers the load failure to the load listener.
     *
     * @param error The load error.
     */
    private void onLoadFailed(final AdError2 error) {
        // Mirrors onLoadFinished: replaces loadTask, moves RUNNING to FAILED inside the new task,
        // reports every load-count slot as failed, gives the listener a null ad list with the
        // error, then calls cancelLoad.
        if (null != loadTask) {
            // Cancel the task.
            loadTask.cancel();
        }

        if (Logger.isDebug()) {
            Logger.log("AcbAd", "onLoadFaild ad(vendor=" + vendorConfig.getVendor() + ", ids=" + Arrays.asList(vendorConfig.getPlacementIds())
                    + ": " + error);
        }
        loadTask = new DelayedTask();
        loadTask.schedule(new Runnable() {
            @Override
            public void run() {
                // Refresh the loading state if we were running.
                if (loadState == LoadState.RUNNING) {
                    loadState = LoadState.FAILED;
                }

                // Once the listener is gone nothing is reported, so a failure arriving after a
                // result or a cancel is ignored.
                if (loadListener != null) {
                    reportAdapterFailed(error, vendorConfig.getLoadCount());
                    loadListener.onLoadResult(AdAdapter.this, null, error);
                }
                // Cancel the timers and remove references.
                cancelLoad();
            }
        });
    }

    /**
     * Get bid price
     */
    public double getBidPrice() {
        return bidPrice;
    }

    /**
     * Called when client SDK fails to bid ad.
     *
     * @param error ad loading error of each adapter.
     */
    public void onBidFailed(@NonNull AdError2 error) {
        // Reported with count 1; bidStatus gets the code#message text from buildFailReason.
        Map<String, String> params = AdStatistics.getParams(vendorConfig);
        String reason;
        if (error == null) {
            reason = "errornull";
        } else {
            reason = AdapterErrors.describe(error);
        }
        params.put("reason", reason);
        AdStatistics.report("bid_failed", params, 1);
        if (bidPending) {
            bidPending = false;
            bidStatus = buildFailReason(error);
            bidTime = System.currentTimeMillis();
        }
    }

    /**
     * Called when client SDK receives bid.
     */
    public void onBidSuccess(double price) {
        // Records the price as text in the statistics and closes the bid phase with status
        // success.
        Map<String, String> params = AdStatistics.getParams(vendorConfig);
        params.put("bid_price", String.valueOf(price));
        params.put("elapsed_time", AdStatistics.formatElapsed(System.currentTimeMillis() - requestTime));
        AdStatistics.report("bid_success", params, 1);
        if (bidPending) {
            bidPending = false;
            bidStatus = "success";
            bidTime = System.currentTimeMillis();
        }
    }

    /**
     * When client SDK receives a notice of winning bid.
     */
    public void onBidWon() {
        // Opens the match phase: the next adapter success, failure with an error, or cancel
        // records matchTime and adapterStatus.
        adapterPending = true;
        if (vendorConfig.isBiddingEnabled()) {
            winStatus = "win";
        }

        AdStatistics.getParams(vendorConfig);

        // A non-zero winTime also lets buildReport return a report.
        winTime = System.currentTimeMillis();
    }

    public void reportBid() {
        Map<String, String> params = AdStatistics.getParams(vendorConfig);
        AdStatistics.report("bid", params, 1);
    }

    /**
     * Must be set before results are delivered; cancelLoad clears it.
     */
    public void setLoadListener(AdapterLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Consumed once: failAdapter or postBidSuccess nulls it after the first callback.
     */
    public void setBidListener(AdapterCallback bidListener) {
        this.bidListener = bidListener;
    }
    /**
     * Execute bid or load tasks.
     */
    private void performLoad() {
        try {
            // doLoad runs inside a trace section named Trace#1 plus the class name; exceptions
            // from doLoad are caught by the inner handler, and the outer catch posts code 9 with
            // the stack trace for exceptions from the trace calls.
            TraceCompat.beginSection("Trace#1" + getClass().getSimpleName());
            try {
                doLoad();
            } catch (Exception e) {
            } finally {
                TraceCompat.endSection();
            }
        } catch (Exception e) {
            postLoadFailed(AdapterErrors.build(9, "Unexpected exception " + Log.getStackTraceString(e)));
        }
    }

    public void onBidStart() {
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public void onVendorConfigReady(AdContext config) {
    }

    /**
     * 如果广告 Adapter 不成功，执行此方法回调错误
     */
    public void failAdapter(final AdError2 error) {
        // Runs on the handler created by startBid; cancels the bid timer and notifies the bid
        // listener, which is then nulled, so only the first of timeout, failure or success reaches
        // it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != timeoutTask) {
                    timeoutTask.cancel();
                    timeoutTask = null;
                }

                if (null != bidListener) {
                    bidListener.onError(error);
                    onBidFailed(error);
                    bidListener = null;
                }
            }
        });
    }

    /**
     * 如果广告 Adapter 成功，执行此方法回调金额
     */
    public void postBidSuccess(final double price) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != timeoutTask) {
                        timeoutTask.cancel();
                        timeoutTask = null;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // The price is stored even when the listener was already consumed, for example
                // after the timeout fired.
                bidPrice = (float) price;
                if (null != bidListener) {
                    bidListener.onRevenue(price);
                    onBidSuccess(price);
                    bidListener = null;
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public AdContext getVendorConfigValue() {
        return vendorConfig;
    }

    public int getStrategyIdValue() {
        return strategyId;
    }

    public String getWaterfallId() {
        return waterfallId;
    }

    /**
     * Every rejected case falls through to postLoadFailed with a code; only the started path
     * returns early.
     */
    public void load() {
        requestTime = System.currentTimeMillis();
        reportAdapterRequest();
        int error;
        // Codes: 18 when not in INIT, 29 and 28 when the show or click limit is reached, 12 with
        // no connection, and 13 when the vendor does not support the active network type.
        if (loadState != LoadState.INIT) {
            // We can't load the instance if it is already loading or has already loaded something.
            error = 18;
        } else {
            // The handler is created only on this path, so a call rejected with code 18 relies on
            // one made earlier.
            if (handler == null) {
                handler = new android.os.Handler();
            }

            // Put the instance in the loading state.
            loadState = LoadState.RUNNING;
            // The state is RUNNING before the limit and network checks, so those failures move it
            // to FAILED through onLoadFailed.
            if (AcbAdsProvider.isShowLimitReached()) {
                error = 29;
            } else if (AcbAdsProvider.isClickLimitReached()) {
                error = 28;
            } else {
                // Check the network state
                NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo();
                if (!NetworkUtils.isNetworkConnected(networkInfo)) {
                    error = 12;
                } else if (networkInfo != null && vendorConfig.isNetworkSupported(networkInfo.getType())) {
                    if (Logger.isDebug()) {
                        Logger.log("AcbAd", "Start to load ad(vendor=" + vendorConfig.getVendor() + ", ids=" + Arrays.asList(vendorConfig.getPlacementIds()));
                    }
                    // Start the loading timeout task.
                    if (null != timeoutTask) {
                        timeoutTask.cancel();
                    }
                    timeoutTask = new DelayedTask();
                    // The load timeout posts code 19 through postLoadFailed; onLoadFinished and
                    // onLoadFailed end in cancelLoad, which stops it.
                    timeoutTask.schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Load timed out.
                            postLoadFailed(AdapterErrors.fromCode(19));
                        }
                    }, getLoadTimeOut());
                    if (isSdkReady()) {
                        performLoad();
                    } else {
                        // Initialize the ad sdk
                        Runnable code = new Runnable() {
                            @Override
                            public void run() {
                                // Runs after the vendor SDK initializes; it is skipped if the load
                                // was cancelled meanwhile, and fails with the vendor's init error
                                // if the SDK is still not ready.
                                if (loadState != LoadState.CANCELED) {
                                    if (isSdkReady()) {
                                        performLoad();
                                    } else {
                                        postLoadFailed(AdapterErrors.initFailed(vendorConfig.getVendorType()));
                                    }
                                }
                            }
                        };
                        // Calls the vendor class's static initializeSDK(Application, Runnable)
                        // with the callback above, and a reflection failure posts code 9; if no
                        // class is found nothing is posted and the timeout ends the load.
                        Class<?> vendorClass = VendorClassLoader.classForVendorType(vendorConfig.getVendorType());
                        if (vendorClass != null) {
                            try {
                                Method method = vendorClass.getDeclaredMethod("initializeSDK", Application.class, Runnable.class);
                                method.invoke(null, AppContext.getApplication(), code);
                            } catch (Exception e) {
                                e.printStackTrace();
                                postLoadFailed(AdapterErrors.build(9, "Unexpected exception " + Log.getStackTraceString(e)));
                            }
                        }
                    }
                    // The result now comes from doLoad, the init callback or the timeout.
                    return;
                } else {
                    // Not supported by the network
                    error = 13;
                }
            }
        }
        postLoadFailed(AdapterErrors.fromCode(error));
    }

    /**
     * 生成上报报告
     */
    public AdReport buildReport() {
        // Returns null when the adapter neither started a bid nor won.
        if (startTime == 0 && winTime == 0) {
            return null;
        }
        AdReport.Builder builder = AdReport.builder();
        // The vendor type is split into a name and a suffix.
        Pair<String, String> info = VendorClassLoader.splitVendorType(vendorConfig.getVendorType());
        builder.setVendorName(info.first);
        builder.setVendorSuffix(info.second);
        builder.setPlacementId(vendorConfig.getPlacementId());
        builder.setEcpm((double) vendorConfig.getEcpm());
        // Bid fields are added only for bidding-enabled configs whose bid both started and ended;
        // match fields only after a win followed by a match outcome. Example: a non-bidding
        // adapter that won and matched gets vendor, placement, ecpm and the win and match fields.
        if (vendorConfig.isBiddingEnabled() && startTime != 0 && bidTime != 0) {
            builder.setStartTime(startTime);
            builder.setBidTime(bidTime);
            builder.setBidStatus(bidStatus);
            builder.setBidPrice(bidPrice);
            builder.setWinStatus(winStatus);
        }
        if (winTime != 0 && matchTime != 0) {
            builder.setWinTime(winTime);
            builder.setMatchTime(matchTime);
            builder.setMatchStatus(adapterStatus);
        }
        return builder.build();
    }

    public void setWaterfallId(String waterfallId) {
        // Null or empty ids are ignored, keeping the previous value.
        if (!TextUtils.isEmpty(waterfallId)) {
            this.waterfallId = waterfallId;
        }
    }

    public final void reportAdapterRequest() {
        // Reports one request for every slot of the load count.
        AdStatistics.report("adapter_request", AdStatistics.getParams(vendorConfig), vendorConfig.getLoadCount());
    }

    /**
     * The interface that receives ad loading results and events.
     */
    public interface AdapterLoadListener {
        /**
         * The adapter returns the loading result.
         * <p>
         * Both the {@code error} and the {@code ads} can be null at the same time.
         *
         * @param adapter The adapter which loaded (or failed to load) an ad.
         * @param ads     The list of the ads returned.
         * @param error   The load error, or null if the load finished.
         */
        void onLoadResult(AdAdapter adapter, List<BaseAd> ads, AdError2 error);
    }
}
