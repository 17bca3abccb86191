/*
 * Maps one topic's event names to their sampling status and serialises them as JSON. The JSON
 * holds a topicId and a topicEventStatus object, whose values are each SampleEvent's own JSON
 * string. parse reads that format back, so toString and parse round-trip.
 */
package app.sample;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.autopilot.util.CollectionUtils;
import app.autopilot2.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description:   topic's event sample info
 */
public final class TopicSampleStatus {

  public final String topicId;
  public final Map<String, SampleEvent> eventStatuses;

  /**
   * Null entries are skipped, and with duplicate names the later event wins.
   */
  public TopicSampleStatus(String topicId, List<SampleEvent> eventStatuses) {
    this.topicId = topicId;
    Map<String, SampleEvent> eventStatusMap = new HashMap<>();
    for (SampleEvent eventStatus : eventStatuses) {
      if (eventStatus == null) {
        continue;
      }
      eventStatusMap.put(eventStatus.getEventName(), eventStatus);
    }
    this.eventStatuses = CollectionUtils.unmodifiableMap(eventStatusMap);
  }

  /**
   * Stores the given map directly, without the unmodifiable wrapper that the list constructor
   * adds.
   */
  public TopicSampleStatus(String topicId, Map<String, SampleEvent> map) {
    this.topicId = topicId;
    this.eventStatuses = map;
  }

  @Nullable
  public static TopicSampleStatus parse(String sConfig) {
    JsonObject object = JsonUtils.parseObject(sConfig);
    String topicId = JsonUtils.getString(object, "topicId");
    Map<String, SampleEvent> eventStatusMap = new HashMap<>();

    JsonObject eventStatuses = JsonUtils.getObject(object, "topicEventStatus");
    // A missing topicEventStatus object makes the whole topic invalid, whereas a missing topicId
    // does not.
    if (eventStatuses == null) {
      return null;
    }
    for (Map.Entry<String, JsonElement> entry : eventStatuses.entrySet()) {
      // Each value is itself a JSON string, and invalid entries are dropped. The map key is used,
      // not the parsed event name.
      SampleEvent event = SampleEvent.parse(JsonUtils.asString(entry.getValue()));
      if (event == null) {
        continue;
      }
      eventStatusMap.put(entry.getKey(), event);
    }

    return new TopicSampleStatus(topicId, eventStatusMap);
  }

  @Nullable public Boolean isEventSampled(String event) {

    // Returns null rather than false for an unknown event, so the caller can apply its own
    // default.
    if (!eventStatuses.containsKey(event)) {
      return null;
    }

    return eventStatuses.get(event).getSampleEvent();
  }

  public String getTopicId() {
    return topicId;
  }

  @Override public String toString() {
    JsonObject object = new JsonObject();
    object.addProperty("topicId", topicId);
    JsonObject sampleEvents = new JsonObject();
    for (Map.Entry<String, SampleEvent> entry : eventStatuses.entrySet()) {
      sampleEvents.addProperty(entry.getKey(), entry.getValue().toString());
    }
    object.add("topicEventStatus", sampleEvents);
    return object.toString();
  }

}
