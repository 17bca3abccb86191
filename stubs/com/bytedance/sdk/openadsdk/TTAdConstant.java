// Stand-in for the Pangle (ByteDance open ad) SDK class of this name: only what the tree calls; no network.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    public static final int HORIZONTAL = 2;
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }
}
