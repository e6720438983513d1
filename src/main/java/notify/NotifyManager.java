/*
 * Reads the stored "show_notify" flag on every call and either cancels or rebuilds the
 * notification under one fixed id. Because posting reuses NOTIFY_ID, repeated calls replace the
 * shown notification instead of adding another. A change to the flag shows only after
 * refreshNotify runs again.
 */
package notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanteto.spot.R;

import util.TaskScheduler;

/**
 * The app's resident notification: shown while the stored "show_notify" is on, cancelled when it
 * is off. Tapping it opens the app with an "action" extra.
 */
public class NotifyManager {
    public static final int NOTIFY_ID = 1001;
    public static final String CHANNEL_ID = "resident";

    public static void refreshNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!TaskScheduler.getBoolean("show_notify", false)) {
            manager.cancel(NOTIFY_ID);
            return;
        }
        // Channels exist only from Android 8 on; creating a channel whose id already exists does
        // not add a second one, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notify_channel), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notify_text))
                .setOngoing(true);
        // This is null when the package has no launcher activity, and the notification is then
        // posted with no tap action.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.putExtra("action", "notify");
            // FLAG_UPDATE_CURRENT puts the new extras into an existing pending intent with request
            // code 0, and FLAG_IMMUTABLE is required when targeting Android 12 and later.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }
}
