/*
 * Holds one event's name and whether it is sampled, and converts it to and from a small JSON
 * object keyed by event_name and isSampleEvent. The string from toString is in the same format
 * that parse reads back.
 */
package app.sample;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.autopilot2.JsonUtils;

/**
 * description:   An event's sample status
 */
public final class SampleEvent {

  public final String eventName;
  public final boolean isSampleEvent;

  public SampleEvent(@NonNull String eventName, boolean isSampleEvent) {
    this.eventName = eventName;
    this.isSampleEvent = isSampleEvent;
  }

  @Nullable
  public static SampleEvent parse(String sEvent) {

    JsonObject event = JsonUtils.parseObject(sEvent);
    String eventName = JsonUtils.getString(event, "event_name");
    Boolean isSampleEvent = JsonUtils.getBoolean(event, "isSampleEvent");

    // If either field is missing, or the name is empty, the result is null, so callers skip the
    // entry rather than guess. A stored false flag is still accepted.
    if (TextUtils.isEmpty(eventName) || isSampleEvent == null) {
      return null;
    } 
    return new SampleEvent(eventName, isSampleEvent);
  }

  public String getEventName() {
    return eventName;
  }

  public boolean getSampleEvent() {
    return isSampleEvent;
  }

  @Override public String toString() {
    JsonObject event = new JsonObject();
    event.addProperty("event_name", eventName);
    event.addProperty("isSampleEvent", isSampleEvent);
    return event.toString();
  }


}
