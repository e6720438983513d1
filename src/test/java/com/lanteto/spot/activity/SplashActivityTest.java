/*
 * Drives the splash screen under Robolectric against the local stub server, covering three
 * launches: the first, whose consent dialog is declined; one where consent is given and startup
 * goes through denied permissions, a settings download and a splash ad to the main screen; and a
 * later one that skips consent and shows no ad. Each test builds the activity through start(),
 * which also passes an "action" extra that must reach the main screen. Settings are fetched off
 * the main thread, so waitFor polls for the settings file while running posted main-thread work.
 * Consent is read from the "pro_agree" flag in the "share_pro" preferences.
 */
package com.lanteto.spot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.lanteto.spot.R;
import com.lanteto.spot.view.ProtocolDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import app.settings.ConfigManager;
import stubserver.StubServer;
import util.TaskScheduler;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Robolectric's application, used to read the stored consent flag and the activities the
     * splash screen starts.
     */
    Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the local stub server that the activity's requests go to, before any test in the
        // class runs.
        StubServer.ensureStarted();
    }

    /**
     * setup() takes the activity through create, start and resume, and the looper idle then runs
     * the work its startup posted.
     */
    SplashActivity start() {
        Intent intent = new Intent(app, SplashActivity.class).putExtra("action", "notify");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Polls up to 500 rounds of 20 ms, about 10 s, running posted main-thread work each round so
     * background callbacks can write the file; the test fails if the file is still missing after
     * that.
     */
    void waitFor(File file) throws InterruptedException {
        for (int i = 0; i < 500 && !file.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(file.exists());
    }

    @Test
    public void firstStartAsksConsentWithBothLinksAndDisagreeCloses() {
        SplashActivity activity = start();
        // With no stored consent, the latest dialog is the consent dialog shown at first start.
        ProtocolDialog dialog = (ProtocolDialog) ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) dialog.getMessageView().getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The message holds exactly two clickable spans: the second is the agreement link, and the
        // first opens BrowserActivity on the stub server's privacy page.
        assertEquals(2, links.length);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[0].onClick(dialog.getMessageView());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost:18080/page/privacy.html", page.getStringExtra(BrowserActivity.EXTRA_URL));

        // A back press, sent as key down then key up, must leave the consent dialog showing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // Declining closes the dialog and finishes the activity without storing consent, so the
        // next start asks again.
        dialog.findViewById(R.id.button_negative).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(app.getSharedPreferences("share_pro", Context.MODE_PRIVATE).getBoolean("pro_agree", false));
    }

    @Test
    public void agreeGoesOnThroughDeniedPermissionsFetchedSettingsAndSplashAdToMain() throws Exception {
        SplashActivity activity = start();
        // Agreeing stores consent and then initialises the stat key and a 36-character uuid, the
        // length of a standard textual UUID.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        assertTrue(app.getSharedPreferences("share_pro", Context.MODE_PRIVATE).getBoolean("pro_agree", false));
        assertEquals("YOUR_BAIDU_APP_KEY", StatService.appKey);
        assertEquals(36, TaskScheduler.getString("uuid").length());

        // the permissions are denied: startup goes on like after a grant
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, request.requestedPermissions.length);
        // Takes the permission screen's intent off the queue so that the next started activity
        // read later is the main screen.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        int[] denied = new int[4];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every one of the four permissions is answered as denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // The settings file appears only after the settings request has answered and been saved.
        waitFor(new File(app.getFilesDir(), "app_settings.json"));
        // The place id in the tenth ad policy entry comes from the stub server's settings answer.
        assertEquals(1000, ConfigManager.getInstance().getSettings().getAdPolicyInfoList().get(9).getPlaceId());

        // the splash ad of place 100 shows until its countdown ends
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_ad)).getChildCount());
        // Six seconds of looper time lets the splash ad's countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The "action" extra given to the splash screen is passed on to the main screen.
        assertEquals("notify", main.getStringExtra("action"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartSkipsConsentAndWaitsTheMinimumWithoutSplashAd() throws Exception {
        // commit() writes synchronously, so consent is stored before the activity reads it.
        app.getSharedPreferences("share_pro", Context.MODE_PRIVATE).edit().putBoolean("pro_agree", true).commit();
        // With all four permissions granted, startup needs no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The uuid read before start must differ afterwards: each start stores a new one.
        String uuid = TaskScheduler.getString("uuid");
        // the splash ad was shown a moment ago: place 100 waits its interval
        ConfigManager.getInstance().recordPlaceShown(100);
        SplashActivity activity = start();
        // No dialog at all: the consent dialog is skipped once consent is stored.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotEquals(uuid, TaskScheduler.getString("uuid"));
        waitFor(new File(app.getFilesDir(), "app_settings.json"));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fl_ad)).getChildCount());
        // 2100 ms of looper time is enough for the minimum splash wait to pass and the main screen
        // to start without an ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
