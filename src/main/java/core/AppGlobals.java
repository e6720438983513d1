package core;

import config.NotificationSettings;

/**
 * The app-wide state of the update download: the notification settings it posts with.
 */
public class AppGlobals {
    /**
     * Made when the class loads, so getInstance never returns null.
     */
    public static final AppGlobals instance = new AppGlobals();
    public final NotificationSettings notificationSettings = new NotificationSettings();

    public static AppGlobals getInstance() {
        return instance;
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }
}
