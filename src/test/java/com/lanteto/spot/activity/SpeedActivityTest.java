/*
 * Runs the speed-test screen against the stub server, covering both ways of choosing URLs (from
 * the server list, or from settings), server failure, leaving early, and a transfer failing
 * partway. Tests wait with runUntil, which sleeps in real time so network threads can work and
 * moves the main looper 100 ms per turn until a condition holds. runToResult waits for the result
 * screen's intent and checks that its delay, download and upload strings are well formed and
 * non-zero. Which of the downloadTest or downloadTask fields is set shows which path ran.
 */
package com.lanteto.spot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanteto.spot.net.entity.SpeedtestBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ad.AdPlaces;
import app.settings.ConfigManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedActivityTest {

    @Before
    public void startServer() throws Exception {
        // Each test needs the stub server up. Tests that stop it leave it stopped, so this starts
        // it again.
        StubServer.ensureStarted();
    }

    /** Runs the main looper 100 ms at a time (the test's polling step) until done holds. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // A 60 s wall-clock limit. A test that never reaches its condition fails with "timed out"
        // instead of hanging.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real pause lets background transfers progress between looper steps, which only
            // run posted tasks and move the fake clock.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Fails with the text itself if the unit is missing. For example, "34.5 Mbps" gives 34.5.
     */
    static double mbps(String text) {
        assertTrue(text, text.endsWith(" Mbps"));
        return Double.parseDouble(text.replace(" Mbps", ""));
    }

    /** Runs the test to its end and checks what the result screen is handed. */
    static void runToResult(SpeedActivity activity) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable; it keeps the
        // first intent found.
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SpeedResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getStringExtra("delay").matches("\\d+ms"));
        assertTrue(mbps(next[0].getStringExtra("download")) > 0);
        assertTrue(mbps(next[0].getStringExtra("upload")) > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverListPathTestsAgainstTheNearestServerThenShowsTheFinishAds() throws Exception {
        // Sets up ad places 804 and 904, which the finish path shows before opening the result.
        new AdPlaces().place(804, 2, "insert", 0, 999).place(904, 50, "full", 0, 999).install();
        SpeedActivity activity = Robolectric.buildActivity(SpeedActivity.class).setup().get();
        // The ad dialog appears once the test is over. The result screen has not opened yet, so
        // the ad holds it back.
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Clicks the ad, then skip; only after closing it does the result screen open.
        AdPlaces.click(ShadowDialog.getLatestDialog(), "广告");
        AdPlaces.click(ShadowDialog.getLatestDialog(), "跳过");
        runToResult(activity);
        // The server-list path uses downloadTest and leaves downloadTask unset. The chosen server
        // builds its URLs, with a 2097152-byte (2×1024×1024) download.
        assertNull(activity.downloadTask);
        assertEquals("speedtest/sh/download?size=2097152", activity.downloadTest.url);
        assertEquals("speedtest/sh/upload", activity.uploadTest.url);
    }

    @Test
    public void configuredPathUsesTheSettingsUrls() throws Exception {
        // A configured speedtest entry in the settings selects the other path, with two download
        // and two upload rounds.
        SpeedtestBean speedtest = new SpeedtestBean();
        speedtest.setDownloadUrl("speedtest/download?size=1000000");
        speedtest.setDownloadCount(2);
        speedtest.setUploadUrl("speedtest/upload");
        speedtest.setUploadSize(500000);
        speedtest.setUploadCount(2);
        ConfigManager.getInstance().getSettings().setSpeedtest(speedtest);
        SpeedActivity activity = Robolectric.buildActivity(SpeedActivity.class).setup().get();
        runToResult(activity);
        // The configured path fills downloadTask and never creates downloadTest.
        assertNull(activity.downloadTest);
        assertEquals("speedtest/download?size=1000000", activity.downloadTask.url);
    }

    @Test
    public void serverDownEndsWithoutServers() throws Exception {
        // With the server down, the server list cannot be fetched: the delay shows "超时" and the
        // status asks the user to go back and retry.
        StubServer.stop();
        SpeedActivity activity = Robolectric.buildActivity(SpeedActivity.class).setup().get();
        runUntil(() -> "获取服务器失败，请返回重试".contentEquals(activity.tvCurrent.getText()));
        assertEquals("超时", activity.tvDelay.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingDuringTheDelayTestStartsNoTransfer() throws Exception {
        ActivityController<SpeedActivity> controller = Robolectric.buildActivity(SpeedActivity.class).setup();
        SpeedActivity activity = controller.get();
        // Destroys the screen right after setup, while the delay test is still running.
        controller.pause().stop().destroy();
        // Waits for the delay test to end, then gives any follow-up callbacks real and looper time
        // to run. Neither transfer may have started.
        runUntil(() -> activity.delayTest.isFinished());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.downloadTest);
        assertNull(activity.downloadTask);
    }

    @Test
    public void aZeroResultEndsTheTest() throws Exception {
        SpeedActivity activity = Robolectric.buildActivity(SpeedActivity.class).setup().get();
        // Stops the server only after the delay test, so the download is created but fails. Its
        // zero result ends the test with a failure message and no result screen.
        runUntil(() -> activity.delayTest.isFinished());
        StubServer.stop();
        runUntil(() -> "测速失败，请返回重试".contentEquals(activity.tvCurrent.getText()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(activity.downloadTest);
    }
}
