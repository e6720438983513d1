/*
 * Runs a timed, staged Wi-Fi check screen and then hands the gathered network details to
 * SafeResultActivity. onCreate builds safeBeans from the configured labels and delays, padded with
 * checkItems. It copies them into scanQueue, adds one entry each for the RSSI and detail
 * indicators, and starts the chain at step 0. Each handler message with what 1 marks one queued
 * step done and schedules the next step after that step's wait time. After the last step,
 * startFinishFlow is called; onFlowFinished opens the result screen and closes this one. The same
 * handler also stores the delay string that arrives as NetInfoUtil.MSG_DELAY.
 */
package com.lanteto.spot.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ad.nativeview.AdNativeManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanteto.spot.R;
import com.lanteto.spot.R2;
import com.lanteto.spot.bean.SafeBean;

import app.settings.ConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.NetInfoUtil;
import util.DimensionUtils;

public class SafeActivity extends BaseAdActivity {

    @BindView(R2.id.actionbar_title)
    TextView tvTitle;
    @BindView(R2.id.lv_safe)
    ListView lvSafe;
    @BindView(R2.id.iv_safe_anim_bg)
    ImageView ivAnimBg;
    @BindView(R2.id.iv_rssi_loading)
    ImageView ivRssiLoading;
    @BindView(R2.id.iv_rssi_complete)
    ImageView ivRssiDone;
    @BindView(R2.id.iv_detail_loading)
    ImageView ivDetailLoading;
    @BindView(R2.id.iv_detail_complete)
    ImageView ivDetailDone;
    @BindView(R2.id.fl_ad)
    FrameLayout flAd;

    public AdNativeManager adLoader;
    /**
     * Holds only the group-1 check rows, and the adapter lists only these, so the RSSI and detail
     * entries never appear as list rows.
     */
    public List<SafeBean> safeBeans;
    /**
     * Ordered steps driven by the handler: the same SafeBean objects as safeBeans, followed by one
     * group-2 and one group-3 entry. Marking a group-1 step done therefore changes the row the
     * adapter shows.
     */
    public List<SafeBean> scanQueue;
    /**
     * Filled by loadWifiInfo. netDelay starts empty and changes only when a delay message arrives,
     * so the result screen gets an empty string if no such message came first.
     */
    public int rssi;
    public String ssid, mac, ip, netDelay = "";

    /**
     * Default check labels. They are used when the config gives none, and to pad a shorter
     * configured list up to four entries. Arrays.asList gives a fixed-size list, so this list
     * itself cannot be appended to.
     */
    public static List<String> checkItems = Arrays.asList(
            "检查Arp是否异常",
            "检查WiFi是否存在泄密风险",
            "检查WiFi是否为虚假WiFi",
            "检查WiFi是否存在攻击风险");

    /**
     * Bound to the main looper, so step handling and the view updates below run on the UI thread.
     * Messages with what 1 carry the scanQueue index in arg1.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int stepidx = msg.arg1;
                int stepGroup = scanQueue.get(stepidx).getGroup();
                // Group 1 steps are the listed checks; groups 2 and 3, queued after them, drive the
                // separate RSSI and detail indicators.
                if (stepGroup == 1) {
                    scanQueue.get(stepidx).setDone(true);
                    adapter.notifyDataSetChanged();
                }else if(stepGroup == 2) {
                    ivRssiLoading.clearAnimation();
                    ivRssiLoading.setVisibility(View.GONE);
                    ivRssiDone.setVisibility(View.VISIBLE);
                }else if(stepGroup == 3) {
                    ivDetailLoading.clearAnimation();
                    ivDetailLoading.setVisibility(View.GONE);
                    ivDetailDone.setVisibility(View.VISIBLE);
                }

                // Example with four checks: scanQueue has six entries. Index 5 (detail) is the
                // last, so after it onScanComplete runs instead of scheduling index 6.
                if (stepidx < scanQueue.size() - 1) {
                    scheduleStep(stepidx + 1);
                } else {
                    onScanComplete();
                }
            } else if(msg.what == NetInfoUtil.MSG_DELAY){
                // The message object is cast to String. It is only stored here and passed on in
                // onFlowFinished.
                netDelay = (String) msg.obj;
            }
        }
    };

    /**
     * Reads safeBeans on every call, so notifyDataSetChanged after a step redraws each row with
     * its new done state.
     */
    public BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return safeBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return safeBeans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled: a new row gets a ViewHolder stored as its tag, and a reused row
            // reads it back. For that reason both branches below set the visibility of every view.
            if (convertView == null) {
                convertView = LayoutInflater.from(SafeActivity.this).inflate(R.layout.item_clean_list_view, viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(safeBeans.get(i).getName());
            if (safeBeans.get(i).isDone()) {
                // Clears any spinner animation a recycled row may still carry before hiding it.
                holder.ivLoading.clearAnimation();
                holder.ivLoading.setVisibility(View.GONE);
                holder.tvDone.setVisibility(View.VISIBLE);
            } else {
                holder.ivLoading.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(SafeActivity.this.mContext, R.anim.anim_rotate_niu);
                // A linear interpolator keeps the rotation at an even speed instead of easing in
                // and out.
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                holder.ivLoading.setAnimation(animation);
                holder.tvDone.setVisibility(View.GONE);
            }
            return convertView;
        }
    };

    @Override
    public void onFlowFinished() {
        super.onFlowFinished();
        // Passes the values captured by loadWifiInfo and the last delay received; finish then
        // removes this screen so back does not return to it.
        SafeResultActivity.startResult(this, ssid, rssi, ip, mac, netDelay);
        finish();
    }

    /**
     * Reads IP and MAC from NetInfoUtil, then RSSI and SSID from the current connection, stripping
     * angle brackets and double quotes from the SSID.
     */
    public final void loadWifiInfo() {
        ip = NetInfoUtil.getIp();
        mac = NetInfoUtil.getMac();
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = wm.getConnectionInfo();
        rssi = info.getRssi();
        ssid = info.getSSID().replace("<", "").replace(">", "").replace("\"","");
        List<WifiConfiguration> wifiCfgs = wm.getConfiguredNetworks();
        // the configured list can be null, e.g. while Wi-Fi is switched off
        if (wifiCfgs != null) {
            for(WifiConfiguration cfg : wifiCfgs){
                // When the reported SSID contains "unknown", the configured network with the same
                // network id supplies the name instead, stripped the same way.
                if(info.getNetworkId() == cfg.networkId && ssid.contains("unknown")){
                    ssid = cfg.SSID;
                    ssid = ssid.replace("<", "").replace(">", "").replace("\"","");
                }
            }
        }

        // handler is passed in; MSG_DELAY messages it receives set netDelay in handleMessage.
        NetInfoUtil.startScan(handler);
    }

    public final void onScanComplete() {
        startFinishFlow();
    }

    /**
     * The delay is the wait time of the step being scheduled, so each step's time passes before
     * that step is marked done. For example, step 0 with the default 2000 ms is marked done about
     * two seconds after onCreate.
     */
    public final void scheduleStep(int idx) {
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = idx;
        handler.sendMessageDelayed(message, scanQueue.get(idx).getWaittime());
    }

    @OnClick({R2.id.iv_back})
    public void onClickBack() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        ButterKnife.bind(this);
        initView();

        tvTitle.setText(getResources().getString(R.string.wifi_safe));
        adLoader = new AdNativeManager(this, flAd, 500);
        adLoader.loadAd();

        safeBeans = new ArrayList<>();

        List<String> items = ConfigManager.getInstance().getSafeItems();
        List<Integer> times = ConfigManager.getInstance().getSafeItemDelays();
        // A null or empty config list falls back to checkItems. A shorter list is padded in place
        // from checkItems, so a list of two labels gets the third and fourth defaults appended.
        if(items == null || items.size() == 0)
        {
            items = checkItems;
        }else if(items.size() < checkItems.size()){
            for(int i = items.size(); i < checkItems.size(); i++)
            {
                items.add(checkItems.get(i));
            }
        }
        for (int i = 0; i < items.size(); i++) {
            // Delays are matched to labels by index, and labels beyond the configured delays wait
            // 2000 ms. For example, three labels with delays [1000, 1500] wait 1000, 1500 and 2000
            // ms.
            long waittime = 2000;
            if(times != null && i < times.size())
            {
                waittime = times.get(i);
            }
            safeBeans.add(new SafeBean(items.get(i), waittime, 1));
        }
        // scanQueue must be complete before scheduleStep(0), because handleMessage compares the
        // index with its size to find the last step.
        scanQueue = new ArrayList<>();
        scanQueue.addAll(safeBeans);
        scanQueue.add(new SafeBean("rssi", 2));
        scanQueue.add(new SafeBean("detail", 3));
        lvSafe.setAdapter(adapter);

        Animation rotateUp = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_niu);
        LinearInterpolator lin = new LinearInterpolator();
        rotateUp.setInterpolator(lin);
        // The background spinner turns once every 1800 ms. The RSSI and detail spinners keep the
        // resource's duration until their steps clear them.
        rotateUp.setDuration(1800);
        ivAnimBg.setAnimation(rotateUp);

        Animation rotateUp2 = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_niu);
        LinearInterpolator lin2 = new LinearInterpolator();
        rotateUp2.setInterpolator(lin2);
        ivRssiLoading.setAnimation(rotateUp2);

        Animation rotateUp3 = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate_niu);
        LinearInterpolator lin3 = new LinearInterpolator();
        rotateUp3.setInterpolator(lin3);
        ivDetailLoading.setAnimation(rotateUp3);

        // Wi-Fi details are read once, before the chain starts; the first step then fires after
        // scanQueue.get(0)'s wait time.
        loadWifiInfo();
        scheduleStep(0);

        // These are the same 803 and 903 ids that SafeResultActivity posts in its result-ad event.
        mInsertId = 803;
        mFullId = 903;
        loadInsertAd();
        loadFullAd();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending step messages are dropped so no step touches the views after destroy; MSG_DELAY
        // messages are not removed here.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        adLoader.disable();
    }

    /**
     * Holds the three views of one list row. The done label gets a 20 dp success icon on its left;
     * setBounds is required because setCompoundDrawables draws with the drawable's bounds as
     * given.
     */
    public static class ViewHolder {
        @BindView(R2.id.tv_item_safe_text)
        TextView tvName;
        @BindView(R2.id.iv_item_safe_loading)
        ImageView ivLoading;
        @BindView(R2.id.tv_item_safe_complete)
        TextView tvDone;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            Drawable doneIc = view.getResources().getDrawable(R.mipmap.icon_title_success);
            doneIc.setBounds(0, 0, DimensionUtils.dpToPx(view.getContext(), 20.0F), DimensionUtils.dpToPx(view.getContext(), 20.0F));
            tvDone.setCompoundDrawables(doneIc, null, null, null);
        }
    }
}
