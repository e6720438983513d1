/*
 * Checks the speed-test and safety-check result screens: the values taken from their start
 * intents, the entry rows each builds into llEntry, the "test again" buttons, and the ResultAdBean
 * events posted on back. Recorder is registered on the default EventBus before each test and
 * unregistered after it, so only events from the current test are recorded. Entry clicks are
 * checked through the next started intent and the latest logged statistics event. Settings from
 * ConfigManager are changed in place to switch the result-ad path on and to choose the entries.
 */
package com.lanteto.spot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lanteto.spot.R;
import com.lanteto.spot.bean.ResultAdBean;
import com.lanteto.spot.net.entity.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.settings.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    /** Receives what the result screens post. */
    public static class Recorder {
        /**
         * Collects beans in the order they are posted, so an index matches the order of the back
         * clicks.
         */
        public final List<ResultAdBean> beans = new ArrayList<>();

        @Subscribe
        public void onResultAd(ResultAdBean bean) {
            beans.add(bean);
        }
    }

    /**
     * One recorder per test instance. JUnit makes a new instance for each test, so beans starts
     * empty every time.
     */
    final Recorder recorder = new Recorder();

    @Before
    public void register() {
        EventBus.getDefault().register(recorder);
    }

    /**
     * The default EventBus is shared across tests, so without this a recorder would keep receiving
     * events from later tests.
     */
    @After
    public void unregister() {
        EventBus.getDefault().unregister(recorder);
    }

    /**
     * The values are passed as ready-made strings, and the assertions expect them shown unchanged.
     */
    static SpeedResultActivity speedResult() {
        Intent intent = new Intent().putExtra("delay", "12ms").putExtra("download", "34.5 Mbps").putExtra("upload", "6.7 Mbps");
        return Robolectric.buildActivity(SpeedResultActivity.class, intent).setup().get();
    }

    static SafeResultActivity safeResult() {
        Intent intent = new Intent().putExtra("ssid", "HomeNet").putExtra("ip", "192.168.1.23")
                .putExtra("mac", "aa:bb:cc:dd:ee:ff").putExtra("netdelay", "8ms");
        return Robolectric.buildActivity(SafeResultActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView inside an entry row or list row by its id.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Also runs the main looper, where ButterKnife's click listeners are enabled again. */
    static void assertOpened(Class<?> screen, android.app.Activity from) {
        // Without running the looper the click's started intent may not be recorded yet, and a
        // second click in the same test would be swallowed.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void speedResultShowsTheValuesAndItsEntriesAndTestsAgain() {
        SpeedResultActivity activity = speedResult();
        assertEquals("12ms", activity.tvDelay.getText().toString());
        assertEquals("34.5 Mbps", activity.tvDownload.getText().toString());
        assertEquals("6.7 Mbps", activity.tvUpload.getText().toString());
        // The speed result screen builds two entries: cleaning as a vertical layout first, then
        // the safety check as a horizontal one.
        assertEquals(2, activity.llEntry.getChildCount());
        View first = activity.llEntry.getChildAt(0);
        View second = activity.llEntry.getChildAt(1);
        assertEquals("垃圾清理", text(first, R.id.tv_result_entry_title));
        assertEquals("安全检测", text(second, R.id.tv_result_entry_title));
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) first).getOrientation());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) second).getOrientation());

        // "Again" opens a new speed test and finishes the result screen, so back does not return
        // to it.
        activity.tvAgain.performClick();
        assertOpened(SpeedActivity.class, activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void safeResultShowsAllChecksDoneTheDetailsAndItsEntriesAndScansAgain() {
        SafeResultActivity activity = safeResult();
        assertEquals("HomeNet", activity.tvSsid.getText().toString());
        assertEquals("192.168.1.23", activity.tvIp.getText().toString());
        assertEquals("aa:bb:cc:dd:ee:ff", activity.tvMac.getText().toString());
        assertEquals("8ms", activity.tvNetDelay.getText().toString());
        // Rows are built with the real ListView as parent. Every row shows the done mark and hides
        // the spinner, because the checks have already run.
        assertEquals(4, activity.adapter.getCount());
        for (int i = 0; i < 4; i++) {
            View row = activity.adapter.getView(i, null, activity.lvSafe);
            assertEquals(SafeActivity.checkItems.get(i), text(row, R.id.tv_clean_name));
            assertEquals(View.VISIBLE, row.findViewById(R.id.tv_clean_done).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.iv_clean_loading).getVisibility());
        }
        assertEquals(2, activity.llEntry.getChildCount());
        assertEquals("垃圾清理", text(activity.llEntry.getChildAt(0), R.id.tv_result_entry_title));
        // The safe result screen offers network speed in place of its own safety check.
        assertEquals("网络测速", text(activity.llEntry.getChildAt(1), R.id.tv_result_entry_title));

        activity.tvAgain.performClick();
        assertOpened(SafeActivity.class, activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPostsTheResultAdOnlyWhenTheSettingsAskForIt() {
        // With default settings, back from either screen posts no ResultAdBean.
        speedResult().findViewById(R.id.viewBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        safeResult().findViewById(R.id.iv_return_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.beans.isEmpty());

        // These setters change the shared settings object, so both screens built after this see
        // the ad place, type 3 and no preloading.
        AppSettings settings = ConfigManager.getInstance().getSettings();
        settings.setDisplayAdPlace(1);
        settings.setDelayAdType(3);
        settings.setLoadVideoBeforeOpen(false);
        speedResult().findViewById(R.id.viewBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        safeResult().findViewById(R.id.iv_return_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, recorder.beans.size());
        // Row 0 is the speed result's back (video 804, interstitial 904), and row 1 is the safe
        // result's back (803 and 903).
        int[][] codes = {{804, 904}, {803, 903}};
        for (int i = 0; i < 2; i++) {
            ResultAdBean bean = recorder.beans.get(i);
            assertEquals(3, bean.getType());
            assertFalse(bean.isLoad());
            assertTrue(bean.isShow());
            assertEquals(codes[i][0], bean.getVideoAdId());
            assertEquals(codes[i][1], bean.getInterstitialAdId());
        }
    }

    @Test
    public void anEntryLogsItsCodeAndOpensTheScreenOfItsId() {
        // The measure entry needs a connected network, since it passes the current SSID and BSSID
        // on as extras.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Asks for entries 1 to 4, and llEntry child i follows list position i.
        ConfigManager.getInstance().getSettings().setSafeResultEntry(Arrays.asList(1, 2, 3, 4));
        Class<?>[] screens = {HeadCleanActivity.class, SafeActivity.class, MeasureActivity.class, SpeedActivity.class};
        // Each entry logs the code at the same index. Both the safety check and the speed test log
        // "1034".
        String[] codes = {"1017", "1034", "1033", "1034"};
        for (int i = 0; i < screens.length; i++) {
            // A fresh screen each round, so a click is never blocked by the previous round's
            // click.
            SafeResultActivity activity = safeResult();
            activity.llEntry.getChildAt(i).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the newest logged event is checked: its first element is the event code.
            assertEquals(codes[i], StatService.events.get(StatService.events.size() - 1)[0]);
            if (screens[i] == MeasureActivity.class) {
                assertEquals("HomeNet", next.getStringExtra("ssid"));
                assertEquals("00:11:22:33:44:55", next.getStringExtra("bssid"));
            }
        }
    }
}
