// Stand-in for the DCloud uni-MP SDK's DCSDKInitConfig (not served by Maven Central): the options the app sets.
package io.dcloud.feature.sdk;

public class DCSDKInitConfig {
    public boolean capsule = true, enableBackground = true;

    public static class Builder {
        private final DCSDKInitConfig config = new DCSDKInitConfig();

        public Builder setCapsule(boolean capsule) {
            config.capsule = capsule;
            return this;
        }

        public Builder setEnableBackground(boolean enableBackground) {
            config.enableBackground = enableBackground;
            return this;
        }

        public DCSDKInitConfig build() {
            return config;
        }
    }
}
