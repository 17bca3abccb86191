// Stand-in for the Pangle mediation (ByteDance GroMore) SDK class of this name: only what the tree calls; no network.
package com.bytedance.msdk.api;

public class AdError {

    /** The error of a load whose ad unit id is empty. */
    public static final int ERROR_CODE_AD_UNIT_ID_EMPTY = 40006;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
