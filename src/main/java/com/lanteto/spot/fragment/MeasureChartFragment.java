/*
 * Shows a line chart of the stored level of each measurement point for one ssid and bssid, next to
 * a check list of those points. setArguments stores ssid and bssid and must run before
 * onCreateView, because loadData reads them there. onCreateView creates the adapter, configures
 * the chart and loads every point as selected. From the selected list, rebuildPointData fills
 * pointNames and pointMap, and refreshChart turns pointMap into line data sets. Each check change
 * from the adapter repeats that rebuild and redraw, so pointNames and pointMap always describe the
 * current selection.
 */
package com.lanteto.spot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.lanteto.spot.R;
import com.lanteto.spot.adapter.MeasurePointChartAdapter;
import com.lanteto.spot.bean.ChartBean;
import com.lanteto.spot.view.LineChartInViewPager;
import com.lanteto.spot.view.PointMarker;

import measure.MeasurePoint;
import measure.MeasurePointStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureChartFragment extends BaseFragment implements MeasurePointChartAdapter.OnPointCheckedListener {

    /**
     * Shown only when the store has no points for this ssid and bssid.
     */
    @BindView(R.id.llNolist)
    LinearLayout llNolist;
    @BindView(R.id.line_chart)
    LineChartInViewPager lineChart;
    @BindView(R.id.lvPoint)
    ListView lvPoint;

    public MeasurePointStore repository;
    public String ssid;
    public String bssid;
    public List<String> pointNames;
    public List<MeasurePoint> allPoints;
    /**
     * The points being drawn; their list order sets their x positions on the chart.
     */
    public List<MeasurePoint> selectedPoints;
    public MeasurePointChartAdapter adapter;

    /**
     * Maps a line key to that line's beans, one per x position.
     */
    public Map<Integer, List<ChartBean>> pointMap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflateLayout(inflater, R.layout.fragment_activity_chart, null);
        repository = MeasurePointStore.getInstance();

        // These lists are created before initChart because the x label formatter reads pointNames
        // on every draw.
        pointNames = new ArrayList<>();
        selectedPoints = new ArrayList<>();
        pointMap = new HashMap<>();
        // 加载测量点列表
        adapter = new MeasurePointChartAdapter(getContext(), this);
        lvPoint.setAdapter(adapter);
        initChart();
        loadData();


        return rootView;
    }

    public final void initChart() {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setGranularity(1f);
        xAxis.setGridColor(getResources().getColor(R.color.colorGrid));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an x position to its point name, truncating the float: with 3 names, 1.7
                // gives the name at index 1, and -1 or 3 give an empty label.
                if (value < 0 || value > pointNames.size() - 1) {
                    return "";
                }
                return "" + pointNames.get((int) value);
            }
        });
        xAxis.setAxisLineWidth(0);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(getResources().getColor(R.color.textRegular));
        xAxis.setDrawGridLines(false);

// 设置左侧y轴
        YAxis yLeftAxis = lineChart.getAxisLeft();
        yLeftAxis.setEnabled(true);
        yLeftAxis.setDrawLimitLinesBehindData(true);
        yLeftAxis.setDrawAxisLine(false);
        yLeftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels are truncated to whole numbers, so -67.8 shows as -67.
                return String.valueOf((int) value);
            }
        });
        yLeftAxis.setDrawGridLines(true);
        yLeftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yLeftAxis.setTextColor(getResources().getColor(R.color.textRegular));
        yLeftAxis.setGranularity(1f);
        // Leaves 10 percent of the axis range free below the lowest value, with 8 labels spread
        // over the axis.
        yLeftAxis.setSpaceBottom(10f);
        yLeftAxis.setLabelCount(8);

        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);

        YAxis yRightAxis = lineChart.getAxisRight();
// 设置不显示y轴
        yRightAxis.setEnabled(false);

// 设置描述
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(null);
        // Shown when the chart has no data.
        lineChart.setNoDataText("请选择测量点");
        lineChart.setNoDataTextColor(getResources().getColor(R.color.textRegular));
// 设置背景边框
        lineChart.setDrawBorders(false);
        lineChart.setTouchEnabled(true); // 设置是否可以触摸
        lineChart.setDragEnabled(true);// 是否可以拖拽
        lineChart.setPinchZoom(false);// 是否能够同时缩放x轴y轴
        // Scaling is off and dragging is on, so when the data is wider than the visible range it
        // can only be scrolled sideways.
        lineChart.setScaleEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);//取消双击缩放


        PointMarker pointMarker = new PointMarker(getContext());
        lineChart.setMarker(pointMarker);
    }

    /**
     * Null or empty results only show the no-list view and leave the adapter and chart as they
     * were; otherwise every point starts selected and is drawn.
     */
    public void loadData() {
        allPoints = repository.getPoints(ssid, bssid);
        if (allPoints == null || allPoints.size() == 0) {
            llNolist.setVisibility(View.VISIBLE);
        } else {
            llNolist.setVisibility(View.GONE);

            adapter.setData(allPoints);
            selectedPoints.clear();
            selectedPoints.addAll(allPoints);
            rebuildPointData();
            refreshChart();
        }
    }

    /**
     * All selected records go into the single key 0, giving one line; x positions follow list
     * order, and pointNames holds the name of each position, repeated names included.
     */
    public final void rebuildPointData() {
        pointNames.clear();
        pointMap.clear();
        for (MeasurePoint point : selectedPoints) {
            pointNames.add(point.getMeasurePoint());
            List<ChartBean> beans = pointMap.get(0);
            if (beans == null) {
                beans = new ArrayList<>();
                pointMap.put(0, beans);
            }
            beans.add(new ChartBean(point.getMeasurePoint(), point.getLevel()));
        }

    }

    /**
     * Thirteen line colors, used in turn for each key of pointMap.
     */
    public static final int[] chartColors = {
            R.color.bssidColor0,
            R.color.bssidColor1,
            R.color.bssidColor2,
            R.color.bssidColor3,
            R.color.bssidColor4,
            R.color.bssidColor5,
            R.color.bssidColor6,
            R.color.bssidColor7,
            R.color.bssidColor8,
            R.color.bssidColor9,
            R.color.bssidColor10,
            R.color.bssidColor11,
            R.color.bssidColor12,
    };

    /**
     * Builds one LineDataSet per pointMap key, with x as the bean's index and y as its RSSI, and
     * tags each entry with its key. The color index rises by one per key and returns to 0 past the
     * last entry, so the 14th key reuses color 0.
     */
    public final void refreshChart() {
        LineData data = new LineData();
        int color = -1;
        for (Integer id : pointMap.keySet()) {
            color++;
            if (color > chartColors.length - 1) {
                color = 0;
            }
            List<ChartBean> beans = pointMap.get(id);
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                Entry entry = new Entry(i, beans.get(i).getRssi());
                entry.setData(id);
                entries.add(entry);
            }
            // 每一个LineDataSet代表一条线
            LineDataSet lineDataSet = new LineDataSet(entries, "" + id);
            lineDataSet.setLineWidth(2); // 线宽
            lineDataSet.setCircleRadius(2); // 显示的圆形大小
            lineDataSet.setColor(getResources().getColor(chartColors[color])); // 折线的颜色

            lineDataSet.setDrawCircleHole(false); // 圆圈中间是否有洞
            lineDataSet.setHighlightLineWidth(2);

            lineDataSet.setValueTextSize(10); // 设置顶点数据显示的字体 也可以不设置

            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawCircles(true); // 设置有圆点
            lineDataSet.setCircleColor(getResources().getColor(chartColors[color]));
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);// 三际贝塞尔圆滑
            lineDataSet.setDrawVerticalHighlightIndicator(false);
            lineDataSet.setDrawHorizontalHighlightIndicator(false);

            lineDataSet.setDrawFilled(false);//如果绘制，则在线下和底部之间绘制颜色。


            data.addDataSet(lineDataSet);

        }

        lineChart.setData(data);
        // With more than 4 names, only 4 positions show at once and the rest are dragged into
        // view: 7 names show 4 at a time. With 2 to 4 names, the range equals the name count.
        if (pointNames.size() > 4) { // 超过4个点，设置横向向左滚动
            lineChart.setVisibleXRangeMaximum(4f);
        } else if (pointNames.size() < 2) {
            lineChart.setVisibleXRangeMaximum(-0.5f);
        } else {
            lineChart.setVisibleXRangeMaximum(pointNames.size());
        }
        // Redraws the chart with the data set just now.
        lineChart.invalidate();
    }

    @Override
    public void onCheckedChanged(Map<Integer, Boolean> checked) {
        selectedPoints.clear();
        for (int id : checked.keySet()) {
            if (checked.get(id) == null || !checked.get(id)) {
                continue;
            }
            selectedPoints.add(allPoints.get(id));
        }
        rebuildPointData();
        refreshChart();
    }

    @Override
    public void setArguments(@Nullable Bundle arguments) {
        super.setArguments(arguments);
        ssid = arguments.getString("ssid");
        bssid = arguments.getString("bssid");
    }
}
