/*
 * Queue of work requested before the ads manager is initialized, guarded by locking the list
 * itself. AdsManager adds load, preload and event tasks, and removePendingTask drops load tasks
 * for a placement. PostInitTask calls executePendingTasks on the main looper, which runs each task
 * in insertion order and then empties the list. Each task carries its priority into the replayed
 * call; the TaskType passed to the base constructor is not stored.
 */
package h.ads;

import app.ad.config.AdType;
import app.ad.config.Placement;
import app.ads.nativeloader.NativeAdManager;
import app.ads.rewarded.RewardedAdManager;
import app.stats.etl.Logger;
import sdk.ads.core.express.ExpressProvider;
import sdk.ads.core.interstitial.InterstitialProvider;

import java.util.ArrayList;
import java.util.List;

public class PendingTasks {

    public List<PendingTask> pendingTasks = new ArrayList<>();

    public void executePendingTasks() {
        synchronized (pendingTasks) {
            Logger.debug("PendingLoadTasks", "PendingLoadTasks in executePendingTasks");
            // Tasks run in insertion order, not by priority. The list is cleared only after all
            // have run, so an exception from one task leaves the later tasks unrun and the whole
            // list still in place.
            for (PendingTask task: pendingTasks) {
                Logger.debug("PendingLoadTasks", "PendingLoadTasks in executePendingTasks execute");
                task.execute();
            }
            pendingTasks.clear();
        }
    }

    public void removePendingTask(Placement placement) {
        synchronized (pendingTasks) {
            Logger.debug("PendingLoadTasks", "PendingPreloadTask removePendingTask in");
            // Matches are collected first and removed after the loop, because removing from the
            // list during the for-each would throw ConcurrentModificationException.
            List<PendingTask> removeTasks = new ArrayList<>();
            for (PendingTask task: pendingTasks) {
                if(task instanceof PendingLoadTask) {
                    // Reference equality, so only the same Placement instance matches.
                    if (((PendingLoadTask) task).getPlacement() == placement) {
                        Logger.debug("PendingLoadTasks", "PendingPreloadTask removePendingTask " + task.toString());
                        removeTasks.add(task);
                    }
                }
            }
            pendingTasks.removeAll(removeTasks);
            Logger.debug("PendingLoadTasks", "PendingPreloadTask removePendingTask out");
        }
    }

    public void addLoadTask(Placement placement, int priority, Placement.PlacementListener listener) {
        synchronized (pendingTasks) {
            pendingTasks.add(new PendingLoadTask(priority, placement, listener));
        }
    }

    public void addPreloadTask(AdType adFormat, int priority, String placementName) {
        synchronized (pendingTasks) {
            pendingTasks.add(new PendingPreloadTask(adFormat, priority, placementName));
        }
    }

    public enum TaskType {
        LOAD, PRELOAD
    }

    /**
     * Base class with a no-op execute; the two subclasses and the anonymous event task in
     * AdsManager override it.
     */
    public static abstract class PendingTask {
        public int priority;
        public PendingTask(TaskType type, int priority) {
            this.priority = priority;
        }
        public void execute() { }
    }

    public static class PendingLoadTask extends PendingTask {

        public Placement placement;
        public Placement.PlacementListener listener;

        public PendingLoadTask(int priority, Placement placement, Placement.PlacementListener listener) {
            super(TaskType.LOAD, priority);
            this.placement = placement;
            this.listener = listener;
        }
        public void execute() {
            // Replays the deferred requestAd call with its original priority and listener.
            placement.load(priority, listener);
        }
        public Placement getPlacement(){
            return placement;
        }
    }

    public static class PendingPreloadTask extends PendingTask {
        public AdType adFormat;
        public String placementName;
        public PendingPreloadTask(AdType adFormat, int priority, String placementName) {
            super(TaskType.PRELOAD, priority);
            this.adFormat = adFormat;
            this.placementName = placementName;
        }
        public void execute() {
            super.execute();


            Logger.debug("PendingLoadTasks", "PendingPreloadTask in");
            // Any AdType outside these four cases does nothing, and a null adFormat makes the
            // switch throw NullPointerException.
            switch (adFormat) {
                case NATIVE:
                    Logger.debug("PendingLoadTasks", "PendingPreloadTask in native");
                    NativeAdManager.getInstance().preload(priority, placementName);
                    break;
                case REWARDED_VIDEO:
                    Logger.debug("PendingLoadTasks", "PendingPreloadTask in video");
                    RewardedAdManager.getInstance().preload(priority, placementName);
                    break;
                case INTERSTITIAL:
                    Logger.debug("PendingLoadTasks", "PendingPreloadTask in interstitial");
                    InterstitialProvider.getInstance().preload(priority, placementName);
                    break;
                case EXPRESS:
                    Logger.debug("PendingLoadTasks", "PendingPreloadTask in express");
                    ExpressProvider.getInstance().preload(priority, placementName);
                    break;
            }
            Logger.debug("PendingLoadTasks", "PendingPreloadTask out");
        }
    }
}
