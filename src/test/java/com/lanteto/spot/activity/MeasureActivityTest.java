/*
 * Drives the Wi-Fi point-measuring screen through Robolectric: each test seeds fake scan results
 * or the point store, opens the screen for one fixed SSID/BSSID pair, and then checks the list
 * page, the chart page and the store. Adding a point runs the real dialog flow: click the add
 * button, type a name, confirm, and run the main looper between steps. The chart is read through
 * its line data, and missing data counts as zero entries. The last assertions of the first test
 * null the store's singleton, so the next getInstance call reads the points back from storage.
 */
package com.lanteto.spot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.lanteto.spot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import measure.MeasurePoint;
import measure.MeasurePointStore;

@RunWith(RobolectricTestRunner.class)
public class MeasureActivityTest {
    /**
     * The measured hotspot's name. start() hands it to the screen and scanResults() reports it, so
     * saved points are keyed under it.
     */
    static final String SSID = "Home";
    /**
     * The measured hotspot's BSSID. Only a scan result with this address counts as the measured
     * hotspot; the neighbour has another address.
     */
    static final String BSSID = "aa:bb:cc:dd:ee:ff";

    /**
     * Runs every task queued on the paused main looper, so clicks, dialogs and refreshes posted
     * there take effect before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scan results the next scan returns: the measured hotspot at level (none when null) and a neighbour. */
    static void scanResults(Integer level) {
        // Takes the WifiManager from the test application, so the shadow's results are the ones
        // the activity's scan sees.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The neighbour at -40 comes first in both cases. This shows that the activity picks the
        // hotspot by its BSSID and not by its position or its strength.
        shadowOf(wifi).setScanResults(level == null
                ? Arrays.asList(ShadowScanResult.newInstance("Other", "11:22:33:44:55:66", "", -40, 2412))
                : Arrays.asList(ShadowScanResult.newInstance("Other", "11:22:33:44:55:66", "", -40, 2412),
                ShadowScanResult.newInstance(SSID, BSSID, "", level, 2437)));
    }

    /**
     * The activity reads the hotspot from the "ssid" and "bssid" extras. setup() takes it through
     * create, start and resume, and idle() then runs the work those steps posted.
     */
    static MeasureActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureActivity.class)
                .putExtra("ssid", SSID).putExtra("bssid", BSSID);
        MeasureActivity activity = Robolectric.buildActivity(MeasureActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Each step needs the looper run: the click shows addDialog, and the confirm click saves the
     * point or shows a toast. A refused name leaves the dialog open for the next call.
     */
    static void addPoint(MeasureActivity activity, String name) {
        activity.findViewById(R.id.ibtn_add).performClick();
        idle();
        ((EditText) activity.addDialog.findViewById(R.id.et_point_name)).setText(name);
        activity.addDialog.findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    /**
     * The chart lives in the chart fragment's root view, not the activity's, so it is looked up
     * there.
     */
    static LineChart chart(MeasureActivity activity) {
        return activity.chartFragment.rootView.findViewById(R.id.line_chart);
    }

    /**
     * Before any point is drawn the chart has no data, and that reads as 0. Otherwise the count
     * comes from the first data set only.
     */
    static int chartEntries(MeasureActivity activity) {
        LineData data = chart(activity).getData();
        return data == null ? 0 : data.getDataSetByIndex(0).getEntryCount();
    }

    @Test
    public void addingPointsStoresScannedLevelsOnBothPagesAndKeepsThem() {
        // With no stored points the title shows the SSID and the list page shows its empty view.
        MeasureActivity activity = start();
        assertEquals(SSID, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.listFragment.rootView.findViewById(R.id.llNolist).getVisibility());

        // The first point sees the hotspot at -52. The second scan leaves the hotspot out, so the
        // second point has nothing to read.
        scanResults(-52);
        addPoint(activity, "客厅");
        scanResults(null);
        addPoint(activity, "卧室");

        assertFalse(activity.addDialog.isShowing());
        assertEquals(View.GONE, activity.listFragment.rootView.findViewById(R.id.llNolist).getVisibility());
        assertEquals(2, activity.listFragment.adapter.getCount());
        assertEquals(-52, activity.listFragment.adapter.getItem(0).getLevel());
        // A point added while the hotspot is missing from the scan is stored with level 0.
        assertEquals(0, activity.listFragment.adapter.getItem(1).getLevel());
        assertEquals(2, chartEntries(activity));

        // A new process reads the points back from the store.
        MeasurePointStore.instance = null;
        // A fresh instance still finds both points in insertion order, so adding a point writes it
        // through to storage.
        assertEquals(2, MeasurePointStore.getInstance().getPoints(SSID, BSSID).size());
        assertEquals("卧室", MeasurePointStore.getInstance().getPoints(SSID, BSSID).get(1).getMeasurePoint());
        // Points are keyed by SSID and BSSID together: the same SSID with another BSSID has none.
        assertEquals(0, MeasurePointStore.getInstance().getPoints(SSID, "00:00:00:00:00:01").size());
    }

    @Test
    public void emptyAndDuplicateNamesAndTheTwentyFirstPointAreRefused() {
        MeasureActivity activity = start();
        scanResults(-60);
        // An empty name is refused with a toast and the dialog stays open, so the next addPoint
        // types into it again.
        addPoint(activity, "");
        assertEquals("请输入测试点名称", ShadowToast.getTextOfLatestToast());
        addPoint(activity, "门口");
        // A second point with the same name is refused, and the store still holds one "门口".
        addPoint(activity, "门口");
        assertEquals("门口已经有了哦", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MeasurePointStore.getInstance().getPoints(SSID, BSSID).size());
        // Closes the dialog before the store is filled, so the next add click starts from a closed
        // dialog.
        activity.addDialog.findViewById(R.id.btn_cancel).performClick();

        // One point already exists, so 19 more (p1 to p19) bring the pair to 20. The add button
        // then refuses before any dialog shows.
        for (int i = 1; i < 20; i++) {
            MeasurePointStore.getInstance().add(new MeasurePoint(SSID, BSSID, "p" + i, -70));
        }
        activity.findViewById(R.id.ibtn_add).performClick();
        idle();
        assertEquals("测量点数量已满", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.addDialog.isShowing());
        assertEquals(20, MeasurePointStore.getInstance().getPoints(SSID, BSSID).size());
    }

    @Test
    public void deletingAPointRefreshesBothPages() {
        MeasurePointStore.getInstance().add(new MeasurePoint(SSID, BSSID, "a", -50));
        MeasurePointStore.getInstance().add(new MeasurePoint(SSID, BSSID, "b", -60));
        MeasureActivity activity = start();
        assertEquals(2, chartEntries(activity));

        // Builds a row straight from the list adapter. Its delete icon opens a confirmation
        // dialog, which is taken as the latest dialog shown.
        View row = activity.listFragment.adapter.getView(0, null, null);
        row.findViewById(R.id.iv_point_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvDelete).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertEquals(1, MeasurePointStore.getInstance().getPoints(SSID, BSSID).size());
        assertEquals("b", activity.listFragment.adapter.getItem(0).getMeasurePoint());
        assertEquals(1, activity.listFragment.adapter.getCount());
        assertEquals(1, chartEntries(activity));
    }

    @Test
    public void chartDrawsOneEntryPerCheckedPoint() {
        // The levels are -50, -51 and -52 for p0, p1 and p2.
        for (int i = 0; i < 3; i++) {
            MeasurePointStore.getInstance().add(new MeasurePoint(SSID, BSSID, "p" + i, -50 - i));
        }
        MeasureActivity activity = start();
        // The chart tab title switches the pager to page 1, the chart.
        activity.findViewById(R.id.ll_chart_title).performClick();
        idle();
        assertEquals(1, activity.vpMeasure.getCurrentItem());
        assertEquals(3, chartEntries(activity));

        // Each chart-page adapter row is a checkbox, and all start checked since 3 entries are
        // drawn. Unchecking p1 (-51) leaves p0 and p2, so entry 1 now holds -52.
        CheckBox box = (CheckBox) activity.chartFragment.adapter.getView(1, null, null);
        box.performClick();
        assertEquals(2, chartEntries(activity));
        assertEquals(-52f, chart(activity).getData().getDataSetByIndex(0).entries.get(1).getY(), 0);
        // Redrawing after the change leaves no entry highlighted.
        assertNull(chart(activity).highlighted);
    }
}
