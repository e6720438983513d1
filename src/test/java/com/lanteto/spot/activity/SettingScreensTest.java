/*
 * Checks the settings, privacy and permission screens: what each shows on opening, and that its
 * switches and rows write to TaskScheduler's boolean store, post or cancel the notification, log
 * statistics events, or open other screens. The privacy test closes the screen and builds a new
 * one, so its assertions read the switch states back from storage rather than from the first
 * screen's views. The permission test grants a permission while the screen is open and cycles
 * pause and resume, which shows the labels are refreshed on resume.
 */
package com.lanteto.spot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lanteto.spot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import notify.NotifyManager;
import util.TaskScheduler;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * Shared by all three tests for system services and for granting permissions through its
     * shadow.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void notifySwitchStoresLogsAndPostsOrCancelsTheNotification() {
        // Stored as on before the screen opens, so the switch starts checked.
        TaskScheduler.putBoolean("show_notify", true);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("设置", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        Switch notify = activity.findViewById(R.id.s_notify);
        assertTrue(notify.isChecked());
        // Opening the screen logs nothing; only switch clicks do.
        assertTrue(StatService.events.isEmpty());

        // Turning it off stores false and cancels the notification under NotifyManager.NOTIFY_ID.
        // Turning it on again stores true and posts it.
        notify.performClick();
        assertFalse(TaskScheduler.getBoolean("show_notify", true));
        assertNull(shadowOf(manager).getNotification(NotifyManager.NOTIFY_ID));
        notify.performClick();
        assertTrue(TaskScheduler.getBoolean("show_notify", false));
        assertNotNull(shadowOf(manager).getNotification(NotifyManager.NOTIFY_ID));
        // One event per click. The second, switching back on, logs code "1030" with "switch-on".
        assertEquals(2, StatService.events.size());
        assertEquals("1030", StatService.events.get(1)[0]);
        assertEquals("switch-on", StatService.events.get(1)[1]);

        activity.findViewById(R.id.lv_privacy_setting).performClick();
        assertEquals(PrivacySettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle(); // ends the click debounce
        // Back is only taken after the looper has run, since a click during the debounce would be
        // dropped.
        activity.findViewById(R.id.iv_return_page).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacySwitchesAreKeptInTheStore() {
        PrivacySettingActivity activity = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        Switch personalise = activity.findViewById(R.id.s_personalise);
        assertTrue(personalise.isChecked());
        // Switching personalisation off is a direct switch click.
        personalise.performClick();
        // Clicking the programmatic row, not its switch, turns that setting off too.
        activity.findViewById(R.id.lv_privacy_programmatic).performClick();
        activity.findViewById(R.id.iv_privacy_back).performClick();
        assertTrue(activity.isFinishing());

        // A new screen reads both switches back from the store, so the first screen must have
        // written them.
        activity = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        assertFalse(((Switch) activity.findViewById(R.id.s_personalise)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.s_programmatic)).isChecked());
        assertFalse(TaskScheduler.getBoolean(PrivacySettingActivity.KEY_PROGRAMMATIC, true));
    }

    @Test
    public void permissionRowsShowGrantsAndOpenTheAppSettings() {
        // Only location is granted, so its row reads "已开启" and the other two read "未开启".
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        assertEquals("已开启", ((TextView) activity.findViewById(R.id.tv_ifOpen_location)).getText().toString());
        assertEquals("未开启", ((TextView) activity.findViewById(R.id.tv_ifOpen_phoneState)).getText().toString());
        assertEquals("未开启", ((TextView) activity.findViewById(R.id.tv_ifOpen_readAndWrite)).getText().toString());

        // The storage row opens the system settings page for this app's package.
        activity.findViewById(R.id.lv_readAndWrite).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.lanteto.spot", intent.getData().toString());

        // Granted in the system settings, shown on return.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Returning from the system settings runs onResume, which reads the grants again and
        // updates the labels.
        controller.pause().resume();
        assertEquals("已开启", ((TextView) activity.findViewById(R.id.tv_ifOpen_readAndWrite)).getText().toString());
    }
}
