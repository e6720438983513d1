package com.azhon.appupdate.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.UpdateNotifier;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the appupdate library's (azhon) DownloadService, which is not served: downloads the
 * apk at the given URL into the app's files with OkHttp and reports the start, the progress, a
 * failure (tapping it restarts this service) and the finished file (an install notification
 * through the app's FileProvider) with app.util.UpdateNotifier. Started without a URL, as the
 * failure notification does, it downloads the last URL again.
 */
public class DownloadService extends Service {
    public static final String EXTRA_URL = "apkUrl";
    public static String apkUrl;
    public static final OkHttpClient client = new OkHttpClient();
    public Thread worker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra(EXTRA_URL) != null) {
            apkUrl = intent.getStringExtra(EXTRA_URL);
        }
        if (apkUrl != null && (worker == null || !worker.isAlive())) {
            String url = apkUrl;
            worker = new Thread(() -> {
                download(url);
                stopSelf();
            }, "apk-download");
            worker.start();
        }
        return START_NOT_STICKY;
    }

    /** Returns the downloaded file, or null when the download failed. */
    public File download(String url) {
        int icon = getApplicationInfo().icon;
        UpdateNotifier.showSimpleNotification(this, icon, "开始下载", "可下拉查看下载进度");
        File file = new File(new File(getFilesDir(), "update"), "update.apk");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = -2;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (percent != shown) {
                        shown = percent;
                        UpdateNotifier.showProgressNotification(this, icon, "正在下载新版本",
                                percent < 0 ? "" : percent + "%", total > 0 ? 100 : -1, Math.max(percent, 0));
                    }
                }
            }
        } catch (IOException e) {
            file.delete();
            UpdateNotifier.showDownloadNotification(this, icon, "下载出错", "点击重新下载");
            return null;
        }
        UpdateNotifier.showInstallNotification(this, icon, "下载完成", "点击安装新版本",
                getPackageName() + ".fileprovider", file);
        return file;
    }
}
