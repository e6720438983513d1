/*
 * Settings screen with a notification switch and a link to privacy settings. onCreate shows the
 * stored show_notify flag, false by default, before it attaches the listener. Setting that initial
 * state therefore neither reports an event nor rewrites the flag. Each later toggle reports event
 * "1030" with "switch-on" or "switch-off", stores the flag and refreshes the notification through
 * NotifyManager.
 */
package com.lanteto.spot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanteto.spot.R;
import com.lanteto.spot.base.BaseActivity;

import notify.NotifyManager;

import util.EventReporter;
import util.TaskScheduler;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.s_notify)
    Switch sNotify;
    @BindView(R.id.lv_privacy_setting)
    LinearLayout lvPrivacySetting;

    private void onNotifySwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        String value = isChecked ? "switch-on" : "switch-off";
        EventReporter.report(mContext, "1030", value);
        TaskScheduler.putBoolean("show_notify", isChecked);
        NotifyManager.refreshNotify(this);
    }

    @OnClick({R.id.iv_return_page})
    public void onClickReturn(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();

        tvTitle.setText(getResources().getString(R.string.setting));

        boolean show = TaskScheduler.getBoolean("show_notify", false);
        sNotify.setChecked(show);
        sNotify.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> SettingActivity.this.onNotifySwitchChanged(compoundButton, isChecked));
    }

    @OnClick(R.id.lv_privacy_setting)
    public void onPrivacySettingLvClick(View view) {
        // Reports event "1096" before opening PrivacySettingActivity. This screen is not finished,
        // so back returns to it.
        EventReporter.onEvent(SettingActivity.this, "1096");
        startActivity(new Intent(SettingActivity.this, PrivacySettingActivity.class));
    }
}
