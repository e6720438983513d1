/*
 * Tests the query screen and the result screen for phone numbers, IP addresses and postcodes,
 * chosen by the "query_type" extra (2, 1 and 3 in these tests), against the stub server, and the
 * path that reads a number from a picked picture. The static helpers are shared with
 * ToolsLimitTest: waitFor runs main-thread work until a condition holds, rows lays a list out and
 * reads each row's text, and click runs the work a click posts. Laying a list out with rows also
 * reaches its end, which is how the postcode tests trigger loading the next page. The query input
 * is checked, trimmed and throttled before a result screen is started with the value as
 * "query_value".
 */
package com.lanteto.spot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanteto.spot.R;
import com.lanteto.spot.fragment.ToolsQueryPostCodeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.ToolsApi;

@RunWith(RobolectricTestRunner.class)
public class ToolsQueryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.ensureStarted();
    }

    /** Runs main-thread work until done holds; requests run on IO threads meanwhile. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 60-second deadline; the condition is checked first, then the deadline, then the test
        // sleeps 20 ms and idles the looper so results delivered from IO threads are applied.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of each row the list lays out. */
    static List<String> rows(RecyclerView list) {
        // Lays the list out 480 px wide and 8000 px tall so it creates a child view for each row
        // that fits; without a layout it would have no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Reads a view tree depth first: a TextView gives its text, a ViewGroup gives its children's
     * texts joined with no separator, and any other view gives an empty string, so a row holding
     * TextViews "a" and "b" reads as "ab".
     */
    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** A click, then the main-thread work it posts (ButterKnife takes clicks again after it). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ToolsQueryActivity queryScreen(int type) {
        Intent intent = new Intent().putExtra("query_type", type);
        return Robolectric.buildActivity(ToolsQueryActivity.class, intent).setup().get();
    }

    static ToolsQueryResultActivity resultScreen(int type, String value) {
        Intent intent = new Intent().putExtra("query_type", type).putExtra("query_value", value);
        ToolsQueryResultActivity activity = Robolectric.buildActivity(ToolsQueryResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void phoneInputIsCheckedAndQueriesAreThrottled() {
        // Type 2 is the phone query, seen in its title and input hint.
        ToolsQueryActivity activity = queryScreen(2);
        assertEquals("手机归属地", activity.actionTitle.getText().toString());
        assertEquals("请输入查询手机号", activity.ediText.getHint().toString());

        // An empty input gives the missing-number toast, and a 10-digit number gives the
        // invalid-number toast; neither starts a result screen.
        click(activity.bthSeek);
        assertEquals("请输入查询的手机号!", ShadowToast.getTextOfLatestToast());
        activity.ediText.setText("1380013800");
        click(activity.bthSeek);
        assertEquals("手机号码不正确!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Spaces around a valid 11-digit number are trimmed before it is passed on.
        activity.ediText.setText(" 13800138000 ");
        click(activity.bthSeek);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ToolsQueryResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("query_type", 0));
        assertEquals("13800138000", started.getStringExtra("query_value"));

        // A second query at once is refused as too frequent and starts nothing.
        click(activity.bthSeek);
        assertEquals("查询请求频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void phoneRowsAndAnUnknownNumberSearchedAgainShowsTheServersMessage() throws Exception {
        ToolsQueryResultActivity activity = resultScreen(2, "13800138000");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The four rows the stub returns for this number, each as label and value.
        List<String> expected = Arrays.asList("省份:北京", "城市:北京", "运营商:中国移动", "区号:010");
        waitFor(() -> rows(list).equals(expected));
        assertEquals("查手机归属地", activity.actionTitle.getText().toString());

        activity.ediText.setText("13000000000");
        activity.bthSeek.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up afresh after the new query from the result screen.
        RecyclerView again = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rows(again).equals(Arrays.asList("查询失败")));
        // An unknown number gives a single failure row and the server's message as a toast.
        assertEquals("未查询到该号码的归属地", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ipRows() throws Exception {
        ToolsQueryResultActivity activity = resultScreen(1, "8.8.8.8");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list).equals(Arrays.asList("国家:美国", "省份:加利福尼亚州", "城市:山景城", "运营商:Google")));
    }

    @Test
    public void postcodesLoadPageByPageUntilTheEnd() throws Exception {
        ToolsQueryResultActivity activity = resultScreen(3, "北京");
        ToolsQueryPostCodeFragment fragment =
                (ToolsQueryPostCodeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_result);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page holds 20 postcodes.
        waitFor(() -> fragment.adapter.getData().size() == 20);
        assertEquals("100010北京市北京市东城区", rows(list).get(0));
        // The user scrolls to the end after the 3 s the fragment waits between requests.
        fragment.lastRequestTime = 0;
        rows(list);
        waitFor(() -> fragment.adapter.getData().size() == 25);
        // A further load after page 2 adds nothing, so the list still lays out 25 rows.
        fragment.lastRequestTime = 0;
        rows(list);
        waitFor(() -> rows(list).size() == 25);
        assertEquals("100033北京市北京市西城区金融街", rows(list).get(24));

        // A city the stub has no postcodes for shows a single not-found row.
        ToolsQueryResultActivity none = resultScreen(3, "拉萨");
        RecyclerView empty = none.findViewById(R.id.recyclerView);
        waitFor(() -> rows(empty).equals(Arrays.asList("未找到该城市的邮编")));
    }

    @Test
    public void aLoadMoreTooSoonKeepsItsPageAndAnEmptyPageEndsTheList() throws Exception {
        // Page "3" is answered with an empty contentlist, and every other page with the stub's
        // usual postcode answer.
        StubServer.server.removeContext("/tool_api/zipQuery");
        StubServer.server.createContext("/tool_api/zipQuery", StubServer.handler(form -> "3".equals(form.get("page"))
                ? StubServer.ok("{\"contentlist\":[]}") : ToolsApi.zipQuery(form)));
        try {
            ToolsQueryResultActivity activity = resultScreen(3, "北京");
            ToolsQueryPostCodeFragment fragment =
                    (ToolsQueryPostCodeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_result);
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            waitFor(() -> fragment.adapter.getData().size() == 20);
            // The user scrolls to the end at once: the request is refused, its page stays to ask for.
            rows(list);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("查询请求频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
            assertEquals(1, fragment.currentPage);
            assertEquals("加载失败，请点我重试", rows(list).get(20));
            fragment.lastRequestTime = 0;
            // Tapping the retry footer asks for page 2 again, which brings the data to 25.
            click(list.getChildAt(20));
            rows(list);
            waitFor(() -> fragment.adapter.getData().size() == 25);
            assertEquals("100033北京市北京市西城区金融街", rows(list).get(24));
            // Page 3 answers with no rows: the footer says the list has ended.
            fragment.lastRequestTime = 0;
            rows(list);
            waitFor(() -> "没有更多数据了".equals(rows(list).get(25)));
        } finally {
            // The server is stopped and started again so that the replaced route does not reach
            // later tests.
            StubServer.stop();
            StubServer.ensureStarted();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedFileThatIsNoPictureEndsTheWaitWithAMessage() throws Exception {
        ToolsQueryActivity activity = queryScreen(2);
        File notes = new File(activity.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("13800138000".getBytes());
        }
        // Request code 103 with an "images" extra is the picker's answer; a text file cannot be
        // read as a picture, so the loading dialog closes with the failure toast.
        activity.onActivityResult(103, Activity.RESULT_OK, new Intent().putExtra("images", new String[]{notes.getPath()}));
        assertTrue(activity.loadingDialog.isShowing());
        waitFor(() -> !activity.loadingDialog.isShowing());
        assertEquals("识别失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void digitsInAPhotoComeBackIntoTheInputAndAreQueried() throws Exception {
        // Draws the 11 digits in black on a 900×200 white bitmap with 96 px text and saves it as a
        // PNG to be picked.
        Bitmap bitmap = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(96);
        canvas.drawText("13800138000", 40, 140, paint);
        ToolsQueryActivity activity = queryScreen(2);
        File picture = new File(activity.getCacheDir(), "digits.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The scan button opens PicCamActivity for a result, whose gallery button asks for
        // ACTION_GET_CONTENT; the picked file's URI is handed back, the camera screen finishes,
        // and its result is given to the query screen.
        activity.bthScan.performClick();
        Intent toCamera = shadowOf(activity).getNextStartedActivityForResult().intent;
        PicCamActivity camera = Robolectric.buildActivity(PicCamActivity.class, toCamera).setup().get();
        camera.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(camera.isFinishing());
        shadowOf(activity).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera).getResultIntent());

        // Recognition shows the digits in a result dialog; confirming puts them into the input and
        // starts a query with them.
        waitFor(() -> activity.resultDialog.isShowing());
        assertEquals("13800138000", activity.resultDialog.getText().trim());
        activity.resultDialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("13800138000", activity.ediText.getText().toString().trim());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("13800138000", started.getStringExtra("query_value"));
    }
}
