package util;

import android.content.Context;

import notify.NotifyManager;

/**
 * Starts the app's resident services: the notification the user can switch on in the settings.
 */
public class ServiceStarter {

    public static void start(Context context) {
        // Starting the services means refreshing the notification, so it matches the user's
        // setting.
        NotifyManager.refreshNotify(context);
    }
}
