package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Stand-in for Umeng's UMConfigure (common SDK), which is not served. It keeps its set-up and
 * reports no OAID: this host has no device identifier service.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean initialized;
    public static String appKey;
    public static String channel;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String key, String appChannel, int deviceType, String pushSecret) {
        appKey = key;
        channel = appChannel;
        initialized = true;
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid("");
    }
}
