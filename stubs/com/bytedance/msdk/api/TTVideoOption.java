// Stand-in for the Pangle mediation (ByteDance GroMore) SDK class of this name: only what the tree calls; no network.
package com.bytedance.msdk.api;

public class TTVideoOption {

    public static class Builder {
        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setAdmobAppVolume(float volume) {
            return this;
        }

        public Builder setGDTExtraOption(GDTExtraOption option) {
            return this;
        }

        public Builder setBaiduExtraOption(BaiduExtraOptions options) {
            return this;
        }

        /**
         * Every option is dropped here; the real builder records them for video playback.
         */
        public TTVideoOption build() {
            return new TTVideoOption();
        }
    }
}
