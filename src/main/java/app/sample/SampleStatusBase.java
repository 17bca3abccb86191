/*
 * Declares the sampling queries a module answers: whether a config exists, whether the user is
 * sampled, and decisions per event and per topic event.
 */
package app.sample;

import app.account.service.Module;
import app.autopilot.upgrade.ConfigCallback;

public abstract class SampleStatusBase extends Module implements ConfigCallback {

  public abstract boolean hasTopicConfig();

  public abstract boolean isSampleUser();

  public abstract boolean isEventSampled(String eventName);

  public abstract boolean isTopicEventSampled(String topicId, String eventName);


}
