/*
 * Looks up the preferences file through the App on every call, so the App must exist before any
 * get or put. Each put writes with apply, which saves to disk in the background while reads see
 * the new value at once. schedule queues tasks on one thread, so they run one at a time in the
 * order they were submitted.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanteto.spot.App;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's key-value store (one SharedPreferences file, reached through the App) and a single
 * background thread for the tasks the app schedules.
 */
public class TaskScheduler {
    public static final String STORE = "app_store";
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static void schedule(Runnable task) {
        // A task that throws ends only its own run; the single-thread executor starts a new thread
        // for later tasks.
        executor.execute(task);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        // An absent key gives the empty string, never null.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
