/*
 * Shows the Wi-Fi state from a WifiStatusManager built over a WifiScanSource. The fragment
 * registers itself as listener when its view is created, asks for an update on every resume, and
 * stops listening when the view is destroyed. Each report replaces the network list, which is
 * sorted strongest first, and picks the connected network for the header; an empty list shows the
 * no-list panel instead. Rows and the three function entries only start other activities.
 */
package com.lanteto.spot.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanteto.spot.R;
import com.lanteto.spot.activity.HeadCleanActivity;
import com.lanteto.spot.activity.MeasureActivity;
import com.lanteto.spot.activity.SafeActivity;
import com.lanteto.spot.activity.SpeedActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import manager.WifiStatusManager;
import model.WifiStatusItem;
import model.WifiStatusReport;
import scan.WifiScanSource;

/**
 * The Wi-Fi tab: the connected network, the nearby networks of the last scan (a row opens the
 * signal measure for that network), and the entries to the speed test, safety check and junk clean.
 */
public class MainWifiFragment extends BackHandleFragment implements WifiStatusManager.UpdateListener {
    /** Icons by Strength value, from none to full. */
    public static final int[] STRENGTH_ICONS = {R.drawable.ic_wifi_strength_0, R.drawable.ic_wifi_strength_1,
            R.drawable.ic_wifi_strength_2, R.drawable.ic_wifi_strength_3, R.drawable.ic_wifi_strength_4};

    public TextView tvConnectName;
    public TextView tvConnectState;
    public ListView lvWifi;
    public View llWifiNolist;
    public TextView tvWifiNolist;
    /**
     * A new manager is created each time the view is created. The listener added then is removed
     * in onDestroyView, so reports stop reaching views that no longer exist.
     */
    public WifiStatusManager wifiStatusManager;
    /**
     * Holds the items of the last report in display order. The adapter reads it directly, so it
     * changes only in update, right before notifyDataSetChanged.
     */
    public final List<WifiStatusItem> wifiItems = new ArrayList<>();

    public final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return wifiItems.size();
        }

        @Override
        public WifiStatusItem getItem(int position) {
            return wifiItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_list, parent, false);
            }
            // The strength value indexes STRENGTH_ICONS, so it has to lie between 0 and 4.
            WifiStatusItem.AccessPoint ap = getItem(position).getAccessPoint();
            ((TextView) view.findViewById(R.id.tv_wifi_name)).setText(ap.getSsid());
            ((ImageView) view.findViewById(R.id.iv_wifi_strength))
                    .setImageResource(STRENGTH_ICONS[getItem(position).getSignal().getStrength().getValue()]);
            // Sends the row's SSID and BSSID to the measure screen. The listener is set on every
            // bind, so a reused row opens the network it now shows.
            view.setOnClickListener(v -> MeasureActivity.start(getActivity(), ap.getSsid(), ap.getBssid()));
            return view;
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_wifi, container, false);
        tvConnectName = root.findViewById(R.id.tv_connect_name);
        tvConnectState = root.findViewById(R.id.tv_connect_state);
        lvWifi = root.findViewById(R.id.lv_wifi);
        llWifiNolist = root.findViewById(R.id.ll_wifi_nolist);
        tvWifiNolist = root.findViewById(R.id.tv_wifi_nolist);
        lvWifi.setAdapter(adapter);
        root.findViewById(R.id.ll_funtion_speed).setOnClickListener(v -> startActivity(new Intent(getActivity(), SpeedActivity.class)));
        root.findViewById(R.id.ll_funtion_safe).setOnClickListener(v -> startActivity(new Intent(getActivity(), SafeActivity.class)));
        root.findViewById(R.id.ll_funtion_clean).setOnClickListener(v -> startActivity(new Intent(getActivity(), HeadCleanActivity.class)));
        wifiStatusManager = WifiStatusManager.create(new WifiScanSource(requireContext()));
        wifiStatusManager.addListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for fresh status each time the tab resumes; the result reaches update through the
        // registered listener.
        wifiStatusManager.update();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        wifiStatusManager.removeListener(this);
    }

    @Override
    public void update(WifiStatusReport report) {
        // The list is rebuilt from scratch on each report and then sorted by b.level - a.level.
        // For example, levels -40 and -70 give -70 - (-40) = -30, which puts -40 first. If several
        // items report a connection, the last one in report order becomes the header.
        wifiItems.clear();
        WifiStatusItem connected = null;
        for (WifiStatusItem item : report.getItems()) {
            wifiItems.add(item);
            if (item.getInfo().getConnection().isConnected()) {
                connected = item;
            }
        }
        // 信号强的在前
        Collections.sort(wifiItems, (a, b) -> b.getSignal().getLevel() - a.getSignal().getLevel());
        // With no connected item, the header shows the not-connected text and the disconnected
        // state.
        tvConnectName.setText(connected == null ? getString(R.string.wifi_not_connected) : connected.getAccessPoint().getSsid());
        tvConnectState.setText(connected == null ? R.string.wifi_state_disconnected : R.string.wifi_state_connected);
        // The empty panel shows only when the report had no items at all.
        llWifiNolist.setVisibility(wifiItems.isEmpty() ? View.VISIBLE : View.GONE);
        tvWifiNolist.setText(R.string.wifi_nolist);
        adapter.notifyDataSetChanged();
    }

    /** The tab keeps no state of its own that back would close. */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
