package com.bytedance.sdk.openadsdk;

/** Stand-in for ByteDance/Pangle's TTAdManager (ad SDK, not served). */
public class TTAdManager {
}
