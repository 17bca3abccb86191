/*
 * Shows a one-time popup for the first topic of type RTOT_POPUP when a session starts. isReady
 * fetches the settings and topic metadata, onAsyncInit registers for session starts and enables
 * the chosen topic id, and onDestroy removes the listener. On session start, while enabled,
 * showTopic opens TestAlertActivity when the topic's config has a body and any configured window
 * passes TimeWindowUtils.isInTimeWindow. It then saves a shown flag in settings and logs a show
 * event on a serial task.
 */
package app.occasion.topic;

import android.text.TextUtils;

import app.autopilot.util.TimeWindowUtils;
import app.autopilot2.AsyncTasks;
import app.cache.policy.CacheLifeType;
import app.cache.policy.TopicMeta;
import app.cache.policy.TopicMetaModel;
import app.config.ConfigStore;
import app.event.dispatch.EventHandler;
import h.a.f.r.s.k.b.session.SessionService;
import h.a.f.r.s.k.b.session.SessionStartListener;
import topic.config.impl.TopicConfigService;

import java.util.Collections;
import java.util.List;

import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;
import net.vallara.autopilot.core.serviceManager.service.isolated.topicConfig.TopicConfig;
import net.vallara.autopilot.rtot.TestAlertActivity;

public class PopupTopic extends OccasionTopic implements SessionStartListener {
    public TopicMetaModel topicMetaModel;
    public ConfigStore settings;
    public String topicId;
    /**
     * Defaults to true; setEnabled(false) stops session starts from showing the popup but does not
     * affect direct showTopic calls.
     */
    public boolean enabled = true;

    @Override
    public void onSessionStart() {
        if (enabled) {
            showTopic();
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    @Override
    public void onDestroy() {
        SessionService service = getModule(SessionService.class);
        if (service != null) {
            service.removeSessionStartListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onAsyncInit() {
        SessionService service = getModule(SessionService.class);
        if (service != null) {
            service.addSessionStartListener(this);
        }
        List<TopicMeta> rtotTopics = topicMetaModel.getTopicMetasByType(CacheLifeType.RTOT_POPUP);
        // Only the first matching meta is used; with none, topicId stays null and showTopic
        // returns early.
        if (rtotTopics.size() > 0) {
            TopicMeta meta = rtotTopics.get(0);
            topicId = meta.getTopicId();
            TopicConfigService configService = getModule(TopicConfigService.class);
            if (configService != null) {
                configService.addEnabledTopics(Collections.singletonList(topicId));
            }
        }
    }

    @Override
    public boolean isReady() {
        // showTopic and onAsyncInit read the fields assigned here.
        settings = getModule(ConfigStore.class);
        if (settings == null) {
            return false;
        }
        topicMetaModel = getObject(TopicMetaModel.class);
        return topicMetaModel != null;
    }

    @Override
    public void showTopic() {
        // Once the flag is saved below, later calls return here.
        if (settings.isRtotShown()) {
            return;
        }
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        TopicConfigService configService = getModule(TopicConfigService.class);
        TopicConfig episode = null;
        if (configService != null) {
            episode = configService.getTopicConfig(topicId);
        }
        String startTime = "";
        String endTime = "";
        if (episode != null) {
            startTime = episode.getString(context, "start_time", "");
            endTime = episode.getString(context, "end_time", "");
        }
        // The window is checked only when both bounds are set; a missing bound means no time
        // limit.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            boolean inTime = TimeWindowUtils.isInTimeWindow(startTime, endTime);
            if (!inTime) {
                return;
            }
        }
        String body = "";
        if (episode != null) {
            body = episode.getString(context, "body", "");
        }
        // A missing config or an empty body shows nothing and leaves the flag unset, so a later
        // session can try again.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        TestAlertActivity.start(context, getScope().getName(), topicId);
        ConfigStore.ConfigEditor editor = settings.edit();
        editor.setRtotShown(true);
        editor.apply();
        // The show event is logged off the calling thread; if EventHandler is unavailable, the
        // popup still counts as shown.
        AsyncTasks.runSerial(new Runnable() {
            @Override
            public void run() {
                EventHandler handler = getModule(EventHandler.class);
                if (handler != null) {
                    AutopilotEvent event = AutopilotEvent.newTopicEventBuilder(topicId, "show").build();
                    handler.logEvent(event);
                }
            }
        });
    }

}
