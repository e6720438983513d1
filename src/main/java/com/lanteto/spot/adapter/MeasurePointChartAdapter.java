/*
 * Backs a list of check boxes, one for each measure point, and keeps a map from list position to
 * checked state. After each setData, every point starts checked. Each change of a box writes the
 * map and passes the whole map to the listener; this is the same map object the adapter keeps
 * changing, not a snapshot.
 */
package com.lanteto.spot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lanteto.spot.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import measure.MeasurePoint;

/**
 * Check boxes that choose the measure points drawn in the chart; all start checked. The map keys
 * are positions in the list given to setData.
 */
public class MeasurePointChartAdapter extends BaseAdapter {
    public interface OnPointCheckedListener {
        void onCheckedChanged(Map<Integer, Boolean> checked);
    }

    public final Context context;
    public final OnPointCheckedListener listener;
    public final List<MeasurePoint> points = new ArrayList<>();
    public final Map<Integer, Boolean> checked = new HashMap<>();

    public MeasurePointChartAdapter(Context context, OnPointCheckedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<MeasurePoint> data) {
        points.clear();
        points.addAll(data);
        // Clearing the map and refilling it with true resets earlier choices; for example, three
        // points give {0=true, 1=true, 2=true}.
        checked.clear();
        for (int i = 0; i < points.size(); i++) {
            checked.put(i, true);
        }
        notifyDataSetChanged();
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
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_measure_chart_point, null);
        CheckBox box = view.findViewById(R.id.cb_point);
        // The old listener must be removed before setChecked. Otherwise restoring a recycled box's
        // state would fire the previous row's listener and write a wrong entry into the map.
        box.setOnCheckedChangeListener(null);
        box.setText(getItem(position).getMeasurePoint());
        // Boolean.TRUE.equals reads a missing key as unchecked instead of failing when a null is
        // unboxed.
        box.setChecked(Boolean.TRUE.equals(checked.get(position)));
        box.setOnCheckedChangeListener((button, isChecked) -> {
            checked.put(position, isChecked);
            listener.onCheckedChanged(checked);
        });
        return view;
    }
}
