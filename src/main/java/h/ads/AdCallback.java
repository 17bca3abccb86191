package h.ads;

/**
 * Told how the ads init ended: the config loaded and the SDK is available, or the config failed.
 */
public interface AdCallback {
    void isAvailable();

    void isLoadFailed();
}
