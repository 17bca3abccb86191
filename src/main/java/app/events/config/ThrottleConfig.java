/*
 * An immutable set of optional tuning values: seven integer intervals or delays, two integration
 * URL strings and a language-support flag. Every field is boxed and nullable, so null means the
 * value was not given, which is distinct from 0 or false. The class does no validation or
 * defaulting, and each getter returns its field unchanged.
 */
package app.events.config;

import android.support.annotation.Nullable;

@SuppressWarnings("WeakerAccess")
public final class ThrottleConfig {

    /**
     * The seven intervals share type Integer and sit side by side in the constructor. Swapping two
     * arguments compiles without error, so callers must match the parameter order exactly.
     */
    @Nullable
    public final Integer customAudienceInterval;
    @Nullable
    public final Integer connectivityStatusInterval;
    @Nullable
    public final Integer timerGetInterval;
    @Nullable
    public final Integer sessionEndDelay;
    @Nullable
    public final Integer rtotPopupInterval;
    @Nullable
    public final Integer oneTimeInterval;
    @Nullable
    public final Integer objectsInterval;

    /**
     * The strings are stored as given. Nothing here checks that they are well-formed.
     */
    @Nullable
    public final String integrationGetUrl;
    @Nullable
    public final String integrationSubmitUrl;
    /**
     * Unlike the other flags in this package, this is a Boolean, not a boolean. Using
     * isSupportLanguages directly in an if throws NullPointerException when it was never set, so
     * compare with Boolean.TRUE instead.
     */
    @Nullable
    public final Boolean supportLanguages;

    public ThrottleConfig(@Nullable Integer customAudienceInterval, @Nullable Integer connectivityStatusInterval,
                          @Nullable Integer timerGetInterval, @Nullable Integer sessionEndDelay,
                          @Nullable Integer rtotPopupInterval, @Nullable Integer oneTimeInterval,
                          @Nullable Integer objectsInterval, @Nullable String integrationGetUrl,
                          @Nullable String integrationSubmitUrl, @Nullable Boolean supportLanguages) {
        this.customAudienceInterval = customAudienceInterval;
        this.connectivityStatusInterval = connectivityStatusInterval;
        this.timerGetInterval = timerGetInterval;
        this.sessionEndDelay = sessionEndDelay;
        this.rtotPopupInterval = rtotPopupInterval;
        this.oneTimeInterval = oneTimeInterval;
        this.objectsInterval = objectsInterval;
        this.integrationGetUrl = integrationGetUrl;
        this.integrationSubmitUrl = integrationSubmitUrl;
        this.supportLanguages = supportLanguages;
    }

    @Nullable
    public Integer getConnectivityStatusInterval() {
        return connectivityStatusInterval;
    }

    @Nullable
    public Integer getCustomAudienceInterval() {
        return customAudienceInterval;
    }

    @Nullable
    public String getIntegrationGetUrl() {
        return integrationGetUrl;
    }

    @Nullable
    public String getIntegrationSubmitUrl() {
        return integrationSubmitUrl;
    }

    @Nullable
    public Integer getObjectsInterval() {
        return objectsInterval;
    }

    @Nullable
    public Integer getOneTimeInterval() {
        return oneTimeInterval;
    }

    @Nullable
    public Integer getRtotPopupInterval() {
        return rtotPopupInterval;
    }

    @Nullable
    public Integer getSessionEndDelay() {
        return sessionEndDelay;
    }

    /**
     * May return null; see the field.
     */
    @Nullable
    public Boolean isSupportLanguages() {
        return supportLanguages;
    }

    @Nullable
    public Integer getTimerGetInterval() {
        return timerGetInterval;
    }

}
