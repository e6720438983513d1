package com.bytedance.sdk.openadsdk;

/** Stand-in for ByteDance/Pangle's TTAdConfig (ad SDK, not served). */
public class TTAdConfig {
    public String appId;

    public static class Builder {
        public final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
