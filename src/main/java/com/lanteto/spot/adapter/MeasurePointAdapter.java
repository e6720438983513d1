/*
 * Backs a ListView with its own copy of measure points, one item_measure_point row each, showing
 * the point's name and its level followed by "dBm". A tap on a row's delete icon removes nothing;
 * it hands the row's position to the OnActionListener. release drops the listener and the points,
 * after which taps do nothing.
 */
package com.lanteto.spot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanteto.spot.R;

import java.util.ArrayList;
import java.util.List;

import measure.MeasurePoint;

/**
 * Rows of measure points: name, signal level and a delete action.
 */
public class MeasurePointAdapter extends BaseAdapter {
    public interface OnActionListener {
        void showActionDialog(int position);
    }

    public final Context context;
    public OnActionListener listener;
    public final List<MeasurePoint> points = new ArrayList<>();

    public MeasurePointAdapter(Context context, OnActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the given list, so later changes by the caller do not reach the adapter until setData
     * is called again.
     */
    public void setData(List<MeasurePoint> data) {
        points.clear();
        points.addAll(data);
        notifyDataSetChanged();
    }

    public void release() {
        listener = null;
        points.clear();
    }

    @Override
    public int getCount() {
        return points.size();
    }

    @Override
    public MeasurePoint getItem(int position) {
        return points.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. The delete listener is set again on every bind,
        // so a reused row reports its current position and not an old one.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_measure_point, null);
        MeasurePoint point = getItem(position);
        ((TextView) view.findViewById(R.id.tv_point_name)).setText(point.getMeasurePoint());
        ((TextView) view.findViewById(R.id.tv_point_rssi)).setText(point.getLevel() + "dBm");
        view.findViewById(R.id.iv_point_delete).setOnClickListener(v -> {
            if (listener != null) {
                listener.showActionDialog(position);
            }
        });
        return view;
    }
}
