/*
 * Exercises BaseActivity.checkUpdate through a SettingActivity against the stub server: a newer
 * version is offered, downloaded by DownloadService and made installable from its notification; a
 * forced update cannot be dismissed; and an up-to-date version or a stopped server is reported
 * only when checkUpdate is passed true. The version sent through CommonParams decides which answer
 * the stub gives. Results arrive off the main thread, so waitFor polls while running posted work.
 */
package com.lanteto.spot.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.azhon.appupdate.service.DownloadService;
import com.lanteto.spot.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import http.CommonParams;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the download notification, posted with id 1011.
     */
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    BaseActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.ensureStarted();
    }

    @Before
    public void setUp() {
        // A fresh SettingActivity for each test supplies checkUpdate.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * One test stops the server, so each test ends by starting it again.
     */
    @After
    public void serverUp() throws Exception {
        StubServer.ensureStarted();
    }

    /**
     * Polls up to 500 rounds of 20 ms, running posted main-thread work each round, then asserts
     * the condition once more so a timeout fails the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndReadyToInstall() throws Exception {
        activity.checkUpdate(false);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1.3", shadowOf(dialog).getTitle().toString());
        // With the default version, the offer dialog can be cancelled.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());

        Intent start = shadowOf(app).getNextStartedService();
        // Accepting closes the dialog and asks for DownloadService with the apk's URL on the stub
        // server.
        assertEquals("http://localhost:18080/download/spot-1.1.3.apk", start.getStringExtra(DownloadService.EXTRA_URL));
        // Robolectric only records the service start, so the test creates the service and delivers
        // the start command itself, with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        waitFor(() -> {
            Notification n = shadowOf(manager).getNotification(1011);
            return n != null && "下载完成".equals(shadowOf(n).getContentTitle().toString());
        });
        File apk = new File(app.getFilesDir(), "update/update.apk");
        // The saved apk must match the stub server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/download/spot-1.1.3.apk")), Files.readAllBytes(apk.toPath()));
        // The finished notification's intent installs the apk through the file provider's content
        // URI.
        Intent install = shadowOf(shadowOf(manager).getNotification(1011).contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.lanteto.spot.fileprovider/update/update.apk", install.getData().toString());
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndStaysWhileDownloading() throws Exception {
        // With the reported version set to 1099, the stub's answer makes the update forced.
        CommonParams.get(false).put("version", 1099);
        activity.checkUpdate(false);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // A forced update hides the negative button, and accepting leaves the dialog open with its
        // button disabled while the download service starts.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        Button update = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        update.performClick();
        assertTrue(dialog.isShowing());
        assertFalse(update.isEnabled());
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void newestVersionIsToldOnlyToAManualCheck() throws Exception {
        // With version 1103 the stub reports no newer version.
        CommonParams.get(false).put("version", 1103);
        activity.checkUpdate(false);
        // A fixed 500 ms wait, since nothing should appear: an automatic check stays silent.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        activity.checkUpdate(true);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void serverDownIsReportedOnlyToAManualCheck() throws Exception {
        // With the server stopped, only the manual check shows a toast, with the network failure
        // message after the update-check prefix.
        StubServer.stop();
        activity.checkUpdate(false);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        activity.checkUpdate(true);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("检查更新失败：网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
