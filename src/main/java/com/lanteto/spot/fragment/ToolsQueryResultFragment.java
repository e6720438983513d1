/*
 * Shows a phone-number or IP lookup result as a list. loadData reads the type and value from the
 * fragment arguments, runs initView, and then calls query, which posts a form request whose
 * endpoint depends on the type. A successful body goes through showResult to fillEntries, which
 * builds label and value rows for the adapter. A failure goes to showError, which swaps in an
 * empty or error layout. Callbacks arrive on the main thread and stop with this fragment's
 * lifecycle through RxLife.
 */
package com.lanteto.spot.fragment;

import com.rxjava.rxlife.RxLife;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanteto.spot.R;
import com.lanteto.spot.adapter.QueryResultAdapter;
import com.lanteto.spot.bean.QueryEntity;
import com.lanteto.spot.bean.QueryResultBody;

import http.ErrorInfo;
import http.OnError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.EventReporter;

import rxhttp.wrapper.param.RxHttp;

public class ToolsQueryResultFragment  extends BaseLazyFragment {

    @BindView(R.id.tv_query_title)
    TextView tvQueryTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in initView, and the result and error paths both use it, so initView must run before
     * query.
     */
    public QueryResultAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tools_query_result;
    }

    /**
     * Expects arguments to be set. A missing query_type reads as 0, which matches no branch in
     * query, so no request is made and the list stays without rows.
     */
    @Override
    public void loadData() {
        Bundle arguments = getArguments();
        int type = arguments.getInt("query_type");
        String value = arguments.getString("query_value");
        initView();
        query(type, value);
    }

    public final void initView(){
        tvQueryTitle.setText("查询结果");

        adapter = new QueryResultAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Type 2 posts the value as phone to tool_api/phoneArea and type 1 posts it as ip to
     * tool_api/ipArea, each after reporting its own analytics event. Any other type leaves url
     * null, so the method returns with no request.
     */
    public final void query(int type, String value){
        String url = null;
        Map<String, String> params = new ArrayMap<>();
        // 手机号查询
        if (type == 2) {
            EventReporter.onEvent(context, "1100");
            params.put("phone", value);
            url = "tool_api/phoneArea";
        }
        // IP查询
        else if (type == 1) {
            EventReporter.onEvent(context, "1101");
            params.put("ip", value);
            url = "tool_api/ipArea";
        }


        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The OnError-typed lambda receives an ErrorInfo rather than a raw Throwable, which is the
        // type showError reads its code and message from.
        RxHttp.PostAppApiForm(url)
                .addAll(params)
                .asResponse(QueryResultBody.class)
                .as(RxLife.asOnMain(this))
                .subscribe(body->this.showResult(type, value, body), (OnError) error->showError(error));
    }

    private void showResult(int type, String value, QueryResultBody body) {
        if (body != null) {
            fillEntries(type, value, body);
        } else {
            adapter.setEmptyView(R.layout.view_empty, recyclerView);
        }
    }

    /**
     * A code of "empty" shows the empty layout with no toast. Any other code, null included, shows
     * the load-error layout and toasts the message.
     */
    private void showError(ErrorInfo e) {
        if ("empty".equals(e.getCode())) {
            adapter.setEmptyView(R.layout.view_empty, recyclerView);
        } else {
            adapter.setEmptyView(R.layout.view_load_error, recyclerView);
            Toast.makeText(context, e.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For type 2 the carrier label comes from body.getType(): "1" to "3" each pick a name, and
     * anything else, null included, keeps the unknown label. Type 1 takes the carrier text from
     * the body as is. Any type other than 1 or 2 yields an empty list.
     */
    public final void fillEntries(int type, String value, QueryResultBody body) {
        List<QueryEntity> entities = new ArrayList<>();

        if (type == 2) {
            // 运营商   1：移动 2： 联通 3：电信
            String isp = "未知";
            if ("1".equals(body.getType())) {
                isp = "中国移动";
            } else if ("2".equals(body.getType())) {
                isp = "中国联通";
            } else if ("3".equals(body.getType())) {
                isp = "中国电信";
            }
            entities.add(new QueryEntity("省份:", body.getProv()));
            entities.add(new QueryEntity("城市:", body.getCity()));
            entities.add(new QueryEntity("运营商:",isp));
            entities.add(new QueryEntity("区号:", body.getAreaCode()));

        }

        if (type == 1) {
            entities.add(new QueryEntity("国家:", body.getCountry()));
            entities.add(new QueryEntity("省份:", body.getRegion()));
            entities.add(new QueryEntity("城市:", body.getCity()));
            entities.add(new QueryEntity("运营商:", body.getIsp()));
        }

        // Replaces the adapter's rows rather than appending to them, so a repeat query shows only
        // the latest result.
        adapter.setNewData(entities);

    }
}
