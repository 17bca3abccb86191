package app.events.config;

import android.support.annotation.Nullable;

@SuppressWarnings("WeakerAccess")
public final class ThrottleConfig {

    @Nullable
    public final Integer maxSessions;
    @Nullable
    public final Integer maxEvents;
    @Nullable
    public final Integer maxTopics;
    @Nullable
    public final Integer batchSize;
    @Nullable
    public final Integer retryCount;
    @Nullable
    public final Integer timeout;
    @Nullable
    public final Integer interval;

    @Nullable
    public final String userId;
    @Nullable
    public final String token;
    @Nullable
    public final Boolean enabled;

    /**
     * Arguments are stored as given. Integer and Boolean are immutable, so the instance cannot
     * change after construction.
     */
    public ThrottleConfig(@Nullable Integer maxSessions, @Nullable Integer maxEvents,
                          @Nullable Integer maxTopics, @Nullable Integer batchSize,
                          @Nullable Integer retryCount, @Nullable Integer timeout,
                          @Nullable Integer interval, @Nullable String userId,
                          @Nullable String token, @Nullable Boolean enabled) {
        this.maxSessions = maxSessions;
        this.maxEvents = maxEvents;
        this.maxTopics = maxTopics;
        this.batchSize = batchSize;
        this.retryCount = retryCount;
        this.timeout = timeout;
        this.interval = interval;
        this.userId = userId;
        this.token = token;
        this.enabled = enabled;
    }

    @Nullable
    public Integer getMaxEvents() {
        return maxEvents;
    }

    @Nullable
    public Integer getMaxSessions() {
        return maxSessions;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    @Nullable
    public Integer getInterval() {
        return interval;
    }

    @Nullable
    public Integer getTimeout() {
        return timeout;
    }

    @Nullable
    public Integer getRetryCount() {
        return retryCount;
    }

    @Nullable
    public Integer getBatchSize() {
        return batchSize;
    }

    /**
     * Returns a Boolean rather than a boolean, so unboxing a null result throws
     * NullPointerException.
     */
    @Nullable
    public Boolean isEnabled() {
        return enabled;
    }

    @Nullable
    public Integer getMaxTopics() {
        return maxTopics;
    }

}
