package data;

import android.content.Context;

import app.settings.AppSettings2;

/**
 * Background warm-up that the splash runs: loads the cached settings when none are loaded yet.
 */
public class Preloader {

    public static void preload(Context context) {
        if (AppSettings2.getInstance().getSettings() == null) {
            AppSettings2.getInstance().loadSettings(context);
        }
    }
}
