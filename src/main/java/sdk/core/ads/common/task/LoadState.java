/*
 * INIT and RUNNING come before the load ends; SUCCESS, FAILED and CANCELED are its final values.
 */
package sdk.core.ads.common.task;

/**
 * The state of one adapter load: it can run once, and ends in success, failure or cancel.
 */
public enum LoadState {
    INIT,
    RUNNING,
    SUCCESS,
    FAILED,
    CANCELED
}
