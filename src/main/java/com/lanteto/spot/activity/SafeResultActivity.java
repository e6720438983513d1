/*
 * Shows the result of a Wi-Fi check: each check label marked as completed, the SSID, IP, MAC and
 * delay handed over by startResult, and a row of entries built from configured codes. The labels
 * come from the same config list as in SafeActivity, with the same checkItems fallback and
 * padding, so both screens list the same checks. Scan again reopens SafeActivity and closes this
 * screen. Leaving through back posts a result-ad event on EventBus when a display-ad place is
 * configured.
 */
package com.lanteto.spot.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanteto.spot.R;
import com.lanteto.spot.base.BaseActivity;
import com.lanteto.spot.bean.ResultAdBean;
import com.lanteto.spot.view.CleanFinishView;

import app.settings.ConfigManager;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import util.EventReporter;
import util.DimensionUtils;

import result.ResultEntryFactory;

public class SafeResultActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_ser_scan_again)
    TextView tvAgain;
    @BindView(R.id.lv_safe)
    ListView lvSafe;
    @BindView(R.id.tv_ssid)
    TextView tvSsid;
    @BindView(R.id.tv_net_delay)
    TextView tvNetDelay;
    @BindView(R.id.tv_ip)
    TextView tvIp;
    @BindView(R.id.tv_mac)
    TextView tvMac;
    @BindView(R.id.ll_entries)
    LinearLayout llEntry;
    @BindView(R.id.ll_bg_icon)
    LinearLayout llBgIcon;
    @BindView(R.id.clean_finish_view)
    CleanFinishView cleanFinishView;

    /**
     * Labels to show, all marked done. This may be the shared checkItems list when the config has
     * none.
     */
    public List<String> items;

    public ResultEntryFactory entryFactory;

    /**
     * onCreate reads the extras back under these same keys, so a key renamed here must be renamed
     * there too.
     */
    public static void startResult(Context context, String ssid, int rssi, String ip, String mac, String netDelay){
        Intent intent = new Intent(context, SafeResultActivity.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("rssi", rssi);
        intent.putExtra("ip", ip);
        intent.putExtra("mac", mac);
        intent.putExtra("netdelay", netDelay);
        context.startActivity(intent);
    }

    public BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SafeResultActivity.this).inflate(R.layout.item_clean_list_view, viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every row is shown finished: the spinner is hidden and the done label with its icon
            // is visible, whatever state a recycled row had.
            holder.tvName.setText(items.get(i));
            holder.ivLoading.setVisibility(View.GONE);
            holder.tvDone.setVisibility(View.VISIBLE);
            return convertView;
        }
    };

    @OnClick({R.id.iv_return_page})
    public void onClickBack(){
        onBackPressed();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_result);
        ButterKnife.bind(this);
        initView();

        tvTitle.setText(getResources().getString(R.string.wifi_safe));
        tvAgain.setText(getResources().getString(R.string.again_scan));


        items = ConfigManager.getInstance().getSafeItems();
        // Mirrors the fallback and padding in SafeActivity.onCreate; if the two drift apart, this
        // list no longer matches the checks that ran.
        if(items == null || items.size() == 0)
        {
            items = SafeActivity.checkItems;
        }else if(items.size() < SafeActivity.checkItems.size()){
            for(int i = items.size(); i < SafeActivity.checkItems.size(); i++)
            {
                items.add(SafeActivity.checkItems.get(i));
            }
        }
        lvSafe.setAdapter(adapter);

        String ssid = getIntent().getStringExtra("ssid");
        getIntent().getIntExtra("rssi", 0);
        String ip= getIntent().getStringExtra("ip");
        String mac= getIntent().getStringExtra("mac");
        String net = getIntent().getStringExtra("netdelay");
        // A missing extra yields null, which TextView.setText shows as empty text.
        tvSsid.setText(ssid);
        tvIp.setText(ip);
        tvMac.setText(mac);
        tvNetDelay.setText(net);

        // The factory needs this activity as its context and must exist before refreshEntries
        // builds views with it.
        entryFactory = new ResultEntryFactory(this);
        refreshEntries();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanFinishView.stopAnimation();
    }

    /**
     * Stops the finish animation, hides the background icon and rebuilds the entry row from
     * scratch, so a repeated call does not duplicate entries. Missing or empty config codes fall
     * back to codes 1 and 4.
     */
    public void refreshEntries() {

        cleanFinishView.stopAnimation();
        llBgIcon.setVisibility(View.GONE);

        llEntry.removeAllViews();
        List<Integer> entryCodes = ConfigManager.getInstance().getEntryCodes();
        if(entryCodes == null || entryCodes.size() == 0)
        {
            entryCodes = Arrays.asList(1, 4);
        }
        for (int i = 0; i < entryCodes.size(); i++) {
            // Each entry gets its code and the event id chosen by entryCode; with the default
            // codes 1 and 4, these ids are "1017" and "1034".
            llEntry.addView(entryFactory.createEntry(entryCodes.get(i), entryCode(entryCodes.get(i))));
        }
    }

    /**
     * Maps an entry type to an event id: 1 gives "1017", 3 gives "1033", and any other type, such
     * as 4, falls through to "1034".
     */
    public final String entryCode(int type){
        switch (type)
        {
            case 1:
                return "1017";
            case 3:
                return "1033";
        }
        return "1034";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A result-ad event is posted only when a display-ad place is set; the 803 and 903 ids
        // match those set in SafeActivity.
        if(ConfigManager.getInstance().getDisplayAdPlace() != 0) {
            // Whether video is preloaded and which delayed ad type to use are read from the config
            // at the moment back is pressed.
            boolean preloadVideo = ConfigManager.getInstance().isPreloadVideo();
            int adType = ConfigManager.getInstance().getDelayAdType();
            EventBus.getDefault().post(new ResultAdBean(adType, preloadVideo, true, 803, 903));
        }
    }

    @OnClick({R.id.tv_ser_scan_again})
    public void onClickAgain() {
        // Reports event "1016" before opening a new scan; finish removes this result, so the new
        // scan's result replaces it instead of stacking on top.
        EventReporter.onEvent(mContext, "1016");
        startActivity(new Intent(this, SafeActivity.class));
        finish();
    }

    /**
     * Holds one row's views. As in SafeActivity's holder, the done label gets a 20 dp success icon
     * on its left, sized by setBounds because setCompoundDrawables uses the bounds as given.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_clean_name)
        TextView tvName;
        @BindView(R.id.iv_clean_loading)
        ImageView ivLoading;
        @BindView(R.id.tv_clean_done)
        TextView tvDone;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            Drawable doneIc = view.getResources().getDrawable(R.mipmap.icon_title_success);
            doneIc.setBounds(0, 0, DimensionUtils.dpToPx(view.getContext(), 20.0F), DimensionUtils.dpToPx(view.getContext(), 20.0F));
            tvDone.setCompoundDrawables(doneIc, null, null, null);
        }
    }

}
