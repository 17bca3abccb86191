// Stand-in for the Kuaishou ad SDK class of this name: only what the tree calls; no network.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public static class Builder {
        /**
         * Ignored here; the SDK applies it.
         */
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
