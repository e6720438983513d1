package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for ByteDance/Pangle's TTAdSdk (ad SDK, not served): init keeps the config and hands
 * out one ad manager.
 */
public class TTAdSdk {
    public static TTAdConfig config;
    public static TTAdManager adManager = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
