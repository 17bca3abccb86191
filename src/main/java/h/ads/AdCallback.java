/*
 * Holds the two outcome hooks that ConfigLoadTask calls: isLoadFailed when config loading fails,
 * and isAvailable after init succeeds.
 */
package h.ads;

public final class AdCallback {
    public boolean isAvailable(){
        throw null;
    }

    public boolean isLoadFailed(){
        throw null;
    }
}
