/*
 * Four topic duration kinds, declared here without fields or behavior.
 */
package app.cache.policy;

public enum TopicDuration {
    LIFE_TIME,
    ONE_DAY,
    ONE_TIME,
    RTOT_POPUP;
}
