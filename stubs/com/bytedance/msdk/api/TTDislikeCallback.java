// Stand-in for the Pangle mediation (ByteDance GroMore) SDK class of this name: only what the tree calls; no network.
package com.bytedance.msdk.api;

public interface TTDislikeCallback {
    void onShow();

    void onRefuse();

    void onSelected(int position, String value);

    void onCancel();
}
