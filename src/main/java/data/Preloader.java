package data;

import android.content.Context;

import app.settings.ConfigManager;

/**
 * Background warm-up that the splash runs: loads the cached settings when none are loaded yet.
 */
public class Preloader {

    public static void preload(Context context) {
        // Skips the load when settings are already loaded, so repeated calls cost little.
        if (ConfigManager.getInstance().getSettings() == null) {
            ConfigManager.getInstance().loadSettings(context);
        }
    }
}
