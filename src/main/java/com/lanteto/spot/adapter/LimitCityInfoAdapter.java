/*
 * Fills one item_limit_info row for each day of a CityLimitOtherInfo answer. Each of the five
 * strings goes straight into a text view, unformatted.
 */
package com.lanteto.spot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanteto.spot.R;
import com.lanteto.spot.net.entity.CityLimitOtherInfo;

/**
 * A city's restrictions, one day a row: date, weekday, restricted plate digits, hours and area.
 */
public class LimitCityInfoAdapter extends BaseQuickAdapter<CityLimitOtherInfo.DataBean, BaseViewHolder> {

    public LimitCityInfoAdapter() {
        super(R.layout.item_limit_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityLimitOtherInfo.DataBean item) {
        // Values appear exactly as sent; for example, a tail code of "不限行" is shown unchanged. The
        // area text goes into the view tvTrail.
        helper.setText(R.id.tvDate, item.getDate())
                .setText(R.id.tvWeek, item.getWeek())
                .setText(R.id.tvTailCode, item.getTailCode())
                .setText(R.id.tvTime, item.getTime())
                .setText(R.id.tvTrail, item.getArea());
    }
}
