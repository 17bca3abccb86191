/*
 * Seeds every known topic case as pending in debuggable builds or on first login. One update entry
 * per case is written with a zero timestamp. The cases reach the config callback as pendingEvents,
 * and a test_sent event per topic is logged afterwards on a background serial queue. When there
 * are no cases, nothing is written, reported or logged.
 */
package app.events.sync;

import android.content.Context;
import android.support.annotation.NonNull;

import app.account.service.topic.NorsaTec;
import app.autopilot2.AsyncTasks;
import app.autopilot.util.SystemUtils;
import app.autopilot.upgrade.ConfigCallback;
import app.config.ConfigStore;
import app.event.dispatch.EventHandler;
import app.events.config.EventRules;
import app.topic.locallife.LocalLifeTopicBase;
import topic.update.store.TopicUpdateInfo;
import topic.update.store.TopicUpdateInfoModel;

import java.util.ArrayList;
import java.util.List;

import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

@SuppressWarnings("WeakerAccess")
public final class TopicEventSender {
    @NonNull
    public final Context context;
    @NonNull
    public final ConfigStore appConfig;
    @NonNull
    public final ConfigCallback recorder;

    @NonNull
    public final LocalLifeTopicBase topicSource;

    @NonNull
    public final TopicUpdateInfoModel store;

    @NonNull
    public final EventHandler autopilot;

    public TopicEventSender(@NonNull Context context,
                            @NonNull ConfigStore appConfig,
                            @NonNull EventHandler autopilot,
                            @NonNull LocalLifeTopicBase topicSource,
                            @NonNull TopicUpdateInfoModel store,
                            @NonNull ConfigCallback recorder) {
        this.context = context;
        this.appConfig = appConfig;
        this.recorder = recorder;
        this.topicSource = topicSource;
        this.store = store;
        this.autopilot = autopilot;
    }

    public void sendTestEvents() {

        // Either condition is enough; in a release build after the first login the method does
        // nothing.
        if (SystemUtils.isDebuggable(context) || appConfig.isFirstLogin()) {

            final List<NorsaTec> topicCases = topicSource.getAllTopicCases();

            if (topicCases.size() > 0) {

                final List<TopicUpdateInfo> topicUpdateInfos = new ArrayList<>();

                for (NorsaTec t : topicCases) {
                    // The timestamp is 0 and the last flag is false for every case, whatever the
                    // case's own default status.
                    topicUpdateInfos.add(new TopicUpdateInfo(t.getTopicId(), t.getCaseId(), 0L, false));
                }

                // Only pendingEvents is set, so the callback receives rules whose other fields are
                // all null.
                final EventRules eventRules = new EventRules.Builder()
                        .setPendingEvents(topicCases)
                        .build();

                // The callback is told before the update entries are stored.
                recorder.onConfigReady(eventRules);

                store.updateTopicUpdateInfos(topicUpdateInfos);

                // The logging runs after this method returns, using the same topicCases list the
                // inner class captured; that is why the local is final. Each topic id gets one
                // event, repeated if it appears in several cases.
                AsyncTasks.runSerial(new Runnable() {
                    @Override
                    public void run() {
                        for (NorsaTec t : topicCases) {
                            autopilot.logEvent(AutopilotEvent.newTopicEventBuilder(t.getTopicId(), "test_sent").build());
                        }
                    }
                });
            }
        }
    }
}
