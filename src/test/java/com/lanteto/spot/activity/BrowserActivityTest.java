package com.lanteto.spot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lanteto.spot.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;
import web.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.ensureStarted();
    }

    @Test
    public void opensTheGivenPageUnderItsTitleAndBackCloses() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, BrowserActivity.createIntent(
                RuntimeEnvironment.getApplication(), WebUrls.getProtocolUrl(), "隐私政策")).setup().get();
        assertEquals("http://localhost:18080/page/privacy.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLegalPagesAreServedByTheConfiguredServer() throws Exception {
        OkHttpClient client = new OkHttpClient();
        for (String url : new String[]{WebUrls.getProtocolUrl(), WebUrls.getUserAgreementUrl()}) {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
                assertTrue(response.header("Content-Type").startsWith("text/html"));
                assertTrue(response.body().string().contains("<h2>"));
            }
        }
    }
}
