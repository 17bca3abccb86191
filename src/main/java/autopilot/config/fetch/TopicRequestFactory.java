package autopilot.config.fetch;

import android.content.Context;

import app.account.service.ModuleLocator;
import app.account.service.Scope;
import app.account.service.topic.NorsaTec;
import app.cache.policy.TopicMetaModel;
import app.config.ConfigStore;
import app.sample.SampleStatusBase;
import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import app.userproperty.UserPropertyStore;
import topic.update.store.TopicUpdateInfoModelImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Gathers what an account's config request is built from and the topics to re-request. Building
 * and sending the request is the fetch part (issue 11) and is not written here.
 */
public class TopicRequestFactory implements FetchResultListener {
    public final Context context;
    public final Scope scope;
    public final ModuleLocator locator;
    public final TopicUpdateInfoModelImpl topicUpdateInfoModel;
    public final TopicMetaModel topicMetaModel;
    public final RemoteConfigBase remoteConfig;
    public final UserPropertyStore userPropertyStore;
    public final ConfigStore configStore;
    public final SampleStatusBase sampleStatus;
    public final List<String> pendingTopics = new ArrayList<>();

    public TopicRequestFactory(Context context, Scope scope, ModuleLocator locator, TopicUpdateInfoModelImpl topicUpdateInfoModel,
                               TopicMetaModel topicMetaModel, RemoteConfigBase remoteConfig, UserPropertyStore userPropertyStore,
                               ConfigStore configStore, SampleStatusBase sampleStatus) {
        this.context = context;
        this.scope = scope;
        this.locator = locator;
        this.topicUpdateInfoModel = topicUpdateInfoModel;
        this.topicMetaModel = topicMetaModel;
        this.remoteConfig = remoteConfig;
        this.userPropertyStore = userPropertyStore;
        this.configStore = configStore;
        this.sampleStatus = sampleStatus;
    }

    /**
     * Marks topics to be requested again by the next fetch.
     */
    public synchronized void refreshTopics(Collection<String> topicIds) {
        for (String id : topicIds) {
            if (!pendingTopics.contains(id)) pendingTopics.add(id);
        }
    }

    @Override
    public synchronized void onFetchResult(FetchRequest request, Map<String, NorsaTec> cases) {
        pendingTopics.removeAll(cases.keySet());
    }
}
