/*
 * Decides whether events and topic events should be reported, using an events sample config that
 * is cached in memory and persisted as the config store's events sample status string. isReady
 * must run first, because it sets configStore, which every other method reads; it also migrates a
 * legacy boolean flag. A config from onConfigReady is saved only when none is stored yet. Until a
 * config exists, each sampling query with non-empty names answers sampled.
 */
package app.sample;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.config.ConfigStore;
import app.config.ConfigStore.ConfigEditor;
import app.autopilot.upgrade.ConfigCallback;
import app.events.config.EventRules;
import app.events.config.EventsConfig;

import java.util.ArrayList;

/**
 * description: SampleModule
 */
public final class SampleManager extends SampleStatusBase implements ConfigCallback {

  public ConfigStore configStore;
  public EventsConfig topicConfig;

  /**
   * Moves a legacy sample-user flag, if stored, into the topic config
   *
   */
  @Override public boolean isReady() {
    configStore = getModule(ConfigStore.class);
    if (configStore == null) return false;

    // The legacy flag lives in the unscoped prefs file. It is removed once converted, so the
    // migration runs only while the key exists. Its inverse is stored as a string under another
    // key: "0" for a sample user, "1" otherwise.
    SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
    if(prefs.contains("prefs_key_is_sample_user")){
      boolean isSampleUser = prefs.getBoolean("prefs_key_is_sample_user", false);
      // Save boolean value as topic config to be compatible as before
      saveTopicConfig(new EventsConfig(new ArrayList<>(), new ArrayList<>(), isSampleUser));
      prefs.edit().remove("prefs_key_is_sample_user").putString("prefs_key_sample_random", isSampleUser ? "0" : "1").apply();
    }
    return true;
  }


  @Override public boolean hasTopicConfig() {
    return getTopicConfig() != null;
  }

  @Override public void onConfigReady(EventRules rules) {
    EventsConfig config = rules.getEventsConfig();
    if (config == null) return;

    // An existing config wins, so a later config from the rules is ignored.
    if (hasTopicConfig()) return;
    saveTopicConfig(config);
  }


  /**
   * Caches the config and stores it as the events sample status
   *
   */
  public final void saveTopicConfig(EventsConfig config) {
    this.topicConfig = config;
    ConfigEditor editor = configStore.edit();
    editor.setEventsSampleStatus(config.toString());
    editor.apply();
  }

  @Override public boolean isEventSampled(String eventName) {
    if (TextUtils.isEmpty(eventName)) return false;

    EventsConfig config = getTopicConfig();
    if (config == null) {
      return true;
    }
    // Lookup order: an explicit entry for the event, otherwise the config's default.
    SampleEvent event = config.getAppEvents().get(eventName);
    if (event == null) {
      return config.isSampleEventDefault();
    }

    return event.getSampleEvent();
  }

  @Override public boolean isTopicEventSampled(String topicId, String event) {
    if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(event)) return false;

    EventsConfig config = getTopicConfig();
    if (config == null) {
      return true;
    }
    TopicSampleStatus status = config.getTopicEvents().get(topicId);
    if (status == null) {
      return config.isSampleEventDefault();
    }
    // A known topic with no entry for this event falls back to the default, just like an unknown
    // topic.
    Boolean isSampled = status.isEventSampled(event);
    return isSampled == null ? config.isSampleEventDefault() : isSampled;
  }

  /**
   * Sampled by default, until a config has been parsed
   *
   * @return boolean, when not sampled, not report event
   */
  @Override public boolean isSampleUser() {
    EventsConfig config = getTopicConfig();
    if (config == null) {
      return true;
    }
    return config.isSampleEventDefault();
  }

  /**
   * parse topic or event sample status from store
   *
   */
  public final @Nullable EventsConfig getTopicConfig() {
    // Parses the stored string only once it is needed. If parsing yields null, it is retried on
    // each call.
    if (topicConfig == null) {
      topicConfig = EventsConfig.parse(configStore.getEventsSampleStatus());
    }
    return topicConfig;
  }
}
