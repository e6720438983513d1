/*
 * Lists the stored measurement points for one ssid and bssid and lets the user delete one through
 * a dialog. setArguments stores ssid and bssid, and onCreateView then creates the adapter and
 * loads the points. The adapter calls showActionDialog with a row position, and choosing delete
 * removes that point from the store. The fragment then asks the hosting MeasureActivity to refresh
 * its fragments. The adapter is released when the fragment is destroyed.
 */
package com.lanteto.spot.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanteto.spot.R;
import com.lanteto.spot.activity.MeasureActivity;
import com.lanteto.spot.adapter.MeasurePointAdapter;

import measure.MeasurePoint;
import measure.MeasurePointStore;

import java.util.List;
import java.util.Objects;

import util.EventReporter;

public class MeasureListFragment extends BaseFragment implements MeasurePointAdapter.OnActionListener {

    @BindView(R.id.llNolist)
    LinearLayout llNolist;
    @BindView(R.id.lvPointList)
    ListView lvPoint;

    public MeasurePointStore repository;
    public String ssid;
    public String bssid;
    public MeasurePointAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflateLayout(inflater, R.layout.fragment_activity_list, null);
        repository = MeasurePointStore.getInstance();

        // 加载测量点列表
        adapter = new MeasurePointAdapter(getActivity(), this);
        lvPoint.setAdapter(adapter);
        loadPoints();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is only created in onCreateView, so it is null here if the view was never
        // created.
        adapter.release();
    }

    /**
     * Null or empty results only show the no-list view and leave the adapter's data as it was.
     */
    public void loadPoints() {
        List<MeasurePoint> points = repository.getPoints(ssid, bssid);
        if (points == null || points.size() == 0) {

            llNolist.setVisibility(View.VISIBLE);
        } else {
            llNolist.setVisibility(View.GONE);

            adapter.setData(points);
        }
    }

    @Override
    public void showActionDialog(final int position) {
        // Both cancel and back close the dialog with no change; only delete removes the point.
        final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.Transparency_Dialog).create();
        View view = View.inflate(getContext(), R.layout.dialog_normal, null);
        dialog.setView(view);
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dialog.cancel());
        view.findViewById(R.id.tvBack).setOnClickListener(v -> dialog.cancel());
        view.findViewById(R.id.tvDelete).setOnClickListener(v -> deletePoint(position, dialog, v));

        // Throws if the dialog has no window, before anything is shown.
        Window dialogWindow = Objects.requireNonNull(dialog.getWindow());
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);

        dialog.show();
    }

    /**
     * Records the delete event, then removes the point at the given adapter position. The host
     * must be a MeasureActivity, or the cast throws.
     */
    private void deletePoint(int position, AlertDialog dialog, View v) {
        EventReporter.onEvent(context, "1020");

        repository.removePoint(adapter.getItem(position));
        ((MeasureActivity) getActivity()).refreshFragments();
        dialog.dismiss();
    }

    /**
     * The bundle must not be null, and the ssid and bssid must be set before onCreateView loads
     * the points.
     */
    @Override
    public void setArguments(@Nullable Bundle arguments) {
        super.setArguments(arguments);
        ssid = arguments.getString("ssid");
        bssid = arguments.getString("bssid");
    }
}
