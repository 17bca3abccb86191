/*
 * Holds two lookup tables of sampling settings plus a default flag: app events keyed by name and
 * topic sample statuses keyed by topic id. It can be built from lists, whose keys come from each
 * entry's own name or id. It can also be built from ready-made maps, which is what parse uses.
 * toString writes the same three JSON keys that parse reads, with each entry stored as its own
 * string form, so the output can be fed back to parse.
 */
package app.events.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.autopilot.util.CollectionUtils;
import app.autopilot2.JsonUtils;
import app.sample.SampleEvent;
import app.sample.TopicSampleStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public final class EventsConfig {
    /**
     * These keys are shared by parse and toString. Renaming one changes the stored format, and
     * data written before the change no longer parses.
     */
    private static final String EVENTS = "appEvents";
    private static final String TOPIC_EVENTS = "topicEvents";
    private static final String SAMPLE_EVENT_DEFAULT = "isSampleEventDefault";

    @NonNull
    public final Map<String, SampleEvent> appEventMap;
    @NonNull
    public final Map<String, TopicSampleStatus> topicEventMap;
    public final boolean sampleEventDefault;

    /**
     * Null entries are skipped. When two entries share a key, the later one in the list replaces
     * the earlier: two SampleEvents named "open" leave only the second in the map.
     */
    public EventsConfig(@NonNull List<SampleEvent> appEvents, @NonNull List<TopicSampleStatus> topicEvents, boolean sampleEventDefault) {

        final Map<String, SampleEvent> stringAppEventMap = new HashMap<>();
        for (SampleEvent s : appEvents) {
            if (s != null) {
                stringAppEventMap.put(s.getEventName(), s);
            }
        }
        appEventMap = CollectionUtils.unmodifiableMap(stringAppEventMap);

        final Map<String, TopicSampleStatus> stringTopicEventMap = new HashMap<>();
        for (TopicSampleStatus s : topicEvents) {
            if (s != null) {
                stringTopicEventMap.put(s.getTopicId(), s);
            }
        }
        topicEventMap = CollectionUtils.unmodifiableMap(stringTopicEventMap);
        this.sampleEventDefault = sampleEventDefault;
    }

    /**
     * Keys are taken as given and are not rebuilt from getEventName or getTopicId, so parse can
     * key entries by the JSON property names.
     */
    public EventsConfig(@NonNull Map<String, SampleEvent> appEventMap, @NonNull Map<String, TopicSampleStatus> topicEventMap, boolean sampleEventDefault) {
        this.appEventMap = CollectionUtils.unmodifiableMap(appEventMap);
        this.topicEventMap = CollectionUtils.unmodifiableMap(topicEventMap);
        this.sampleEventDefault = sampleEventDefault;
    }

    @Nullable
    public static EventsConfig parse(String str) {
        // Null or empty input returns null before any JSON parsing.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        final JsonObject jsonObject = JsonUtils.parseObject(str);
        final JsonObject eventObject = JsonUtils.getObject(jsonObject, EVENTS);
        final JsonObject topicEventObject = JsonUtils.getObject(jsonObject, TOPIC_EVENTS);
        // Both objects are required. If either lookup yields null, the whole config is rejected
        // with null, even when the other object holds entries.
        if (eventObject != null && topicEventObject != null) {

            Boolean sampleEventDefault = JsonUtils.getBoolean(jsonObject, SAMPLE_EVENT_DEFAULT);
            // An absent flag reads as false.
            if (sampleEventDefault == null) {
                sampleEventDefault = false;
            }

            final Map<String, SampleEvent> appEventMap = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : eventObject.entrySet()) {
                // Each JSON value is a string holding one entry's serialized form. Entries for
                // which SampleEvent.parse returns null are left out and do not fail the config.
                final SampleEvent sampleEvent = SampleEvent.parse(JsonUtils.asString(e.getValue()));
                if (sampleEvent != null) {
                    appEventMap.put(e.getKey(), sampleEvent);
                }
            }

            final Map<String, TopicSampleStatus> topicEventMap = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : topicEventObject.entrySet()) {
                final TopicSampleStatus topicEvent = TopicSampleStatus.parse(JsonUtils.asString(e.getValue()));
                if (topicEvent != null) {
                    topicEventMap.put(e.getKey(), topicEvent);
                }
            }

            return new EventsConfig(appEventMap, topicEventMap, sampleEventDefault);

        }
        return null;
    }

    @NonNull
    public Map<String, SampleEvent> getAppEvents() {
        return appEventMap;
    }

    @NonNull
    public Map<String, TopicSampleStatus> getTopicEvents() {
        return topicEventMap;
    }

    public boolean isSampleEventDefault() {
        return sampleEventDefault;
    }

    @Override
    public String toString() {

        final JsonObject jsonObject = new JsonObject();
        final JsonObject appEvents = new JsonObject();
        final JsonObject topicEvents = new JsonObject();

        // Values are written as strings to match parse, which reads each one with asString before
        // passing it to the entry parser. The default flag is written even when false.
        for (Map.Entry<String, SampleEvent> e : appEventMap.entrySet()) {
            appEvents.addProperty(e.getKey(), e.getValue().toString());
        }

        for (Map.Entry<String, TopicSampleStatus> e : topicEventMap.entrySet()) {
            topicEvents.addProperty(e.getKey(), e.getValue().toString());
        }

        jsonObject.add(EVENTS, appEvents);
        jsonObject.add(TOPIC_EVENTS, topicEvents);

        jsonObject.addProperty(SAMPLE_EVENT_DEFAULT, sampleEventDefault);

        return jsonObject.toString();
    }
}
