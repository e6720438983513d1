/*
 * Sends every event through report, which hands the id and a label to StatService. onEvent sends
 * an empty label, and reportWithDetail joins label and detail with a colon, so "wifi" and "ok"
 * give "wifi:ok".
 */
package util;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * Reports analytics events through Baidu statistics.
 */
public class EventReporter {

    public static void onEvent(Context context, String eventId) {
        report(context, eventId, "");
    }

    public static void report(Context context, String eventId, String label) {
        StatService.onEvent(context, eventId, label);
    }

    public static void reportWithDetail(Context context, String eventId, String label, String detail) {
        report(context, eventId, label + ":" + detail);
    }
}
