package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu Mobile Statistics (MTJ) StatService, which is not served. It sends nothing:
 * it keeps the set-up it was given and records each event, so the app's analytics calls run.
 */
public class StatService {
    public static String appKey;
    public static String channel;
    public static boolean started;
    public static boolean authorized;
    public static String oaid;
    /** Recorded events, each as {eventId, label}. */
    public static final List<String[]> events = new ArrayList<>();

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppChannel(Context context, String appChannel, boolean withChannel) {
        channel = appChannel;
    }

    public static void autoTrace(Context context) {
    }

    public static void setAuthorizedState(Context context, boolean state) {
        authorized = state;
    }

    public static void start(Context context) {
        started = true;
    }

    public static void setOaid(Context context, String id) {
        oaid = id;
    }

    public static void onEvent(Context context, String eventId, String label) {
        synchronized (events) {
            events.add(new String[]{eventId, label});
        }
    }
}
