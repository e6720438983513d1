/*
 * Runs the safety-check screen against the stub server on a hand-moved main-looper clock, checking
 * the order of its checks, their timing and the intent handed to the result screen. Each test
 * builds a fresh WifiInfo and sets it as the WifiManager's connection info, then fills in only the
 * fields it needs. progress() turns the check list and the two final indicators into a short
 * string, so one assertion covers the whole state at each moment. Because choreographer frames are
 * paused, time moves only through advanceTo or idleFor.
 */
package com.lanteto.spot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.lanteto.spot.bean.SafeBean;
import com.lanteto.spot.net.entity.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.settings.ConfigManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SafeActivityTest {
    /**
     * The test application's WifiManager, which the activity queries for its connection details.
     */
    WifiManager wifi;
    /**
     * Created blank in setUp. Each test adds only the SSID, address, MAC or network id it needs
     * before the activity reads it.
     */
    WifiInfo info;

    @Before
    public void setUp() throws Exception {
        // Starts the local server the delay measurement talks to, if it is not already running.
        StubServer.ensureStarted();
        // frames only as the test moves the clock: the spinning indicators would move it otherwise
        ShadowChoreographer.setPaused(true);
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        info = ShadowWifiInfo.newInstance();
        // Must happen before the activity is built, since it reads the connection on startup.
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Which checks are done, then the RSSI and detail indicators, e.g. "TTFF FF". */
    static String progress(SafeActivity activity) {
        // One letter per check in list order, then a space and the RSSI and detail indicators. For
        // example, two checks done out of four with neither indicator shown gives "TTFF FF".
        StringBuilder text = new StringBuilder();
        for (SafeBean bean : activity.safeBeans) {
            text.append(bean.isDone() ? 'T' : 'F');
        }
        return text.append(' ')
                .append(activity.ivRssiDone.getVisibility() == View.VISIBLE ? 'T' : 'F')
                .append(activity.ivDetailDone.getVisibility() == View.VISIBLE ? 'T' : 'F').toString();
    }

    /**
     * Runs the main looper until its uptime clock reaches the given absolute time, firing every
     * task due on the way.
     */
    static void advanceTo(long uptime) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }

    @Test
    public void checksRunInOrderThenTheResultGetsTheWifiDetails() throws Exception {
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        AppSettings settings = ConfigManager.getInstance().getSettings();
        // Two configured checks with their own delays, 3000 and 500 ms. The screen adds its two
        // fixed checks after them.
        settings.setSafeItems(new ArrayList<>(Arrays.asList("检查DNS是否被劫持", "检查网关")));
        settings.setSafeItemDelays(Arrays.asList(3000, 500));
        // Read before building, so every time below is measured from the moment the screen starts.
        long start = SystemClock.uptimeMillis();
        SafeActivity activity = Robolectric.buildActivity(SafeActivity.class).setup().get();
        // A wall-clock limit of 30 s, because the delay measurement runs on another thread and
        // only real time lets it finish.
        long end = System.currentTimeMillis() + 30000;
        // Sleeps in real time for the background measurement and moves the looper 10 ms per turn,
        // so its result can be delivered to the main thread.
        while (activity.netDelay.isEmpty()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
            advanceTo(SystemClock.uptimeMillis() + 10);
        }
        assertEquals(Arrays.asList("检查DNS是否被劫持", "检查网关", "检查WiFi是否为虚假WiFi", "检查WiFi是否存在攻击风险"),
                Arrays.asList(activity.safeBeans.stream().map(SafeBean::getName).toArray()));
        // each step waits its own time after the one before: 3000, 500, then 2000 ms each
        String[] states = {"FFFF FF", "TFFF FF", "TTFF FF", "TTTF FF", "TTTT FF", "TTTT TF", "TTTT TT"};
        // Cumulative times: 3000, then +500 = 3500, then +2000 for each of the next four steps =
        // 5500, 7500, 9500 and 11500.
        long[] times = {0, 3000, 3500, 5500, 7500, 9500, 11500};
        for (int i = 1; i < states.length; i++) {
            // Checks 50 ms before each step that it has not happened yet and no screen has opened,
            // then 50 ms after that it has.
            advanceTo(start + times[i] - 50);
            assertEquals(states[i - 1], progress(activity));
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
            advanceTo(start + times[i] + 50);
            assertEquals(states[i], progress(activity));
        }

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SafeResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeNet", next.getStringExtra("ssid"));
        assertEquals("192.168.1.23", next.getStringExtra("ip"));
        assertEquals("aa:bb:cc:dd:ee:ff", next.getStringExtra("mac"));
        // Only the form is checked, since the real delay varies from run to run.
        assertTrue(next.getStringExtra("netdelay").matches("\\d+ms"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownSsidIsTakenFromTheConfiguredNetwork() {
        WifiConfiguration config = new WifiConfiguration();
        // The platform stores an SSID in quotes; the screen shows it without them.
        config.SSID = "\"Office\"";
        int id = wifi.addNetwork(config);
        // Leaves the SSID on WifiInfo unset, so the screen must find the name through the network
        // id among the configured networks.
        shadowOf(info).setNetworkId(id);
        SafeActivity activity = Robolectric.buildActivity(SafeActivity.class).setup().get();
        assertEquals("Office", activity.ssid);
    }
}
