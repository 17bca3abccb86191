/*
 * Serves one topic's variation values and status by making synchronous calls to the Autopilot
 * content provider, and sends topic events through asynchronous calls. Each typed getter asks
 * getTopicConfig for a fresh TopicConfig via CALL_GET_TOPIC_CONFIG. If none comes back, the getter
 * reports the missing variation and returns the caller's default or null. Otherwise it delegates
 * the lookup to TopicConfig. A non-empty accountId is added to every provider Bundle. addListener
 * keeps registration with the TopicReceiver in step with the listener field under lock.
 */
package app.autopilot2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import net.vallara.autopilot.core.AutopilotProvider;
import net.vallara.autopilot.core.TopicStatusImpl;
import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;
import net.vallara.autopilot.core.serviceManager.service.isolated.topicConfig.TopicConfig;

import app.autopilot.ConfigReader;
import app.autopilot.ConfigStatus;
import app.autopilot.FileLocation;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.ContentResolverUtils;

public class TopicImpl implements ConfigReader {

    /**
     * Guards listener changes in addListener. getListener reads the field without taking it.
     */
    public final Object lock = new Object();
    @NonNull
    public final Context context;
    @NonNull
    public final String topicId;
    @NonNull
    public final TopicReceiver manager;
    @Nullable
    public final String accountId;
    @Nullable
    public ConfigReader.Listener listener;

    public TopicImpl(@NonNull Context context, @NonNull String topicId, @Nullable String accountId, @NonNull TopicReceiver manager) {
        this.context = context;
        this.topicId = topicId;
        this.manager = manager;
        this.accountId = accountId;
    }

    @Override
    public double getDouble(@NonNull String variationID, double defValue) {
        // Nothing is cached in this class, so every getter call makes a full provider round trip.
        TopicConfig topicConfig = getTopicConfig();
        if (null == topicConfig) {
            logMissingVariation(context, topicId, variationID);
            return defValue;
        }
        return topicConfig.getDouble(context, variationID, defValue);
    }

    @MainThread
    public ConfigReader.Listener getListener() {
        return listener;
    }

    @Override
    public void addListener(ConfigReader.Listener listener) {
        synchronized (lock) {
            // Outcomes: null to null returns early, null to a listener registers once, a listener
            // to null unregisters, and swapping one listener for another only replaces the field
            // while keeping the existing registration.
            if (this.listener == listener) {
                return;
            }
            // 首次设置监听时注册，清除监听时注销
            if (this.listener == null) {
                manager.addListener(this);
            } else if (listener == null) {
                manager.removeListener(this);
            }
            this.listener = listener;
        }
    }

    @Override
    public void fetch(@NonNull String tag) {
        // A fetch is recorded as a topic event carrying the tag and no value.
        logTopicEvent(tag, null);
    }

    public void logTopicEvent(@NonNull String tag, @Nullable Double value) {
        // An empty topicId fails an assertion, and no event is sent.
        if (TextUtils.isEmpty(topicId)) {
            AssertionUtils.fail(context, "topicID must not be null. (topicID: " + context + ")");
            return;
        }
        AutopilotEvent.TopicEventBuilder builder = AutopilotEvent.newTopicEventBuilder(topicId, tag);
        builder.setEventValue(value);
        AutopilotEvent event = builder.build();
        sendEvent(event);
    }

    /**
     * A null event is ignored silently. Otherwise the event travels as a Parcelable under
     * EXTRA_KEY_EVENT, and the asynchronous call does not wait for the provider.
     */
    public void sendEvent(AutopilotEvent event) {
        if (event == null) {
            return;
        }
        Bundle callerExtras = new Bundle();
        callerExtras.putParcelable("EXTRA_KEY_EVENT", event);
        if (!TextUtils.isEmpty(accountId)) {
            callerExtras.putString("EXTRA_KEY_ACCOUNT_ID", accountId);
        }
        ContentResolverUtils.callProviderAsync(context, AutopilotProvider.getContentUri(context), "CALL_LOG_EVENT", null, callerExtras);
    }

    @Override
    @Nullable
    public FileLocation getFileLocation(@NonNull String variationID) {
        TopicConfig topicConfig = getTopicConfig();
        if (null == topicConfig) {
            logMissingVariation(context, topicId, variationID);
            return null;
        }
        return topicConfig.getResource(context, variationID);
    }

    @Nullable
    public TopicConfig getTopicConfig() {
        Bundle callerExtras = new Bundle();
        if (!TextUtils.isEmpty(accountId)) {
            callerExtras.putString("EXTRA_KEY_ACCOUNT_ID", accountId);
        }
        callerExtras.putString("EXTRA_KEY_TOPIC_ID", topicId);
        Bundle res = ContentResolverUtils.callProvider(context, AutopilotProvider.getContentUri(context), "CALL_GET_TOPIC_CONFIG", null, callerExtras);
        // The class loader must be set before getParcelable so the Bundle can unmarshal
        // TopicConfig.
        res.setClassLoader(TopicConfig.class.getClassLoader());
        return (TopicConfig) res.getParcelable("EXTRA_KEY_TOPIC_CONFIG");
    }

    public String getTopicId() {
        return topicId;
    }

    @Override
    public boolean getBoolean(@NonNull String variationID, boolean defValue) {
        TopicConfig topicConfig = getTopicConfig();
        if (null == topicConfig) {
            logMissingVariation(context, topicId, variationID);
            return defValue;
        }
        return topicConfig.getBoolean(context, variationID, defValue);
    }

    @NonNull
    @Override
    public ConfigStatus getStatus() {
        ConfigStatus status = null;
        Bundle callerExtras = new Bundle();
        if (!TextUtils.isEmpty(accountId)) {
            callerExtras.putString("EXTRA_KEY_ACCOUNT_ID", accountId);
        }
        callerExtras.putString("EXTRA_KEY_TOPIC_ID", topicId);
        Bundle res = ContentResolverUtils.callProvider(context, AutopilotProvider.getContentUri(context), "CALL_GET_TOPIC_STATUS", null, callerExtras);
        res.setClassLoader(TopicStatusImpl.class.getClassLoader());
        // The status is read under the key CALL_GET_TOPIC_STATUS, the same string as the method
        // name. An AUTOPILOT_ASSERT_ERROR in the reply is reported but does not stop the method.
        status = (TopicStatusImpl) res.getParcelable("CALL_GET_TOPIC_STATUS");
        if (!TextUtils.isEmpty(res.getString("AUTOPILOT_ASSERT_ERROR"))) {
            AssertionUtils.fail(context, res.getString("AUTOPILOT_ASSERT_ERROR"));
        }
        // Replacing a missing status with TopicStatusImpl.DEFAULT keeps the @NonNull contract.
        // Callers never see null, only a reported bug.
        if (null == status) {
            AssertionUtils.reportBug(context, "getStatus return invalid value. topicId = " + topicId);
            return TopicStatusImpl.DEFAULT;
        }
        return status;
    }

    @Override
    @Nullable
    public String getString(@NonNull String variationID, @Nullable String defValue) {
        TopicConfig topicConfig = getTopicConfig();
        if (null == topicConfig) {
            logMissingVariation(context, topicId, variationID);
            return defValue;
        }
        return topicConfig.getString(context, variationID, defValue);
    }

    /**
     * Static, so the message can be produced without an instance, for example "variation 'v1' is
     * not found in topic 't1'".
     */
    public static void logMissingVariation(Context context, String topicId, String variationId) {
        AssertionUtils.fail(context, "getVariation error: variation '" + variationId +  "' is not found in topic '" + topicId + "'.");
    }
}
