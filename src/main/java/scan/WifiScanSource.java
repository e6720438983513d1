package scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import model.WifiStatusItem;
import model.WifiStatusReport;

/**
 * The device's Wi-Fi: starts scans and reads their results and the current connection from the
 * WifiManager.
 */
public class WifiScanSource {
    /** Channel widths in MHz by ScanResult.CHANNEL_WIDTH_* (80+80 counts its first 80 MHz). */
    public static final int[] WIDTHS = {20, 40, 80, 160, 80, 320};

    public final Context context;
    public final WifiManager wifiManager;

    public WifiScanSource(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Runs onResults once the scan results are available, or at once with the last results when
     * the scan cannot be started.
     */
    public void scan(Runnable onResults) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregistered on the first broadcast, so onResults runs once per scan.
                context.unregisterReceiver(this);
                onResults.run();
            }
        };
        // Registered before startScan so an early result is not missed.
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (!wifiManager.startScan()) {
            // When startScan is refused, onResults runs synchronously with the last results.
            context.unregisterReceiver(receiver);
            onResults.run();
        }
    }

    public WifiStatusReport read() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // Without connection info, no item is marked connected.
        String connected = info == null ? null : info.getBSSID();
        List<WifiStatusItem> items = new ArrayList<>();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                // A centerFreq0 of 0 means no separate centre, so the primary frequency is used.
                int centre = r.centerFreq0 > 0 ? r.centerFreq0 : r.frequency;
                // An unknown width constant falls back to 20 MHz.
                int width = r.channelWidth >= 0 && r.channelWidth < WIDTHS.length ? WIDTHS[r.channelWidth] : 20;
                // BSSIDs are compared ignoring case.
                items.add(new WifiStatusItem(r.SSID, r.BSSID, r.level, centre, width,
                        r.BSSID != null && r.BSSID.equalsIgnoreCase(connected)));
            }
        }
        return new WifiStatusReport(items);
    }
}
