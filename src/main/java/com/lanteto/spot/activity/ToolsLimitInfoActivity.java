/*
 * Shows information for the city passed in by ToolsLimitCityActivity through the "city" and "code"
 * extras. onCreate builds six day entries from today onward, with the first checked, and shows
 * them in a horizontal strip. It then queries the server by city code and lists the parsed rows in
 * recyclerView. Tapping an unchecked day moves the check and repeats the query, while tapping the
 * city name or the back arrow closes the screen. Queries are throttled to one per 3 seconds.
 */
package com.lanteto.spot.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lanteto.spot.R;
import com.lanteto.spot.R2;
import com.lanteto.spot.adapter.DateAdapter;
import com.lanteto.spot.adapter.LimitCityInfoAdapter;
import com.lanteto.spot.base.BaseActivity;
import com.lanteto.spot.bean.DateEntity;
import com.lanteto.spot.net.entity.CityLimitOtherInfo;
import com.rxjava.rxlife.RxLife;

import http.ErrorInfo;
import http.OnError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import util.Logger;
import util.EventReporter;

import rxhttp.wrapper.param.RxHttp;

public class ToolsLimitInfoActivity extends BaseActivity {

    public String cityName, cityCode;
    public TextView tvCity, tvDate, tvStatus;
    public RecyclerView dateRecyclerView;
    public List<DateEntity> dates = new ArrayList<>();
    /**
     * Short month/day label without zero padding, used for the strip. isoDateFormat gives the
     * four-digit year, month and day form that is shown in tvDate and stored in each entry.
     */
    public SimpleDateFormat shortDateFormat = new SimpleDateFormat("M/d", Locale.getDefault());
    public SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so the array must start with Sunday.
     */
    public String[] weekdayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};


    @BindView(R2.id.selectCity_action_return)
    ImageView actionReturn;
    @BindView(R2.id.action_title)
    TextView actionTitle;
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R2.id.fl_ad)
    FrameLayout flAd;

    public LimitCityInfoAdapter infoAdapter;


    /**
     * Last dispatch time; 0 lets the first query through.
     */
    public long lastQueryTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_limit_info);
        ButterKnife.bind(this);
        initStatusBar();
        cityName = getIntent().getStringExtra("city");
        cityCode = getIntent().getStringExtra("code");
        actionReturn.setOnClickListener(this::onReturnClicked);
        actionTitle.setText("限行信息");

        // initDates must run before initViews, which hands the dates list to the adapter.
        // initViews must run before tvCity and tvDate are set, because it finds those views.
        initDates();
        initViews();
        queryLimitInfo(cityCode);
        tvCity.setText(cityName);
        tvDate.setText(isoDateFormat.format(new Date()));
    }

    public final void initViews() {
        tvCity = findViewById(R.id.tv_city);
        tvDate = findViewById(R.id.tv_current_date);
        tvStatus = findViewById(R.id.tv_limit_status);


        dateRecyclerView = findViewById(R.id.dateRec);


        infoAdapter = new LimitCityInfoAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(infoAdapter);
        infoAdapter.setEmptyView(R.layout.layout_empty, recyclerView);

        DateAdapter adapter = new DateAdapter(context);
        dateRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        dateRecyclerView.setAdapter(adapter);

        adapter.setData(dates);
        adapter.setOnDateClickListener((pos, dateEntity) -> onDateSelected(adapter, pos, dateEntity));
        tvCity.setOnClickListener(this::onCloseClicked);
    }

    private void onDateSelected(DateAdapter adapter, int pos, DateEntity dateEntity) {
        // Tapping the day that is already checked does nothing and sends no query.
        if (dates.get(pos).isChecked()) {
            return;
        }
        for (int i = 0; i < dates.size(); i++) {
            dates.get(i).setChecked(false);
        }
        dates.get(pos).setChecked(true);
        adapter.setData(dates);
        // Re-sends the query for the same city code; within 3 s of the previous query it is
        // throttled with a toast.
        queryLimitInfo(cityCode);

    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Returns the entry for today plus lag days. For example, a lag of 2 from a Friday lands on
     * Sunday, which is DAY_OF_WEEK 1 and index 0.
     */
    public final DateEntity buildDate(int lag) {
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.add(Calendar.DATE, lag);
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        Logger.log(day + "");

        Date date = calendar.getTime();
        return new DateEntity(isoDateFormat.format(date)
                , shortDateFormat.format(date)
                , weekdayNames[day]
        );
    }

    /**
     * Appends six consecutive days starting today, with only today checked.
     */
    public final void initDates() {
        for (int i = 0; i < 6; i++) {
            DateEntity date = buildDate(i);
            if (i == 0) {
                date.setChecked(true);
            } else {
                date.setChecked(false);
            }
            dates.add(date);
        }
    }


    /**
     * Within 3000 ms of the previous dispatch, a toast is shown and nothing is sent. Otherwise the
     * code is posted, and the reply is handled on the main thread under RxLife.
     */
    public final void queryLimitInfo(String locationCode) {
        long milliseconds = System.currentTimeMillis();
        if (milliseconds - lastQueryTime < 3000) {
            Toast.makeText(this, "查询请求频繁，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        EventReporter.onEvent(context, "1099");
        RxHttp.PostAppApiForm("tool_api/queryLimitCity")
                .add("code", locationCode)
                .asString().as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    showLimitInfo(s);
                }, (OnError) t -> onQueryError(t));
        lastQueryTime = milliseconds;
    }


    private void showLimitInfo(String jsonStr) {
        if (jsonStr != null) {
            Gson gson = new Gson();
            CityLimitOtherInfo limitInfo = gson.fromJson(jsonStr, CityLimitOtherInfo.class);
            List<CityLimitOtherInfo.DataBean> data = limitInfo == null ? null : limitInfo.getData();
            // Only a null list (or an empty body) falls through to the empty view. An empty list
            // clears the rows, and the adapter's own empty view from initViews shows.
            if (data != null) {
                infoAdapter.setNewData(data);
                return;
            }
        }

        infoAdapter.setEmptyView(R.layout.layout_empty, recyclerView);

    }


    /**
     * Errors surface only as a toast, and the list keeps its current rows.
     */
    private void onQueryError(ErrorInfo error) {
        showToast(error.getErrorMsg());
    }

    //关闭Activity
    private void onReturnClicked(View view) {
        finish();
    }

}
