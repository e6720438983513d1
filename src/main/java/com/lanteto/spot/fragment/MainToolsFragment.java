/*
 * Builds the tools tab from a fixed layout and routes the four row clicks through one handler that
 * picks the screen from the clicked view's id.
 */
package com.lanteto.spot.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanteto.spot.R;
import com.lanteto.spot.activity.ToolsLimitCityActivity;
import com.lanteto.spot.activity.ToolsQueryActivity;

public class MainToolsFragment extends BaseFragment {

    @BindView(R.id.ll_phone)
    LinearLayout llPhone;

    @BindView(R.id.ll_ip)
    LinearLayout llIp;

    @BindView(R.id.ll_post)
    LinearLayout llPost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container is passed as null, and inflateLayout reuses rootView if it already exists.
        inflateLayout(inflater, R.layout.fragment_main_tools, null);
        return rootView;
    }

    @OnClick({R.id.ll_phone, R.id.ll_ip, R.id.ll_post, R.id.ll_limit})
    public void onClick(View view) {
        // A fresh Intent per click, so extras from an earlier click never carry over.
        Intent intent = new Intent();
        switch (view.getId()) {
            // The three query rows share ToolsQueryActivity and differ only in the query_type
            // extra: phone 2, ip 1, post 3; the limit row opens ToolsLimitCityActivity with no
            // extra.
            case R.id.ll_phone:
                intent.setClass(getActivity(), ToolsQueryActivity.class);
                intent.putExtra("query_type", 2);
                break;
            case R.id.ll_ip:
                intent.setClass(getActivity(), ToolsQueryActivity.class);
                intent.putExtra("query_type", 1);
                break;
            case R.id.ll_post:
                intent.setClass(getActivity(), ToolsQueryActivity.class);
                intent.putExtra("query_type", 3);
                break;
            case R.id.ll_limit:
                intent.setClass(getActivity(), ToolsLimitCityActivity.class);
                break;
        }
        // Any other id would start an Intent with no target class; only the four bound ids reach
        // here.
        startActivity(intent);
    }
}
