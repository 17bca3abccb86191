package autopilot.config.fetch;

import android.content.Context;

import app.autopilot.util.Logger;
import app.config.ConfigStore;
import topic.config.impl.TopicConfigService;

/**
 * Runs the config fetches of one config kind for an account. The request transport is the
 * fetch part (issue 11) and is not written here: a requested fetch is only logged.
 */
public class ConfigFetchManager {
    public final Context context;
    public final TopicRequestFactory requestFactory;
    public final FetchCallback callback;
    public final TopicConfigService topicConfigService;
    public final ConfigStore configStore;
    public final boolean isObjects;

    public ConfigFetchManager(Context context, TopicRequestFactory requestFactory, FetchCallback callback,
                              TopicConfigService topicConfigService, ConfigStore configStore, boolean isObjects) {
        this.context = context;
        this.requestFactory = requestFactory;
        this.callback = callback;
        this.topicConfigService = topicConfigService;
        this.configStore = configStore;
        this.isObjects = isObjects;
    }

    public void requestFetch(int eventCode) {
        Logger.debug("ConfigFetchManager", "fetch requested, event " + eventCode + ", no transport");
    }

    public void cancel() {
    }
}
