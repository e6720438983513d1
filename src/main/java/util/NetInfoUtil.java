package util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.format.Formatter;

import com.lanteto.spot.App;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The network details of the Wi-Fi screens: the device's IP and MAC on the connected Wi-Fi, and
 * the net-delay probe (round trips to the app server's latency path). The probe's text reaches
 * the handler given here as message what=201, obj=text, for the safety check and the speed test.
 */
public class NetInfoUtil {
    public static final int MSG_DELAY = 201;
    public static final String LATENCY_PATH = "speedtest/latency";
    public static final int PROBES = 3;

    /**
     * A single static handler is shared, and the latest startScan or initHandler replaces it.
     */
    public static Handler handler;

    public static void initHandler(Handler target) {
        handler = target;
    }

    /** Holds the handler and measures the net delay on a thread; the text follows as 201. */
    public static void startScan(Handler target) {
        initHandler(target);
        // The probe does network work, so it runs off the calling thread.
        new Thread(() -> postDelay(measureDelay()), "net-delay").start();
    }

    /** Posts the delay (ms, or -1 when the server did not answer) as text to the held handler. */
    public static void postDelay(long millis) {
        // The handler is read once, so a concurrent initHandler cannot swap it between the null
        // check and the send.
        Handler target = handler;
        if (target != null) {
            // A negative delay gets a fixed text in place of a number; 42 becomes "42ms".
            target.sendMessage(target.obtainMessage(MSG_DELAY, millis < 0 ? "超时" : millis + "ms"));
        }
    }

    /** Mean round trip of a few requests to the latency path, in ms; -1 when one fails. */
    public static long measureDelay() {
        long total = 0;
        try {
            for (int i = 0; i < PROBES; i++) {
                // Each probe times the connection and the full reading of the body.
                long start = System.nanoTime();
                HttpURLConnection connection = connect(LATENCY_PATH);
                try (InputStream in = connection.getInputStream()) {
                    // The body is read to its end so the timing covers the whole response.
                    while (in.read() != -1) {
                    }
                }
                total += System.nanoTime() - start;
            }
        } catch (IOException e) {
            Logger.warn("NetInfoUtil", "delay probe: " + e);
            // One failed probe out of the three makes the whole result -1.
            return -1;
        }
        // The mean nanoseconds are truncated to ms; a total of 90,000,000 ns over 3 probes gives
        // 30 ms.
        return total / PROBES / 1000000;
    }

    /** Opens a URL; a relative one is taken on the app's server (the base URL of app_cfg). */
    public static HttpURLConnection connect(String url) throws IOException {
        // The URL is resolved against the base URL: a base without a trailing slash loses its last
        // path segment, and an absolute url replaces the base.
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(App.getInstance().getBaseUrl()), url).openConnection();
        // Going past either timeout throws IOException, which the probe turns into -1.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        return connection;
    }

    public static String getIp() {
        return Formatter.formatIpAddress(wifi().getConnectionInfo().getIpAddress());
    }

    public static String getMac() {
        return wifi().getConnectionInfo().getMacAddress();
    }

    public static WifiManager wifi() {
        // The application context is used so that no activity is held by the service.
        return (WifiManager) App.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
