/*
 * Passes every message through String.valueOf, so a null message is logged as the text null. The
 * log methods write at debug level, and the forms without a tag use Spot.
 */
package util;

import android.util.Log;

/**
 * The app's log wrapper over android.util.Log.
 */
public class Logger {
    public static final String TAG = "Spot";

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }
}
