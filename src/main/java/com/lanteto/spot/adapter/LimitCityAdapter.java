/*
 * Shows each restricted city of a LimitCity answer as one item_limit_city row with only its name;
 * the city code is not displayed.
 */
package com.lanteto.spot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanteto.spot.R;
import com.lanteto.spot.net.entity.LimitCity;

/**
 * The cities with driving restrictions, one name a row.
 */
public class LimitCityAdapter extends BaseQuickAdapter<LimitCity.DataBean, BaseViewHolder> {

    public LimitCityAdapter() {
        super(R.layout.item_limit_city);
    }

    @Override
    protected void convert(BaseViewHolder helper, LimitCity.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
    }
}
