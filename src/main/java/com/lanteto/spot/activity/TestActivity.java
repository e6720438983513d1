/*
 * Debug screen that lists 5 GHz channels with a signal level for each. onCreate builds a
 * WifiStatusManager over a scan source, registers this activity as its listener and asks for one
 * update. Each report replaces statusItems with the items the report's own filter accepts.
 * resolveStatus then picks, for each channel, the strongest signal among unconnected items whose
 * range covers that channel's frequency, and the reversed level is printed per line.
 */
package com.lanteto.spot.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import band.WifiBand;
import band.WifiChannel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanteto.spot.App;
import com.lanteto.spot.R;
import com.lanteto.spot.R2;
import com.lanteto.spot.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import manager.WifiStatusManager;

import model.Strength;
import model.WifiStatusItem;
import model.WifiStatusReport;

import scan.WifiScanSource;

public class TestActivity extends BaseActivity implements WifiStatusManager.UpdateListener {
    @BindView(R2.id.tv_content)
    TextView tvContent;
    public WifiStatusManager wifiStatusManager;
    public List<WifiChannel> channels;
    public List<WifiStatusItem> statusItems;

    /**
     * Bound to tv_about by TestActivity_ViewBinding; the toast includes the app channel.
     */
    @OnClick
    public void onClickAbout(View view) {
        Toast.makeText(context, "当前版本：1.1.2 (" + App.getInstance().getChannel() + ")", Toast.LENGTH_LONG).show();
    }

    /**
     * Bound to tv_check_update by the view binding.
     */
    @OnClick
    public void onCheckUpdate(View view) {
        // Any exception from BaseActivity.checkUpdate becomes a failure toast.
        try {
            checkUpdate(true);
        } catch (Exception e) {
            Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        channels = new ArrayList<>();
        statusItems = new ArrayList<>();
        wifiStatusManager = WifiStatusManager.create(new WifiScanSource(this));
        wifiStatusManager.addListener(this);
        wifiStatusManager.update();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener registered in onCreate.
        wifiStatusManager.removeListener(this);
    }

    /**
     * Signals from connected items are ignored and the maximum starts at 0, so no match yields
     * Strength.fromValue(0). For example, in-range unconnected values 2 and 3 plus a connected 4
     * give fromValue(3).
     */
    public final Strength resolveStatus(WifiChannel channel) {
        int maxStrength = 0;
        for (WifiStatusItem item : statusItems) {
            if (item.getSignal().inRange(channel.getFrequency())) {
                if (!item.getInfo().getConnection().isConnected()) {
                    int strength = item.getSignal().getStrength().getValue();
                    if (strength > maxStrength) {
                        maxStrength = strength;
                    }
                }
            }
        }
        return Strength.fromValue(maxStrength);
    }

    @Override
    public void update(WifiStatusReport result) {
        // Clearing first keeps items from an earlier report out of this one.
        statusItems.clear();
        channels = WifiBand.GHZ5.getChannels().getList();
        for (WifiStatusItem item : result.getItems()) {
            if (result.getFilter().getCriteria().matches(item.getKey())) {
                statusItems.add(item);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < channels.size(); i++) {
            Strength status = resolveStatus(channels.get(i));
            status = Strength.reverse(status);
            sb.append(channels.get(i).getChannel()).append(":").append(status.name()).append("\n");
        }
        tvContent.setText(sb.toString());
    }
}
