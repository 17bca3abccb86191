// Stand-in for the Pangle mediation (ByteDance GroMore) SDK class of this name: only what the tree calls; no network.
package com.bytedance.msdk.api;

public class GDTExtraOption {

    public static class Builder {
        public Builder setGDTAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setGDTDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setGDTEnableDetailPage(boolean enable) {
            return this;
        }

        public Builder setGDTEnableUserControl(boolean enable) {
            return this;
        }

        public Builder setGDTMaxVideoDuration(int seconds) {
            return this;
        }

        public Builder setGDTMinVideoDuration(int seconds) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        /**
         * Returns an empty option: every setter above is ignored here, while the real builder
         * keeps each value for the video settings.
         */
        public GDTExtraOption build() {
            return new GDTExtraOption();
        }
    }
}
