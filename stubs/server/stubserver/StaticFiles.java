package stubserver;

import com.sun.net.httpserver.HttpHandler;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The stub server's plain files, served as they are from a folder of data/: the legal pages
 * (/page/) and the apk of the latest version (/download/).
 */
public class StaticFiles {

    public static HttpHandler handler(String folder, String contentType) {
        return exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = StubServer.dataDir.resolve(folder).resolve(path.substring(path.lastIndexOf('/') + 1));
            if (Files.isRegularFile(file)) {
                StubServer.send(exchange, 200, contentType, Files.readAllBytes(file));
            } else {
                StubServer.send(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
            }
        };
    }
}
