package util;

import com.lanteto.spot.App;

import java.io.File;

/**
 * Builds the named background tasks that the App schedules.
 */
public class TaskFactory {
    /** Files the app left in its cache folder are stale after a day. */
    public static final long STALE_MS = 24 * 60 * 60 * 1000L;

    public static Runnable create(String name) {
        if ("cleanup".equals(name)) {
            // The cutoff is taken when the task runs, not when it is created; it is now minus
            // 86,400,000 ms.
            return () -> cleanup(App.getInstance().getCacheDir(), System.currentTimeMillis() - STALE_MS);
        }
        // Unknown names fail at once instead of returning a task that does nothing.
        throw new IllegalArgumentException("unknown task " + name);
    }

    /** Deletes the files under dir last modified before the given time. */
    public static void cleanup(File dir, long before) {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable folder.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are searched, but folders themselves are never deleted.
                cleanup(file, before);
            } else if (file.lastModified() < before) {
                // The delete result is ignored, so a file that fails stays for the next run.
                file.delete();
            }
        }
    }
}
