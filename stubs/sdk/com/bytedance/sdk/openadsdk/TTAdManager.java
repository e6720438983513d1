package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for ByteDance/Pangle's TTAdManager (ad SDK, not served): hands out ad loaders. */
public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
