// Stand-in for the GDT (Tencent ad network) SDK class of this name: only what the tree calls; no network.
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int code, String message);
}
