/*
 * Listens for two config broadcasts and forwards each to the registered topics named in its
 * extras. The constructor registers the receiver on the application context. addListener and
 * removeListener keep the topic list under one lock. handleBroadcast calls onConfigFetchFinished
 * or onReadyToPreloadResource on every topic whose id is listed and whose listener is set.
 */
package app.autopilot2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理所有的Topic，主要起到转发消息的作用。
 */
public class TopicReceiver {


    public final Object lock = new Object();

    /**
     * The application context rather than the caller's, so the registration is not tied to an
     * activity.
     */
    public Context context;
    /**
     * Guarded by lock for every add, remove and dispatch.
     */
    public List<TopicImpl> listeners = new LinkedList<>();


    public TopicReceiver(Context context) {
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.vallara.autopilot.CONFIG_FETCH_FINISHED");
        filter.addAction("net.vallara.autopilot.TOPICS_READY_TO_PRELOAD_RESOURCE");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                String action = intent.getAction();
                // Only the two filtered actions are forwarded; any other action falls through the
                // switch unhandled.
                if (TextUtils.isEmpty(action)) {
                    return;
                }

                switch (action) {
                    case "net.vallara.autopilot.CONFIG_FETCH_FINISHED":
                    case "net.vallara.autopilot.TOPICS_READY_TO_PRELOAD_RESOURCE":
                        handleBroadcast(action, intent);
                        break;
                }
            }
        };
        // From Android 13 a receiver of app-only broadcasts is registered as not exported.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    public void addListener(TopicImpl topic) {
        synchronized (lock) {
            listeners.add(topic);
        }
    }

    public void removeListener(TopicImpl topic) {
        synchronized (lock) {
            listeners.remove(topic);
        }
    }

    @MainThread
    public final void handleBroadcast(String action, Intent intent) {
        // A broadcast with no topic list, or an empty one, reaches no topic.
        final String[] updateTopics = intent.getStringArrayExtra("EXTRA_UPDATE_TOPICS");
        if (updateTopics == null || updateTopics.length == 0) {
            return;
        }

        final List topicList = Arrays.asList(updateTopics);
        synchronized (lock) {
            // Iterating a copy lets a listener callback add or remove topics, which the reentrant
            // lock allows on the same thread, without breaking the loop.
            for (TopicImpl topic : new ArrayList<>(listeners)) {
                // Topics without a listener are skipped; a topic added twice is notified twice,
                // since the list allows duplicates.
                if (topic.getListener() != null && topicList.contains(topic.getTopicId())) {
                    if (action.equals("net.vallara.autopilot.CONFIG_FETCH_FINISHED")) {
                        topic.getListener().onConfigFetchFinished();
                    } else if (action.equals("net.vallara.autopilot.TOPICS_READY_TO_PRELOAD_RESOURCE")) {
                        topic.getListener().onReadyToPreloadResource();
                    }
                }
            }
        }
    }
}
