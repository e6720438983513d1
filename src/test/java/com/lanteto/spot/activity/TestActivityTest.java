/*
 * Checks the channel rating screen, which rates 5 GHz channels from the Wi-Fi scan results set on
 * Robolectric's shadow WifiManager, and then its about toast and update check against the stub
 * server. The single test places three networks, marks one as connected, builds the activity and
 * reads one "channel:RATING" line per channel from tv_content. The update check answers off the
 * main thread, so the dialog is polled for.
 */
package com.lanteto.spot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.lanteto.spot.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.ensureStarted();
    }

    /**
     * Builds a scan result with a fixed SSID and empty capabilities; centerFreq0 and channelWidth
     * are set directly because newInstance takes only level and frequency, and a centre of 0 is
     * used for the 20 MHz networks.
     */
    static ScanResult network(String bssid, int level, int frequency, int centre, int width) {
        ScanResult result = ShadowScanResult.newInstance("net", bssid, "", level, frequency);
        result.centerFreq0 = centre;
        result.channelWidth = width;
        return result;
    }

    @Test
    public void channelsAreRatedFromOverlappingNetworksAboutAndUpdateCheckWork() throws Exception {
        // By standard channel numbering, 5180 MHz is channel 36, a 40 MHz width centred on 5190
        // MHz covers 36 and 40, 5745 MHz is 149 and 5300 MHz is 60.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // A strong 40 MHz network over channels 36 and 40, a weak one on 149, and the connected one on 60.
        shadowOf(wifi).setScanResults(Arrays.asList(
                network("11:11:11:11:11:11", -40, 5180, 5190, ScanResult.CHANNEL_WIDTH_40MHZ),
                network("22:22:22:22:22:22", -85, 5745, 0, ScanResult.CHANNEL_WIDTH_20MHZ),
                network("33:33:33:33:33:33", -40, 5300, 0, ScanResult.CHANNEL_WIDTH_20MHZ)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The connected network's BSSID matches the network on channel 60, which the test expects
        // to rate FOUR despite its strong signal.
        shadowOf(info).setBSSID("33:33:33:33:33:33");
        shadowOf(wifi).setConnectionInfo(info);

        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> lines = Arrays.asList(((TextView) activity.findViewById(R.id.tv_content)).getText().toString().split("\n"));
        // One line for each rated channel, 25 in all.
        assertEquals(25, lines.size());
        // Channels 36 and 40, under the strong 40 MHz network, rate ZERO; 149, under a weak one,
        // rates THREE; 44 and 165 have no network and rate FOUR.
        assertTrue(lines.containsAll(Arrays.asList("36:ZERO", "40:ZERO", "44:FOUR", "60:FOUR", "149:THREE", "165:FOUR")));

        activity.findViewById(R.id.tv_about).performClick();
        assertEquals("当前版本：1.1.2 (official)", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tv_check_update).performClick();
        // Polls up to 500 rounds of 20 ms for the update dialog, running posted main-thread work
        // each round.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1.3", shadowOf(dialog).getTitle().toString());
    }
}
