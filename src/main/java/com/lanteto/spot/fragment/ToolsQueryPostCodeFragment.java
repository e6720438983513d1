/*
 * Looks up postal codes for an area passed in as query_value, sending paged form requests and
 * showing the results in a RecyclerView with load-more. loadData reads the argument, builds the
 * adapter and requests page 1. Scrolling to the end calls loadNextPage, which either ends loading
 * or asks requestPage for the next page. Replies go to onResponse or onRequestError, which replace
 * or append data, end loading, or show an empty or error view. currentPage and lastRequestTime are
 * shared by these steps.
 */
package com.lanteto.spot.fragment;

import com.rxjava.rxlife.RxLife;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanteto.spot.R;
import com.lanteto.spot.adapter.QueryPostCodeAdapter;
import com.lanteto.spot.net.entity.ZipQuery;

import http.ErrorInfo;
import http.OnError;

import java.util.List;

import util.EventReporter;

import util.JsonUtil;

import rxhttp.wrapper.param.RxHttp;

public class ToolsQueryPostCodeFragment extends BaseLazyFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public String postalArea;
    public QueryPostCodeAdapter adapter;
    /**
     * The last page sent, not the last one received.
     */
    public int currentPage = 1;
    /**
     * Starting at 0 makes the elapsed time huge, so the first request is never dropped.
     */
    public long lastRequestTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler;
    }

    @Override
    public void loadData() {
        Bundle arguments = getArguments();
        // The arguments must be set and must hold query_value, or this throws.
        postalArea = arguments.getString("query_value");
        initAdapter();
        requestPage(postalArea, currentPage);
    }

    public final void initAdapter() {
        adapter = new QueryPostCodeAdapter(postalArea);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
    }

    private void loadNextPage() {
        // Fewer than 20 rows in total is taken to mean there are no more pages: 15 rows end
        // loading, while 20 or more ask for currentPage + 1.
        if (adapter.getData().size() < 20) {
            adapter.loadMoreEnd();
        } else {
            requestPage(postalArea, currentPage + 1);
        }
    }

    public final void requestPage(String postalArea, int page) {
        long current = System.currentTimeMillis();
        long elapsed = current - lastRequestTime;
        // Requests within 3 seconds are dropped with a toast; a dropped load-more page leaves
        // currentPage as it is, and its footer offers the page again on a tap.
        if (elapsed < 3000) {
            Toast.makeText(getActivity(), "查询请求频繁，请稍后再试", Toast.LENGTH_SHORT).show();
            if (page > 1) {
                adapter.loadMoreFail();
            }
            return;
        }
        // The event is recorded only for requests that are actually sent.
        EventReporter.onEvent(context, "1102");

        RxHttp.PostAppApiForm("tool_api/zipQuery")
                .add("area", postalArea)
                .add("page", page)
                .asString()
                .as(RxLife.asOnMain(this))
                .subscribe(data -> onResponse(page, data), (OnError) error -> onRequestError(page, error));
        // The time and page are stored only after the request is sent, so a dropped request
        // changes neither of them.
        lastRequestTime = current;
        currentPage = page;
    }

    private void onResponse(int page, String response) {
        if (response != null) {
            ZipQuery zipQuery = JsonUtil.fromJson(response, ZipQuery.class);
            List<ZipQuery.DataBean.ContentlistBean> content = zipQuery.getData().getContentlist();
            if (content != null && content.size() > 0) {
                // Page 1 replaces the list, while later pages append rows and close the load-more
                // footer.
                if (page > 1) {
                    adapter.addData(content);
                    adapter.loadMoreComplete();
                } else {
                    adapter.setNewData(content);
                }
                return;
            }
        }
        // A null reply or empty content shows the empty view; on a later page it ends loading.
        if (page > 1) {
            adapter.loadMoreEnd();
            return;
        }
        adapter.setEmptyView(R.layout.view_empty_list, recyclerView);

    }

    /**
     * A failed later page ends load-more, passing true. On page 1, an "empty" code shows the empty
     * view without a toast, and any other code shows the error view and toasts the message.
     */
    private void onRequestError(int page, ErrorInfo error) {
        String code = error.getCode();
        if (page > 1) {
            adapter.loadMoreEnd(true);
        } else {
            if ("empty".equals(code)) {
                adapter.setEmptyView(R.layout.view_empty_list, recyclerView);
            } else {
                adapter.setEmptyView(R.layout.view_error_list, recyclerView);
                Toast.makeText(context, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
