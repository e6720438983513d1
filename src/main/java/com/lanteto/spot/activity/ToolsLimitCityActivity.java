/*
 * Lets the user pick a city from a server-supplied list. onCreate binds views, sets up a
 * LimitCityAdapter and fetches the list once, and the JSON reply is parsed with Gson into the
 * adapter. A tapped row opens ToolsLimitInfoActivity with the city's name and code as the "city"
 * and "code" extras. Requests are throttled to one per 3 seconds through lastQueryTime.
 */
package com.lanteto.spot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lanteto.spot.R;
import com.lanteto.spot.R2;
import com.lanteto.spot.adapter.LimitCityAdapter;
import com.lanteto.spot.base.BaseActivity;
import com.lanteto.spot.net.entity.LimitCity;
import com.rxjava.rxlife.RxLife;

import http.ErrorInfo;
import http.OnError;

import java.util.List;

import util.EventReporter;

import rxhttp.wrapper.param.RxHttp;

public class ToolsLimitCityActivity extends BaseActivity {


    @BindView(R2.id.selectCity_action_return)
    ImageView actionReturn;
    @BindView(R2.id.action_title)
    TextView actionTitle;
    @BindView(R2.id.tv_query_title)
    TextView tvQueryTitle;
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerView;
    public LimitCityAdapter adapter;

    /**
     * Page number passed into queryCities. Only the first page is requested here, and the page
     * decides how errors are shown.
     */
    public int page = 1;


    /**
     * Time of the last dispatched request; 0 lets the first call through.
     */
    public long lastQueryTime = 0;


    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcity);
        ButterKnife.bind(this);
        initStatusBar();
        initAdapter();
        queryCities(page);
    }


    @OnClick(R2.id.selectCity_action_return)
    public void onClick() {
        finish();
    }


    public final void initAdapter() {
        actionTitle.setText("选择限行城市");
        tvQueryTitle.setText("请选择城市");

        adapter = new LimitCityAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventReporter.onEvent(context, "1099");
                // The outer adapter field is used because the listener's parameter shadows it.
                LimitCity.DataBean dataBean = ToolsLimitCityActivity.this.adapter.getData().get(position);
                Intent intent = new Intent(context, ToolsLimitInfoActivity.class);
                intent.putExtra("city", dataBean.getName());
                intent.putExtra("code", dataBean.getCode());
                startActivity(intent);
            }
        });

    }

    /**
     * A call within 3000 ms of the previous dispatch shows a toast and returns without touching
     * lastQueryTime. Otherwise the request is sent with RxLife tied to this activity, and results
     * are delivered on the main thread.
     */
    public final void queryCities(final int page) {
        long milliseconds = System.currentTimeMillis();
        if (milliseconds - lastQueryTime < 3000) {
            Toast.makeText(this, "查询请求频繁，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        EventReporter.onEvent(context, "1098");
        RxHttp.PostAppApiForm("tool_api/limitCitys")
                .asString().as(RxLife.asOnMain(this)).subscribe(s -> {
                    showCities(s);
                }, (OnError) t -> onQueryError(page, t));
        // Recorded after dispatch, so the window starts at send time, not at reply time.
        lastQueryTime = milliseconds;
    }


    private void showCities(String jsonStr) {
        if (jsonStr != null) {
            Gson gson = new Gson();
            LimitCity limitCity = gson.fromJson(jsonStr, LimitCity.class);
            // limitCity is null when Gson parses an empty body, which then shows the empty view.
            List<LimitCity.DataBean> cities = limitCity == null ? null : limitCity.getData();
            // A missing or empty list shows the empty layout before the adapter data is replaced.
            if (cities == null || cities.isEmpty()) {
                adapter.setEmptyView(R.layout.layout_empty, recyclerView);
            }
            adapter.setNewData(cities);
        } else {
            adapter.setEmptyView(R.layout.layout_empty, recyclerView);
        }
    }


    /**
     * On page 1, an "empty" error code shows the empty layout, and any other code shows the
     * load-failed layout with the server message as a toast. On later pages, both cases just end
     * load-more.
     */
    private void onQueryError(int page, ErrorInfo error) {
        if ("empty".equals(error.getCode())) {
            if (page > 1) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.setEmptyView(R.layout.layout_empty, recyclerView);
            }
        } else {
            if (page > 1) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.setEmptyView(R.layout.layout_load_failed, recyclerView);
                Toast.makeText(context, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
