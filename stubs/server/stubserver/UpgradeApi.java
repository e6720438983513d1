package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

/**
 * The stub server's update check: compares the app's version (the common parameter "version",
 * its versionCode) with the latest version that data/upgrade.properties configures, and answers a
 * VersionUpgrade whose apk URL is on this server (/download/). Below minVersionCode the update is
 * forced.
 */
public class UpgradeApi {

    public static void upgrade(HttpExchange exchange) throws IOException {
        Map<String, String> form = StubServer.form(exchange);
        String answer;
        if (StubServer.isEmpty(form.get("version"))) {
            answer = StubServer.fail("param", "缺少参数");
        } else {
            Properties latest = new Properties();
            try (Reader in = Files.newBufferedReader(StubServer.dataDir.resolve("upgrade.properties"), StandardCharsets.UTF_8)) {
                latest.load(in);
            }
            int version = Integer.parseInt(form.get("version"));
            int latestCode = Integer.parseInt(latest.getProperty("versionCode"));
            if (version >= latestCode) {
                answer = StubServer.ok("{\"needUpgrade\":false}");
            } else {
                String apk = latest.getProperty("apk");
                Path file = StubServer.dataDir.resolve("download").resolve(apk);
                answer = StubServer.ok("{\"needUpgrade\":true,\"versionCode\":" + latestCode
                        + ",\"versionName\":" + StubServer.quote(latest.getProperty("versionName"))
                        + ",\"forcedUpdate\":" + (version < Integer.parseInt(latest.getProperty("minVersionCode")))
                        + ",\"description\":" + StubServer.quote(latest.getProperty("description"))
                        + ",\"size\":" + Files.size(file)
                        + ",\"apkUrl\":" + StubServer.quote("http://" + exchange.getRequestHeaders().getFirst("Host") + "/download/" + apk) + "}");
            }
        }
        StubServer.send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }
}
