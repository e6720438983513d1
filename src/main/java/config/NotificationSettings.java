package config;

import android.app.NotificationChannel;

/**
 * How the update download posts its notifications: the channel (null: UpdateNotifier makes its
 * own "appUpdate" channel) and the one notify id that every update notification shares.
 */
public class NotificationSettings {
    public NotificationChannel notificationChannel;
    /**
     * Every update notification shares this id, so each new one replaces the last.
     */
    public int notifyId = 1011;

    public NotificationChannel getNotificationChannel() {
        return notificationChannel;
    }

    public int getNotifyId() {
        return notifyId;
    }
}
