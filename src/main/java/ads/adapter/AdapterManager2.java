/*
 * Tracks ad adapters and the ad instances they create per placement id, changing its maps inside
 * runnables posted to the handler from ThreadManager's getMainHandler. A placement moves from
 * adapters (addAdapter) to loadingInstances (showInstance creates the instance), then to
 * loadedInstances (onInstanceReady), and leaves through removeInstance, failLoad or cancelLoad.
 * The pending map records which adapter or instance currently owns a placement. A second
 * addAdapter for an owned placement fails with code 18, or, when fake ads are enabled, is parked
 * in currentAdapter and re-added by releaseInstance. Subclasses supply the initialization check
 * and the lifecycle hooks.
 */
package ads.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.os.TraceCompat;

import h.ads.AdsManager;
import app.stats.etl.AdError2;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdapterManager2 {

    public boolean initialized = false;
    /**
     * Adapter that arrived while its placement was owned and fake ads were enabled;
     * releaseInstance re-adds it, each initialized addAdapter clears it first, and cancelLoad
     * clears it when it is the cancelled adapter.
     */
    public Adapter currentAdapter;

    /**
     * Adapters awaiting showInstance, one per placement id; values are cast to AdAdapter for
     * callbacks and vendor config, so each adapter stored here must be an AdAdapter.
     */
    public Map<String, Adapter> adapters = new HashMap<>();
    /**
     * Instances created by showInstance that onInstanceReady has not yet moved to loadedInstances.
     */
    public Map<String, AdInstance> loadingInstances = new HashMap<>();
    public Map<String, AdInstance> loadedInstances = new HashMap<>();
    /**
     * Owner of each placement, first the Adapter and after showInstance its AdInstance; putPending
     * never overwrites, and removePending clears only an entry holding the same object, so a stale
     * caller cannot release a placement a newer owner has taken.
     */
    public Map<String, Object> pending = new HashMap<>();

    public abstract boolean isInitialized();

    public abstract void onAdapterStarted(String placementId, Adapter adapter);

    public abstract void onAdapterLoading(String placementId, Adapter adapter);

    public abstract void onInstanceLoaded(String placementId, AdInstance instance);

    public abstract void onInstanceShown(String placementId, AdInstance instance);

    /**
     * Must be called on a thread with a Looper, since the no-argument Handler constructor binds to
     * the caller's looper and throws otherwise.
     */
    public void addAdapter(final String placementId, final Adapter adapter) {
        // Handler of the calling thread; onAdapterStarted is posted to it
        final Handler delayHandler = new android.os.Handler();
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.info("AcbSingleInstanceAdapterManager", "first adapter ========== > " + adapter.toString());

                // An uninitialized manager fails the adapter at once with code 0 and records
                // nothing for it.
                if (!isInitialized()) {
                    Logger.error(adapter.getClass().getSimpleName() + " has not initialized");
                    ((AdAdapter) adapter).postLoadFailed(AdapterErrors.build(0, adapter.getClass().getSimpleName() + " has not initialized"));
                    return;
                }

                currentAdapter = null;
                // Only a placement with no owner is accepted; the adapter becomes its owner here,
                // while onAdapterStarted runs later on the caller's looper rather than inside this
                // runnable.
                if (!pending.containsKey(placementId)) {
                    delayHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TraceCompat.beginSection("" + getClass().getSimpleName());
                            // The finally block closes the trace section even when the hook
                            // throws; the exception is caught and not rethrown.
                            try {
                                onAdapterStarted(placementId, adapter);
                            } catch (Exception e) {

                            } finally {
                                TraceCompat.endSection();
                            }
                        }
                    });
                    adapters.put(placementId, adapter);
                    putPending(placementId, adapter);
                } else {
                    // Owned placement: with fake ads the adapter is kept for releaseInstance to
                    // re-add, otherwise it fails with code 18.
                    if (AdsManager.getInstance().isFakeAdsEnabled()) {
                        Logger.info("AcbSingleInstanceAdapterManager", "second adapter ========== > " + adapter.toString());
                        currentAdapter = adapter;
                    } else {
                        ((AdAdapter) adapter).postLoadFailed(AdapterErrors.fromCode(18));
                    }
                }
            }
        });
    }

    /**
     * Runs inline on the main looper and otherwise posts to the manager's handler, so pending
     * updates keep their call order relative to the other posted work.
     */
    public void removePending(final String placementId, final Object value) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (pending.containsKey(placementId) && pending.get(placementId) == value) {
                    pending.remove(placementId);
                }
            }
        };

        if (isMainThread()) {
            r.run();
        } else {
            ThreadManager.getInstance().getMainHandler().post(r);
        }
    }

    /**
     * Does nothing unless the adapter registered for the placement is this same object, so
     * cancelling an adapter that was replaced or already shown has no effect.
     */
    public void cancelLoad(final String placementId, final Adapter adapter) {
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.info("AcbSingleInstanceAdapterManager", adapter.getClass().getSimpleName() + " cancelled");
                if (adapters.containsKey(placementId) && adapters.get(placementId) == adapter) {
                    onAdapterLoading(placementId, adapter);

                    removePending(placementId, adapter);
                    adapters.remove(placementId);
                    if (currentAdapter == adapter) {
                        currentAdapter = null;
                    }
                }
            }
        });
    }

    /**
     * Fails whichever adapter is registered for the placement, without an identity check,
     * delivering the error through its postLoadFailed.
     */
    public void failLoad(final String placementId, final AdError2 error) {
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (adapters.containsKey(placementId)) {
                    Logger.error("AcbSingleInstanceAdapterManager", adapters.get(placementId).getClass().getSimpleName() + " load failed: " + error.getMessage());
                    ((AdAdapter) adapters.get(placementId)).postLoadFailed(error);

                    // adapters.get is read before the entry is removed on the next line; swapping
                    // them would pass null and leave the pending entry in place.
                    removePending(placementId, adapters.get(placementId));
                    adapters.remove(placementId);
                }
            }
        });
    }

    public void onInstanceReady(final String placementId, final AdInstance instance) {
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only the presence of some loading instance is checked, not that it equals
                // instance; the given instance is what gets stored as loaded.
                if (loadingInstances.containsKey(placementId)) {
                    TraceCompat.beginSection("" + getClass().getSimpleName());
                    try {
                        onInstanceShown(placementId, instance);
                    } catch (Exception e) {

                    } finally {
                        TraceCompat.endSection();
                    }
                    loadingInstances.remove(placementId);
                    loadedInstances.put(placementId, instance);
                }
            }
        });
    }

    /**
     * Drops instance from each map only where it is the stored value by reference.
     */
    public void removeInstance(final String placementId, final AdInstance instance) {
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (loadingInstances.containsKey(placementId) && loadingInstances.get(placementId) == instance) {
                    loadingInstances.remove(placementId);
                }
                if (loadedInstances.containsKey(placementId) && loadedInstances.get(placementId) == instance) {
                    loadedInstances.remove(placementId);
                }
                // onInstanceLoaded fires whenever the placement ends up in neither map, including
                // when instance was never stored there.
                if (!loadingInstances.containsKey(placementId) && !loadedInstances.containsKey(placementId)) {
                    TraceCompat.beginSection("" + getClass().getSimpleName());
                    try {
                        onInstanceLoaded(placementId, instance);
                    } catch (Exception e) {

                    } finally {
                        TraceCompat.endSection();
                    }
                }

                // Ownership is released last; this has no effect if pending holds another object.
                removePending(placementId, instance);
            }
        });
    }

    /**
     * Forwards to the loaded instance's click(); a placement without a loaded instance is ignored,
     * as in pauseInstance and resumeInstance.
     */
    public void closeInstance(final String placementId) {
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (loadedInstances.containsKey(placementId)) {
                    loadedInstances.get(placementId).click();
                }
            }
        });
    }

    public void releaseInstance(final String placementId) {
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (loadedInstances.containsKey(placementId)) {
                    loadedInstances.get(placementId).dismiss();

                    removePending(placementId, loadedInstances.get(placementId));

                    // currentAdapter is read now, before addAdapter's runnable resets it. The
                    // pending entry is freed above and removeInstance posts before addAdapter
                    // does, so by the time addAdapter checks pending this instance no longer owns
                    // the placement.
                    if (currentAdapter != null && AdsManager.getInstance().isFakeAdsEnabled()) {
                        removeInstance(placementId, loadedInstances.get(placementId));
                        addAdapter(placementId, currentAdapter);
                    }
                }
            }
        });
    }

    public void pauseInstance(final String placementId) {
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (loadedInstances.containsKey(placementId)) {
                    loadedInstances.get(placementId).pause();
                }
            }
        });
    }

    public void resumeInstance(final String placementId) {
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (loadedInstances.containsKey(placementId)) {
                    loadedInstances.get(placementId).show();
                }
            }
        });
    }

    /**
     * Builds an instance from the adapter's vendor config, reports it to the adapter as a
     * one-element load result, and moves ownership from adapter to instance; the instance must
     * also be a BaseAd or the cast throws.
     */
    public void showInstance(final String placementId) {
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (adapters.containsKey(placementId)) {
                    // getAdapter reads the adapters map, so it has to run before the removal below
                    // or it would return null.
                    AdInstance instance = adapters.get(placementId).createInstance(getAdapter(placementId));
                    List<BaseAd> ads = new ArrayList<>();
                    ads.add((BaseAd) instance);
                    ((AdAdapter) adapters.get(placementId)).postLoadFinished(ads);

                    // removePending must come before putPending: putPending never overwrites, so
                    // while the adapter is still recorded the instance would not become owner.
                    // Both run inline or both post, so the order holds either way.
                    removePending(placementId, adapters.get(placementId));
                    adapters.remove(placementId);
                    putPending(placementId, instance);
                    loadingInstances.put(placementId, instance);
                }
            }
        });
    }

    /**
     * A second call for an owned placement keeps the earlier value.
     */
    public final void putPending(final String placementId, final Object value) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (!pending.containsKey(placementId)) {
                    pending.put(placementId, value);
                }
            }
        };
        if (isMainThread()) {
            r.run();
        } else {
            ThreadManager.getInstance().getMainHandler().post(r);
        }
    }

    public final boolean isMainThread() {
        // Looper.myLooper() is null on threads without a looper, which therefore count as not
        // main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public interface Adapter {
        /**
         * Given the adapter's vendor config from getAdapter, produces the instance that
         * showInstance tracks.
         */
        AdInstance createInstance(AdContext context);
    }

    public interface AdInstance {
        /**
         * show, pause, click and dismiss are invoked by resumeInstance, pauseInstance,
         * closeInstance and releaseInstance respectively.
         */
        void show();

        void pause();

        void click();

        void dismiss();
    }

    /**
     * Returns null when no adapter is registered for the placement.
     */
    public final AdContext getAdapter(String placementId) {
        Logger.init();
        return adapters.containsKey(placementId) ? ((AdAdapter) adapters.get(placementId)).vendorConfig : null;
    }
}
