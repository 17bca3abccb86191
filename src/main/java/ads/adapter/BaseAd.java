package ads.adapter;

import android.app.Activity;
import android.text.TextUtils;

import h.ads.AdCache;
import h.ads.AdsManager;
import sdk.core.ads.adapter.stats.AdStatistics;
import sdk.core.ads.common.task.DelayedTask;
import app.stats.etl.AppUtils;
import app.stats.etl.Logger;
import app.stats.etl.TextHelper;
import app.stats.etl.ThreadManager;

import com.google.gson.JsonObject;

import java.util.Map;

import net.vallara.canary.Canary;

/**
 * A "delegate" representing a single fetched ad.
 */
public abstract class BaseAd {
    private static final String TAG = "a";
    public String uiTag;
    public AdContext vendorConfig;
    public String sourceTag = "";
    public AdAdapter adapter;
    /**
     * Whether the expire timer has been started.
     */
    public boolean expireStarted;
    /**
     * Whether the cache expire timer has been started.
     */
    public boolean cacheExpireStarted;
    /**
     * The task used to call "will expire".
     */
    public DelayedTask expireTask;
    /**
     * The task used to call "cache expired".
     */
    public DelayedTask cacheExpireTask;
    /**
     * The Listener for when the ad expires.
     */
    private AdExpireListener expireListener;
    /**
     * The Listener for when the cached ad expires.
     */
    private AdCacheExpireListener cacheExpireListener;
    /**
     * Tracks whether or not the ad has expired.
     */
    private boolean expired;
    /**
     * The time the ad expires, in seconds.
     */
    public long expiredTime;
    public String placementId;
    /**
     * The time that the ad was shown.
     */
    public long shownTime;
    /**
     * The time that the ad was clicked.
     */
    public long clickTime;
    public Throwable releaseTrace;
    /**
     * 广告价格
     */
    public float cpmInfo;
    public float ecpm;
    public boolean showWithMuted;
    public int cacheExpireDelay = -1;
    public String waterfallId = "";
    public int strategyId = 0;

    public BaseAd(AdContext vendorConfig) {
        this.vendorConfig = vendorConfig;
        cpmInfo = vendorConfig.getCpmInfo();
        ecpm = vendorConfig.getEcpm();
        vendorConfig.refresh();
        int expireSeconds = this.vendorConfig.getExpireSeconds();
        // Absolute expiry in epoch seconds. For example, at 1,000,000.5 s with 3600 expire
        // seconds, this gives 1,003,600 after truncation. Note that refresh() runs before
        // getExpireSeconds is read.
        expiredTime = (long) (System.currentTimeMillis() / 1000.0 + expireSeconds);

        // The timer starts on the handler thread, so every timer field is touched only from that
        // thread.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                startExpireTimer();
            }
        });
    }

    public AdContext getVendorConfig() {
        return vendorConfig;
    }

    public float getCpmInfo() {
        return cpmInfo;
    }

    public float getEcpm() {
        return ecpm;
    }

    public float getRealtimeBiddingPrice() {
        return ecpm;
    }

    public void setCpmInfo(float cpmInfo) {
        this.cpmInfo = cpmInfo;
    }

    public void setEcpm(float ecpm) {
        this.ecpm = ecpm;
    }

    /**
     * Intentionally ignored here. getRealtimeBiddingPrice returns ecpm, so subclasses must
     * override both methods to track a separate price.
     */
    public void setRealtimeBiddingPrice(float realtimeBiddingPrice) {
    }

    public void setMuted(boolean mute) {
        showWithMuted = mute;
    }

    public boolean isMuted() {
        return showWithMuted;
    }

    public void setUITag(final String uiTag) {
        this.uiTag = uiTag;
    }

    public Activity getLoadActivity() {
        return null;
    }

    /* 预加载广告icon */
    public void preLoadIcon() {
    }

    /* 预加载广告image */
    public void preLoadImage() {
    }

    /**
     * 释放该对象上的资源.
     */
    public void release() {
        // The release call site is captured only in debug builds. getLoactionThrowable returns it
        // so leak reports can show where release happened.
        if (Logger.isDebug()) {
            releaseTrace = new Throwable();
        }
        // Listener clearing and timer cancellation are posted to the handler thread so they do not
        // race with timer callbacks running there.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                stopExpireTimer();
                stopCacheExpireTimer();
                expireListener = null;
                cacheExpireListener = null;
                doRelease();
            }
        });
    }

    /**
     * Runs on the handler thread when called through release. It releases the adapter's leak
     * check, then watches this ad itself for leaks.
     */
    public void doRelease() {
        AdCache.getInstance().releaseAd(this);
        if (adapter != null) {
            adapter.scheduleLeakCheck();
            adapter = null;
        }

        // 内存泄漏检测
        AppUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                Canary.refWatcher.watch(BaseAd.this);
            }
        }, "Canary");
    }

    /**
     * 配置缓存的广告过期监听器, 当广告距离过期时将通知监听器
     *
     * @param listener the listener
     */
    public void setAdCacheExpireListener(final AdCacheExpireListener listener) {
        // A negative cacheExpireDelay (default -1) disables cache expiry. In that case the
        // listener is never stored and no timer starts.
        if (cacheExpireDelay < 0) {
            return;
        }
        /* Make sure set listener on the handler thread. */
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Setting a null listener stops the timer. A non-null listener starts it only if
                // it is not already running.
                cacheExpireListener = listener;
                if (listener == null) {
                    stopCacheExpireTimer();
                } else {
                    startCacheExpireTimer();
                }
            }
        });

    }

    public void setAdExpireListener(final AdExpireListener listener) {
        /* Make sure set listener on the handler thread. */
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                expireListener = listener;
            }
        });
    }

    public void onAdImpression() {
        Map<String, String> params = AdStatistics.getParams(getVendorConfig());
        params.put("ui_tag", uiTag);
        AdStatistics.report("ad_show_impression", params, 1);
    }

    public void setAdapter(AdAdapter adapter) {
        this.adapter = adapter;
    }

    public JsonObject getAdClickMeta() {
        JsonObject json = getMeta();
        if (json != null) {
            // Milliseconds from show to click. Both times default to 0, so the value is 0 or
            // misleading if they were never set.
            json.addProperty("showToClickTime", clickTime - shownTime);
        }

        return json;
    }

    /**
     * Always returns a non-null object. The "info" property is added only when getAdMetaInfo
     * yields non-empty text.
     */
    public JsonObject getMeta() {
        String metaInfo = getAdMetaInfo();
        JsonObject json = new JsonObject();

        if (!TextUtils.isEmpty(metaInfo)) {
            json.addProperty("info", metaInfo);
        }

        return json;
    }

    public String getAdinfo() {
        return "vendor = " + getVendor() + ", cpmInfo = " + getCpmInfo() + ", ecpm = " + getEcpm() + "realtimeBiddingPrice=" + getRealtimeBiddingPrice() + ", expireTime = " + (int) getExpiredTime();
    }

    /**
     * Notifies the listener that the ad will expire, then marks it expired 10 seconds later.
     */
    protected final void notifyWillExpire() {
        // The listener is read once into a local, so a concurrent reset to null between the check
        // and the call cannot cause an NPE.
        AdExpireListener listener = expireListener;
        if (null != listener) {
            listener.onWillExpire(this);
            Logger.log(TAG, "onAdWillExpired");
        }
        // Any earlier expire task is replaced, so only one pending "expired" callback exists at a
        // time.
        if (null != expireTask) {
            expireTask.cancel();
        }
        expireTask = new DelayedTask();
        expireTask.schedule(new Runnable() {
            @Override
            public void run() {
                // expired is set even when no listener remains, so isExpired still turns true
                // after the listener is cleared.
                expired = true;
                if (null != expireListener) {
                    // When ad expired, notify to listener.
                    expireListener.onExpired(BaseAd.this);
                    Logger.log(TAG, "onAdExpired");
                }
            }
        }, 10 * 1000);
    }

    private void startCacheExpireTimer() {
        // Idempotent guard. stopCacheExpireTimer resets the flag so the timer can be restarted
        // later.
        if (cacheExpireStarted) {
            return;
        }
        cacheExpireStarted = true;

        cacheExpireTask = new DelayedTask();
        cacheExpireTask.schedule(new Runnable() {
            @Override
            public void run() {
                if (null != cacheExpireListener) {
                    // When ad expired, notify to listener.
                    cacheExpireListener.onCacheExpired(BaseAd.this);
                }
            }
        }, cacheExpireDelay);
    }

    private void stopExpireTimer() {
        expireStarted = false;
        if (null != expireTask) {
            expireTask.cancel();
            expireTask = null;
        }
    }

    private void stopCacheExpireTimer() {
        cacheExpireStarted = false;
        if (null != cacheExpireTask) {
            cacheExpireTask.cancel();
            cacheExpireTask = null;
        }
    }

    private void startExpireTimer() {
        if (expireStarted) {
            return;
        }

        expireStarted = true;
        if (null != expireTask) {
            expireTask.cancel();
            expireTask = null;
        }

        // Seconds left until the ad expires.
        long msLeft = expiredTime - (System.currentTimeMillis() / 1000);
        // Notify 10 seconds before the expire time.
        if (msLeft > 10) {
            msLeft -= 10;
        }
        if (msLeft < 0) {
            msLeft = 0;
        }
        expireTask = new DelayedTask();
        expireTask.schedule(new Runnable() {
            @Override
            public void run() {
                notifyWillExpire();
            }
        }, msLeft * 1000);
        Logger.log(TAG, "StartExpiredTime");
    }

    /**
     * The interface that receives callbacks when the ad should be refreshed.
     */
    public interface AdExpireListener {
        /**
         * When ad will be expired, it will be called back.
         *
         * @param ad The ad expired
         */
        void onWillExpire(BaseAd ad);

        /**
         * When ad expired, it will be called back.
         *
         * @param ad The ad expired
         */
        void onExpired(BaseAd ad);
    }

    /**
     * The interface that receives callbacks when the cache ad should be refreshed.
     */
    public interface AdCacheExpireListener {
        /**
         * When ad expired, it will be called back.
         *
         * @param ad The ad expired
         */
        void onCacheExpired(BaseAd ad);
    }

    public abstract boolean equalsAd(Object object);

    public AdVendor getVendor() {
        return vendorConfig.getVendor();
    }

    public boolean isExpired() {
        Logger.log(TAG, "isExpired: " + expired);
        return expired;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getAdMetaInfo() {
        // Meta info is produced only when the manager's trident flag is on. Otherwise getMeta
        // omits "info".
        if (!AdsManager.getInstance().isTridentEnabled()) {
            return null;
        }
        JsonObject json = new JsonObject();
        // Only a positive ecpm is included. With nothing to report the method returns null rather
        // than encoding an empty object.
        if (ecpm > 0) {
            json.addProperty("ecpm", ecpm);

        }
        if (json.size() > 0) {
            return TextHelper.encodeText(json.toString());
        }
        return null;
    }

    public String getPackageName() {
        return "";
    }

    public Throwable getLoactionThrowable() {
        return releaseTrace;
    }

    public void setWaterfallId(String waterfallId) {
        this.waterfallId = waterfallId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }
}
