package com.bytedance.sdk.openadsdk;

/** Stand-in for ByteDance/Pangle's TTAdLoadType (ad SDK, not served). */
public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
