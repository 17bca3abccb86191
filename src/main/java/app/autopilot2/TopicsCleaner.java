/*
 * Deletes cached topic resource folders at most once per calendar day, triggered at session end.
 * attach must run first: it stores the ServiceManager that cleanIfNeeded and cleanResources read,
 * and registers the singleton for session-end callbacks. cleanIfNeeded compares the last clean
 * time in PrefsStore with today. When a clean is due, cleanResources keeps local folders prefixed
 * "topic-", asks each account's TopicConfigService which of them are still needed, and has
 * ResourceManager clear the rest. The date is saved only when clearing reports success, so a
 * failed clean is retried at the next session end.
 */
package app.autopilot2;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Calendar;
import java.util.List;

import app.account.service.ModuleLocator;
import app.account.service.ServiceManager;
import h.a.f.r.s.k.b.session.SessionEndListener;
import h.a.f.r.s.k.b.session.SessionService;
import h.a.f.r.s.k.b.storage.PrefsStore;
import app.autopilot.util.Logger;
import app.resource.download.ResourceManager;
import topic.config.impl.TopicConfigService;

/**
 * 负责清空topic下缓存，并不负责清空topic下状态
 */

public class TopicsCleaner implements SessionEndListener {

    /**
     * Set by attach. It must be non-null before any session end reaches cleanIfNeeded.
     */
    public ServiceManager service;

    public static class InstanceHolder {
        /**
         * The holder idiom creates INSTANCE on first access to InstanceHolder, and JVM class
         * initialisation guarantees that exactly one instance is created.
         */
        @SuppressLint("StaticFieldLeak")
        public static final TopicsCleaner INSTANCE = new TopicsCleaner();

        public static TopicsCleaner getInstance() {
            return INSTANCE;
        }
    }

    public TopicsCleaner() {
    }

    public static TopicsCleaner getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void onSessionEnd(long sessionId) {
        cleanIfNeeded();
    }

    public final boolean isBeforeToday(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        // Compares the year, then the day of year, in the default time zone. For example, a last
        // clean on day 365 of the previous year against today's day 1 returns true, a clean
        // earlier today returns false, and a future calendar also returns false.
        return today.get(Calendar.YEAR) > calendar.get(Calendar.YEAR) ||
                (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) > calendar.get(Calendar.DAY_OF_YEAR));
    }

    public final ArrayList<String> filterTopicResources(ArrayList<String> resources) {
        final ArrayList<String> topicResources = new ArrayList<>();
        for (String resource : resources) {
            // The prefix match is case-sensitive, and the original order of the list is kept.
            if (resource.startsWith("topic-")) {
                topicResources.add(resource);
            }
        }
        return topicResources;
    }

    public final boolean cleanResources() {
        ArrayList<String> localTopicResources = ResourceManager.getInstance().scanResourceFolders();
        localTopicResources = filterTopicResources(localTopicResources);
        Collection<ModuleLocator> accounts = service.getServices();
        List usefulResources = new ArrayList();
        // Accounts without a TopicConfigService are skipped, and the resources still needed by all
        // accounts are merged into one list.
        for (ModuleLocator account : accounts) {
            TopicConfigService topicConfig = account.getModule(TopicConfigService.class);
            if (topicConfig == null) {
                continue;
            }
            List resources = topicConfig.getResources(localTopicResources);
            usefulResources.addAll(resources);
        }
        Logger.debug("TopicsCleaner", "cleanResourceInternal usefulResources = " + usefulResources.toString());
        // Its boolean result decides whether cleanIfNeeded records today as cleaned.
        return ResourceManager.getInstance().clearUselessResourceCache(usefulResources);
    }

    public final void cleanIfNeeded() {
        PrefsStore prefs = service.getServiceRegistry().getModule(PrefsStore.class);
        // Without a PrefsStore there is nowhere to track the last clean, so no cleaning happens.
        if (prefs == null) {
            return;
        }
        // Long.MIN_VALUE marks "never cleaned". It makes needClean true immediately, and the
        // calendar is set only from a real stored time.
        long lastCleanMillis = prefs.getLastCleanDate(Long.MIN_VALUE);
        Calendar lastCleanCalendar = Calendar.getInstance();
        if (lastCleanMillis != Long.MIN_VALUE) {
            lastCleanCalendar.setTimeInMillis(lastCleanMillis);
        }
        boolean needClean = (lastCleanMillis == Long.MIN_VALUE) || isBeforeToday(lastCleanCalendar);
        if (needClean && cleanResources()) {
            PrefsStore.PrefsStoreEditor editor = prefs.edit();
            editor.setLastCleanDate(System.currentTimeMillis());
            editor.apply();
        }
    }

    public void attach(@NonNull ServiceManager appRegistry) {
        service = appRegistry;
        SessionService session = service.getServiceRegistry().getModule(SessionService.class);
        // Without a SessionService the manager is still stored, but cleanIfNeeded is never
        // triggered from here.
        if (session != null) {
            session.addSessionEndListener(this);
        }
    }
}
