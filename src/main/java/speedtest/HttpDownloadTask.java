package speedtest;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import util.NetInfoUtil;

/**
 * Download speed: fetches the URL count times and counts the bytes read. A relative URL is taken
 * on the app's server.
 */
public class HttpDownloadTask extends SpeedTask {

    public HttpDownloadTask(Context context, String url, int count) {
        super(url, count);
    }

    @Override
    public long transfer() throws IOException {
        // nanoTime is monotonic, so wall-clock changes do not upset the rate.
        long start = System.nanoTime();
        long bytes = 0;
        HttpURLConnection connection = NetInfoUtil.connect(url);
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[16 * 1024];
            // cancelled is checked before each read, so a cancel stops within one 16 KiB buffer.
            for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                bytes += n;
                progress(bytes, start);
            }
        } finally {
            // Disconnects on failure too.
            connection.disconnect();
        }
        return bytes;
    }
}
