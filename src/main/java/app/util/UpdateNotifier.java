/*
 * Posts and clears the app-update notifications. There are four kinds: a progress bar, a
 * tap-to-retry one that restarts DownloadService, a plain one, and a tap-to-install one that opens
 * the downloaded package through a FileProvider URI. Every post and cancel uses the single id from
 * NotificationSettings, so each new notification replaces the one before. On Android O and later,
 * a channel is taken from the settings or else created with id appUpdate. getSettings falls back
 * to default settings when AppGlobals has no instance.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.azhon.appupdate.service.DownloadService;

import java.io.File;

import config.NotificationSettings;
import core.AppGlobals;

public final class UpdateNotifier {

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannel(NotificationManager manager) {
        NotificationChannel channel = getSettings().getNotificationChannel();
        if (channel == null) {
            // Fallback channel, created with low importance when the settings supply none.
            channel = new NotificationChannel("appUpdate", "AppUpdate",
                    NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);//是否开启指示灯
            channel.setShowBadge(true); //是否在桌面icon右上角展示小圆点
        }
        // Creating a channel whose id already exists does not add a second channel, so repeated
        // calls are fine.
        manager.createNotificationChannel(channel);
    }

    public static NotificationCompat.Builder buildNotification(Context context, int icon, String title, String content) {
        // Below O there are no channels, so an empty id is passed; getChannelId is only called on
        // O and later.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getChannelId() : "";
        // Starts ongoing and not auto-cancelled, which suits the progress bar; the other kinds
        // override both flags.
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setWhen(System.currentTimeMillis())
                .setContentText(content)
                .setAutoCancel(false)
                .setOngoing(true);
    }

    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes whichever update notification is showing, since they all share this id.
        manager.cancel(getSettings().getNotifyId());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String getChannelId() {
        NotificationChannel channel = getSettings().getNotificationChannel();
        // Falls back to "appUpdate" when the settings have no channel or its id is empty, the same
        // id createChannel uses for its fallback.
        if (channel == null) return "appUpdate";
        String id = channel.getId();
        if (TextUtils.isEmpty(id)) {
            return "appUpdate";
        }
        return id;
    }

    public static boolean notificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @NonNull
    public static NotificationSettings getSettings() {
        // Never returns null: without a global instance, a fresh default NotificationSettings is
        // returned.
        if (AppGlobals.getInstance() == null) {
            return new NotificationSettings();
        } else {
            return AppGlobals.getInstance().getNotificationSettings();
        }
    }


    public static void showInstallNotification(Context context, int icon, String title,
                                               String content, String authority, File file) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(getSettings().getNotifyId());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // authority must match a FileProvider declared for the file's directory, otherwise
        // getUriForFile throws. The read grant below lets the installer open the URI.
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so the tap
        // opens this file.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = buildNotification(context, icon, title, content)
                .setOngoing(false)
                .setContentIntent(pendingIntent)
                .build();
        //点击时自动取消
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(getSettings().getNotifyId(), notification);
    }

    public static void showDownloadNotification(Context context, int icon, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(manager);
        }
        //点击时重新启动下载服务
        Intent serviceIntent = new Intent(context, DownloadService.class);
        // FLAG_UPDATE_CURRENT reuses the pending intent with request code 0; tapping the
        // notification starts DownloadService again.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = buildNotification(context, icon, title, content)
                .setAutoCancel(true)
                .setOngoing(false)
                .setContentIntent(pendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_SOUND);
        manager.notify(getSettings().getNotifyId(), builder.build());
    }

    public static void showSimpleNotification(Context context, int icon, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(manager);
        }
        NotificationCompat.Builder builder = buildNotification(context, icon, title, content)
                .setDefaults(NotificationCompat.DEFAULT_SOUND);
        manager.notify(getSettings().getNotifyId(), builder.build());
    }

    public static void showProgressNotification(Context context, int icon, String title, String content, int max, int progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // max of -1 makes the bar indeterminate. Example: max 100 and progress 40 draws a bar that
        // is 40 percent full.
        NotificationCompat.Builder builder = buildNotification(context, icon, title, content)
                .setProgress(max, progress, max == -1);
        manager.notify(getSettings().getNotifyId(), builder.build());
    }


}
