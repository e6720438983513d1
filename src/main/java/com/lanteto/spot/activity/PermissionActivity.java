/*
 * onCreate wires the back icon and makes all three rows open the same system settings page for
 * this app. onResume runs again on return from that page. It rewrites each status text from
 * checkSelfPermission, so a permission changed in settings shows as soon as the screen comes back.
 */
package com.lanteto.spot.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanteto.spot.R;
import com.lanteto.spot.base.BaseActivity;

/**
 * Whether the location, phone-state and storage permissions are granted; each row opens the
 * system settings of the app, and the states are read again on return.
 */
public class PermissionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        initView();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // The rows differ only in their view id. Each one opens the app details settings for this
        // package.
        for (int row : new int[]{R.id.lv_location, R.id.lv_phoneState, R.id.lv_readAndWrite}) {
            findViewById(row).setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null))));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showState(R.id.tv_ifOpen_location, Manifest.permission.ACCESS_FINE_LOCATION);
        showState(R.id.tv_ifOpen_phoneState, Manifest.permission.READ_PHONE_STATE);
        showState(R.id.tv_ifOpen_readAndWrite, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The permission counts as granted only on PERMISSION_GRANTED; any other result shows the
     * denied text.
     */
    public void showState(int textId, String permission) {
        boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        ((TextView) findViewById(textId)).setText(granted ? R.string.permission_granted : R.string.permission_denied);
    }
}
