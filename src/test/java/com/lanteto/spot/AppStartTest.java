/*
 * Checks what App's start sets up under Robolectric: the channel, base URL, ad switch and limit it
 * reads, and the statistics and ad SDKs, which it sets up only once the "pro_agree" consent flag
 * is stored. It also checks the limits and resident notification per channel, and when a cached
 * settings file is accepted. Each test after the first start goes through restart. restart records
 * the channel in the "SVC_CHK" preferences and then calls onCreate again, so the start reads the
 * channel the way a later process launch would.
 */
package com.lanteto.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.baidu.mobstat.StatService;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.settings.ConfigManager;
import util.TaskScheduler;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
    }

    /** Starts the App again, as a new process would, with the channel it first recorded. */
    void restart(String channel) {
        // commit writes synchronously, so the recorded channel is in place before onCreate reads
        // it.
        app.getSharedPreferences("SVC_CHK", Context.MODE_PRIVATE).edit().putString("INIT_CHANNEL", channel).commit();
        app.onCreate();
    }

    @Test
    public void startReadsChannelFromAssetsAndSetsUpStatisticsOnlyAfterConsent() {
        // On the first start no consent is stored, so the channel and config are read but every
        // SDK field checked below is still unset.
        assertEquals("official", app.getChannel());
        assertEquals("official", ConfigManager.getInstance().getChannel());
        assertEquals("http://localhost:18080/", app.getBaseUrl());
        assertTrue(app.adEnabled);
        assertEquals(5, app.getLimit());
        assertNotNull(ConfigManager.getInstance().getSettings());
        assertNull(StatService.appKey);
        assertFalse(UMConfigure.initialized);
        assertNull(TTAdSdk.config);

        // The consent flag has to be stored before the restart, because it is read during
        // onCreate.
        app.getSharedPreferences("share_pro", Context.MODE_PRIVATE).edit().putBoolean("pro_agree", true).commit();
        restart("official");

        // After consent, Baidu statistics gets its key and the current channel, Umeng is
        // initialised, and the ad SDKs get their app ids with no privacy flags set for this
        // channel.
        assertEquals("YOUR_BAIDU_APP_KEY", StatService.appKey);
        assertEquals("official", StatService.channel);
        assertTrue(UMConfigure.initialized);
        assertEquals("YOUR_APP_ID", TTAdSdk.config.appId);
        assertEquals("0", GDTAdSdk.appId);
        assertTrue(GlobalSetting.privacyInfo.isEmpty());
    }

    @Test
    public void whitelistedChannelLimitsAndStartsTheResidentNotification() {
        // The notification setting is stored before the restart, so the "oppo" start posts exactly
        // one resident notification.
        TaskScheduler.putBoolean("show_notify", true);
        app.getSharedPreferences("share_pro", Context.MODE_PRIVATE).edit().putBoolean("pro_agree", true).commit();
        restart("oppo");

        assertEquals(1, app.getLimit());
        assertTrue(app.adEnabled);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // For this channel the ad SDK is told not to read android_id.
        assertEquals(Boolean.FALSE, GlobalSetting.privacyInfo.get("android_id"));
    }

    @Test
    public void baiduChannelTurnsAdsOff() {
        // No consent is stored here. The "baidu" channel alone is enough to turn ads off and drop
        // the limit from 5 to 1.
        restart("baidu");
        assertFalse(app.adEnabled);
        assertEquals(1, app.getLimit());
    }

    @Test
    public void cachedSettingsAreTakenOnlyWithTheRightAsId() throws Exception {
        // A settings cache in filesDir is used only when its asId matches the value the start code
        // accepts. The first file gives splashPicTimeout 4. The second file's asId is rejected, so
        // the built-in settings are used: timeout 2 and place 100's code id.
        File cache = new File(app.getFilesDir(), "app_settings.json");
        Files.write(cache.toPath(), "{\"asId\":\"mafKmWMZ\",\"splashPicTimeout\":4}".getBytes(StandardCharsets.UTF_8));
        restart("official");
        assertEquals(4, ConfigManager.getInstance().getSplashPicTimeout());

        Files.write(cache.toPath(), "{\"asId\":\"other\",\"splashPicTimeout\":4}".getBytes(StandardCharsets.UTF_8));
        restart("official");
        assertEquals(2, ConfigManager.getInstance().getSplashPicTimeout());
        assertEquals("AD_CODE_ID_1", ConfigManager.getInstance().getAdInfo(100).getCodeId());
    }
}
