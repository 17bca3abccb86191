/*
 * Builds the JSON body of a config fetch and keeps the record of which topics were fetched and
 * when. buildRequest runs once per fetch and picks topics of the request's kind that are either
 * pending or due by their rule. onFetchResult then stamps the returned topics and drops them from
 * the pending list. refreshTopics, buildRequest and onFetchResult all lock this object, so
 * pendingTopics is never read and changed at the same time.
 */
package autopilot.config.fetch;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.account.service.ModuleLocator;
import app.account.service.Scope;
import app.account.service.topic.NorsaTec;
import app.autopilot.rules.RuleFactory;
import app.autopilot.rules.TopicRule;
import app.autopilot.util.AutopilotApi;
import app.cache.policy.CacheLifeType;
import app.cache.policy.TopicMeta;
import app.cache.policy.TopicMetaModel;
import app.config.ConfigStore;
import app.sample.SampleStatusBase;
import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import app.userproperty.UserProperties;
import app.userproperty.UserPropertyStore;
import h.a.f.r.s.k.b.autopilot.AutopilotConfig;
import h.a.f.r.s.k.b.autopilot.DeviceInfo;
import topic.update.store.TopicUpdateInfo;
import topic.update.store.TopicUpdateInfoModelImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Builds an account's config request from the device and user properties and the topics due
 * (by their type's rule, or asked for again through refreshTopics), and records each topic's
 * fetch when the result comes back.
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
    /**
     * Topic ids to include whatever their rule says. They keep insertion order without duplicates,
     * and only onFetchResult removes them, so a failed fetch leaves them pending.
     */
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
            // Ids already pending are skipped: refreshing [a, b] over pending [b] gives [b, a].
            if (!pendingTopics.contains(id)) pendingTopics.add(id);
        }
    }

    /**
     * The request body for the trigger eventCode; the topics it asks for go into request.topicIds.
     */
    public synchronized JsonObject buildRequest(FetchRequest request) {
        // This flag sets the objects field and also decides which topic metas qualify below.
        boolean isObjects = request.isPrimary();
        UserProperties user = userPropertyStore.getUserProperties();
        JsonObject body = new JsonObject();
        body.addProperty("event_code", request.eventCode);
        body.addProperty("account", scope.getName());
        body.addProperty("objects", isObjects);
        body.addProperty("timestamp", System.currentTimeMillis());
        body.addProperty("sample_user", sampleStatus.isSampleUser());
        AutopilotConfig properties = locator.getModule(AutopilotConfig.class);
        // The device block is left out when the locator returns no AutopilotConfig module.
        if (properties != null) {
            body.add("device", toJson(properties.getDeviceInfo()));
        }
        body.add("audience", user.getCustomAudience());
        JsonObject uids = new JsonObject();
        uids.addProperty("device_id", user.getDeviceId());
        body.add("uids", uids);
        // The device identifiers go along while the user has no config of this kind yet.
        AutopilotApi.fillUids(context, body, locator, user.isNewInitialUser(isObjects) ? 1 : 0);

        JsonArray topics = new JsonArray();
        for (TopicMeta meta : topicMetaModel.getAllTopicMetas()) {
            // A meta joins only requests of its own kind: OBJECTS metas go only into objects
            // requests, and every other type goes only into the rest.
            if ((meta.getType() == CacheLifeType.OBJECTS) != isObjects) continue;
            TopicUpdateInfo history = topicUpdateInfoModel.getTopicUpdateInfo(meta.getTopicId());
            // The rule comes from the meta and its last update, and may be null; then only a
            // pending id brings the topic in.
            TopicRule rule = RuleFactory.create(context, remoteConfig, meta, history);
            // shouldShow is passed true only for event code 1001.
            if (pendingTopics.contains(meta.getTopicId()) || (rule != null && rule.shouldShow(request.eventCode == 1001))) {
                JsonObject topic = new JsonObject();
                topic.addProperty("topic_id", meta.getTopicId());
                // A topic with no update history sends an empty case_id.
                topic.addProperty("case_id", history == null ? "" : history.getCaseId());
                topics.add(topic);
                // The list only grows here, so a FetchRequest must go through buildRequest once.
                request.topicIds.add(meta.getTopicId());
            }
        }
        body.add("topics", topics);
        return body;
    }

    /**
     * The device properties under plain names.
     */
    public static JsonObject toJson(DeviceInfo info) {
        JsonObject device = new JsonObject();
        device.addProperty("device_id", info.getDeviceId());
        device.addProperty("client_device_id", info.getClientDeviceId());
        device.addProperty("ap_uid", info.getApUid());
        device.addProperty("bundle_id", info.getBundleId());
        device.addProperty("platform", info.getPlatform());
        device.addProperty("upgrade_from_version_without_autopilot", info.isUpgradeFromOldVersion());
        device.addProperty("gdpr_consent_status", info.getGdprConsentStatus());
        device.addProperty("customer_user_id", info.getCustomerUserId());
        device.addProperty("autopilot_id", info.getAutopilotId());
        device.addProperty("os_version", info.getOsVersion());
        device.addProperty("app_version", info.getAppVersion());
        device.addProperty("device_brand", info.getDeviceBrand());
        device.addProperty("device_model", info.getDeviceModel());
        device.addProperty("sdk_version", info.getSdkVersion());
        device.addProperty("json_id", info.getJsonId());
        device.addProperty("advertising_id", info.getAdvertisingId());
        device.addProperty("timezone", info.getTimezone());
        device.addProperty("language", info.getLanguage());
        device.addProperty("locale_country", info.getLocaleCountry());
        device.addProperty("sim_country", info.getSimCountry());
        device.addProperty("ap_segment", info.getApSegment());
        device.addProperty("screen_width", info.getScreenWidth());
        device.addProperty("screen_height", info.getScreenHeight());
        return device;
    }

    /**
     * Records when each topic that came back was fetched, with its case; they are no longer pending.
     */
    @Override
    public synchronized void onFetchResult(FetchRequest request, Map<String, NorsaTec> cases) {
        List<TopicUpdateInfo> infos = new ArrayList<>();
        // One timestamp for the whole batch, so every topic of a fetch records the same fetch
        // time.
        long now = System.currentTimeMillis();
        for (NorsaTec norsaTec : cases.values()) {
            infos.add(new TopicUpdateInfo(norsaTec.getTopicId(), norsaTec.getCaseId(), now, norsaTec.isDefault()));
        }
        topicUpdateInfoModel.updateTopicUpdateInfos(infos);
        // Keys are topic ids: pending [a, b] with result keys {a} leaves [b]. Topics missing from
        // the result stay pending.
        pendingTopics.removeAll(cases.keySet());
    }
}
