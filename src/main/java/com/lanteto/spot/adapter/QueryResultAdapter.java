/*
 * Shows each QueryEntity of a phone or IP look-up as one item_query_result row, with its label and
 * value in two text views.
 */
package com.lanteto.spot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanteto.spot.R;
import com.lanteto.spot.bean.QueryEntity;

/**
 * The label/value rows of a phone or IP look-up.
 */
public class QueryResultAdapter extends BaseQuickAdapter<QueryEntity, BaseViewHolder> {

    public QueryResultAdapter() {
        super(R.layout.item_query_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryEntity item) {
        helper.setText(R.id.tv_label, item.getLabel())
                .setText(R.id.tv_value, item.getValue());
    }
}
