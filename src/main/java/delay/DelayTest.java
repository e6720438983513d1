package delay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

import util.JsonUtil;
import util.Logger;
import util.NetInfoUtil;

/**
 * First step of the speed test, on its own thread: fetches the list of speed-test servers with
 * the position the server places this client at, then measures the net delay and posts it
 * (what=201) through NetInfoUtil. Each server is [url, latitude, longitude, name]; the list stays
 * null when it cannot be had.
 */
public class DelayTest {
    public static final String SERVERS_PATH = "speedtest/servers";

    /** The answer of the server-list path. */
    public static class ServerList {
        public double lat;
        public double lon;
        public List<List<String>> servers;
    }

    /**
     * Volatile: written on the delay-test thread, read from others.
     */
    public volatile boolean finished;
    public volatile List<List<String>> serverList;
    public double latitude;
    public double longitude;

    public void start() {
        new Thread(() -> {
            try {
                HttpURLConnection connection = NetInfoUtil.connect(SERVERS_PATH);
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    ServerList list = JsonUtil.fromJson(out.toString("UTF-8"), ServerList.class);
                    // Set only when the list parses. On failure the fields keep their old values
                    // (0 and null at first).
                    latitude = list.lat;
                    longitude = list.lon;
                    serverList = list.servers;
                }
            } catch (Exception e) {
                // A missing list is not fatal; the delay is still measured.
                Logger.warn("DelayTest", "server list: " + e);
            }
            long delay = NetInfoUtil.measureDelay();
            // Written after the list fields, so a reader that sees finished also sees them
            // (volatile write).
            finished = true;
            NetInfoUtil.postDelay(delay);
        }, "delay-test").start();
    }

    public boolean isFinished() {
        return finished;
    }

    public List<List<String>> getServerList() {
        return serverList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
