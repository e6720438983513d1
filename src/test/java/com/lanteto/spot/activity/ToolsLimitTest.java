/*
 * Tests the restriction city list and the restriction info screen against stub server routes,
 * using ToolsQueryTest's rows and waitFor to lay out lists and wait for answers. The first test
 * follows a city tap into six days of info rows; the others replace the routes with empty answers
 * or stop the server to check the empty view and the failure toast. Two tests stop the server, so
 * each test ends by starting it again.
 */
package com.lanteto.spot.activity;

import static com.lanteto.spot.activity.ToolsQueryTest.rows;
import static com.lanteto.spot.activity.ToolsQueryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanteto.spot.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ToolsLimitTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.ensureStarted();
    }

    /**
     * Runs after each test so that a test which stopped the server leaves it running for the next
     * one.
     */
    @After
    public void restartServer() throws Exception {
        StubServer.ensureStarted();
    }

    @Test
    public void aCityFromTheListShowsItsRestrictionsForSixDays() throws Exception {
        ToolsLimitCityActivity cities = Robolectric.buildActivity(ToolsLimitCityActivity.class).setup().get();
        // Waits until the list shows the four cities of the stub's answer.
        waitFor(() -> rows(cities.recyclerView).equals(Arrays.asList("北京", "天津", "成都", "兰州")));
        cities.recyclerView.getChildAt(0).performClick();
        Intent intent = shadowOf(cities).getNextStartedActivity();
        // A tapped row starts the info screen with the city's code as the "code" extra.
        assertEquals("beijing", intent.getStringExtra("code"));

        ToolsLimitInfoActivity info = Robolectric.buildActivity(ToolsLimitInfoActivity.class, intent).setup().get();
        assertEquals("北京", info.tvCity.getText().toString());
        // The date list already has six rows without waiting for any request.
        assertEquals(6, rows(info.dateRecyclerView).size());
        RecyclerView list = info.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list).size() == 6);
        // Each info row is checked both ways: weekend rows say there is no restriction, and all
        // other rows carry the stub's hours rule.
        for (String row : rows(list)) {
            boolean free = row.contains("周六") || row.contains("周日");
            assertEquals(row, free, row.contains("不限行"));
            assertEquals(row, !free, row.contains("07:00-20:00五环路以内道路（不含五环路）"));
        }
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyView() throws Exception {
        // the limit info waits to answer until the screen's first empty view is taken
        CountDownLatch bound = new CountDownLatch(1);
        // Each route is removed before a handler is created on the same path.
        StubServer.server.removeContext("/tool_api/limitCitys");
        StubServer.server.createContext("/tool_api/limitCitys", StubServer.handler(form -> ""));
        StubServer.server.removeContext("/tool_api/queryLimitCity");
        StubServer.server.createContext("/tool_api/queryLimitCity", StubServer.handler(form -> {
            try {
                bound.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return "";
        }));
        try {
            ToolsLimitCityActivity cities = Robolectric.buildActivity(ToolsLimitCityActivity.class).setup().get();
            waitFor(() -> !rows(cities.recyclerView).isEmpty());
            // An empty city answer shows a single row with the empty-data text.
            assertEquals(Arrays.asList("暂无数据"), rows(cities.recyclerView));

            Intent intent = new Intent().putExtra("city", "北京").putExtra("code", "beijing");
            ToolsLimitInfoActivity info = Robolectric.buildActivity(ToolsLimitInfoActivity.class, intent).setup().get();
            View before = info.infoAdapter.emptyLayout.getChildAt(0);
            bound.countDown();
            // Waits until the empty view's first child differs from the one read before the
            // answer.
            waitFor(() -> info.infoAdapter.emptyLayout.getChildAt(0) != before);
            // No toast: an empty answer is treated as no data, not as a failure.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping here drops the replaced routes; the @After method then starts the server
            // again.
            StubServer.stop();
        }
    }

    @Test
    public void aFailedRequestShowsItsMessage() throws Exception {
        // With the server stopped, the info request fails and the network failure message is shown
        // as a toast.
        StubServer.stop();
        Intent intent = new Intent().putExtra("city", "北京").putExtra("code", "beijing");
        Robolectric.buildActivity(ToolsLimitInfoActivity.class, intent).setup();
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
