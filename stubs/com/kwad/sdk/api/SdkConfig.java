// Stand-in for the Kuaishou ad SDK class of this name: only what the tree calls; no network.
package com.kwad.sdk.api;

public class SdkConfig {

    String appId;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * Both flags are ignored here, unlike in the SDK.
         */
        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
