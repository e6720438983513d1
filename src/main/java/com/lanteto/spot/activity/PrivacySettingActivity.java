package com.lanteto.spot.activity;

import android.os.Bundle;
import android.widget.Switch;

import com.lanteto.spot.R;
import com.lanteto.spot.base.BaseActivity;

import util.TaskScheduler;

/**
 * Privacy settings: personalised recommendations and programmatic ads, each a switch kept in the
 * store (on until turned off).
 */
public class PrivacySettingActivity extends BaseActivity {
    public static final String KEY_PERSONALISE = "privacy_personalise";
    public static final String KEY_PROGRAMMATIC = "privacy_programmatic";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        initView();
        findViewById(R.id.iv_privacy_back).setOnClickListener(v -> finish());
        bindSwitch(R.id.lv_privacy_personalise, R.id.s_personalise, KEY_PERSONALISE);
        bindSwitch(R.id.lv_privacy_programmatic, R.id.s_programmatic, KEY_PROGRAMMATIC);
    }

    /** The switch shows the stored value and stores each change; a tap on its row toggles it. */
    public void bindSwitch(int rowId, int switchId, String key) {
        Switch s = findViewById(switchId);
        // The default is true, so a switch is on until it has once been stored off.
        s.setChecked(TaskScheduler.getBoolean(key, true));
        // The listener is attached after setChecked, so loading the stored value does not write it
        // back.
        s.setOnCheckedChangeListener((button, checked) -> TaskScheduler.putBoolean(key, checked));
        // toggle fires the checked-change listener, so a row tap is stored as well.
        findViewById(rowId).setOnClickListener(v -> s.toggle());
    }
}
