package com.qq.e.comm.managers;

import android.content.Context;

/** Stand-in for Tencent GDT's GDTAdSdk (ad SDK, not served): keeps the app id it was given. */
public class GDTAdSdk {
    public static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }
}
