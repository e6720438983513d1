package speedtest;

import com.lanteto.spot.App;

import java.util.List;

/**
 * Upload speed against the speed-test server list (sorted nearest first): COUNT times SIZE bytes
 * to the nearest server's upload path.
 */
public class UploadTest extends HttpUploadTask {
    public static final int SIZE = 1024 * 1024;
    public static final int COUNT = 4;

    public UploadTest(List<List<String>> servers) {
        // Only the first entry of the first server is used; an empty list throws
        // IndexOutOfBoundsException.
        super(App.getInstance(), servers.get(0).get(0) + "upload", SIZE, COUNT);
    }
}
