// Stand-in for the GDT (Tencent ad network) SDK class of this name: only what the tree calls; no network.
package com.qq.e.comm.util;

public class AdError {

    /** The error of a load whose placement id is empty (the SDK's "parameter error"). */
    public static final int PARAM_ERROR = 4001;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The stand-ins' answer to a load without a placement id. */
    public static AdError emptyPlacement() {
        return new AdError(PARAM_ERROR, "placement id is empty");
    }
}
