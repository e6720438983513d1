/*
 * Renders each postcode result with its postcode and a full address joined from province, city and
 * address. The first occurrence of the searched area text is coloured in the app's primary colour.
 */
package com.lanteto.spot.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanteto.spot.R;
import com.lanteto.spot.net.entity.ZipQuery;

/**
 * Postcode rows: the postcode and the area's address, with the searched area marked in it.
 */
public class QueryPostCodeAdapter extends BaseQuickAdapter<ZipQuery.DataBean.ContentlistBean, BaseViewHolder> {
    public final String area;

    public QueryPostCodeAdapter(String area) {
        super(R.layout.item_post_code);
        this.area = area;
    }

    @Override
    protected void convert(BaseViewHolder helper, ZipQuery.DataBean.ContentlistBean item) {
        String address = item.getProvince() + item.getCity() + item.getAddress();
        SpannableString text = new SpannableString(address);
        // A null or empty area skips the search, and indexOf gives -1 when the area is absent. For
        // example, area "朝阳" in "北京市北京市朝阳区" starts at 6, so the span covers characters 6 to 7.
        int start = area == null || area.isEmpty() ? -1 : address.indexOf(area);
        if (start >= 0) {
            int color = ContextCompat.getColor(helper.itemView.getContext(), R.color.colorPrimary);
            text.setSpan(new ForegroundColorSpan(color), start, start + area.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_post_number, item.getPostNumber())
                .setText(R.id.tv_address, text);
    }
}
