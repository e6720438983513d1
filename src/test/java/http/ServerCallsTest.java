/*
 * Runs RxHttp calls against a local StubServer. One request carries the common parameters and
 * parses the settings out of the response envelope. Two requests fail, one refused by the server
 * and one to an unreachable host, and both must reach OnError.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanteto.spot.net.entity.AppSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, since both tests send requests to it.
        StubServer.ensureStarted();
    }

    @Test
    public void settingsComeFromTheConfiguredServerInTheEnvelope() {
        // Taken before the request, so a server timestamp stamped during this call is at least
        // this value.
        long before = System.currentTimeMillis();
        AppSettings settings = RxHttp.PostAppApiForm("/wifi_api/config")
                .addAll(CommonParams.get(true))
                .asResponse(AppSettings.class)
                .blockingFirst();

        assertEquals("mafKmWMZ", settings.getAsId());
        assertTrue(settings.getTs() >= before);
        assertEquals(10, settings.getAdPolicyInfoList().size());
        assertEquals("official", CommonParams.get(false).get("channel"));
        assertEquals(1102, CommonParams.get(false).get("version"));
    }

    @Test
    public void refusedAnswerAndNetworkFailureReachOnError() {
        List<ErrorInfo> errors = new ArrayList<>();
        OnError onError = errors::add;

        // Sent without the common parameters, so the server answers with its refusal, code param.
        RxHttp.PostAppApiForm("/wifi_api/config").asResponse(AppSettings.class)
                .blockingSubscribe(settings -> { }, onError);
        assertEquals("param", errors.get(0).getCode());
        assertEquals("缺少参数", errors.get(0).getErrorMsg());

        // An absolute URL to port 1 on localhost skips the configured server and fails to connect.
        RxHttp.PostAppApiForm("http://localhost:1/wifi_api/config").asString()
                .blockingSubscribe(text -> { }, onError);
        assertEquals("-1", errors.get(1).getCode());
        assertEquals("网络连接失败，请稍后重试", errors.get(1).getErrorMsg());
    }
}
