package com.lanteto.spot.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.azhon.appupdate.service.DownloadService;
import com.lanteto.spot.App;
import com.lanteto.spot.R;
import com.lanteto.spot.net.entity.VersionUpgrade;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import http.CommonParams;
import http.OnError;
import rxhttp.wrapper.param.RxHttp;

/**
 * Base of the app's activities: context, registration in App.activities, status bar, toasts and
 * the runtime-permission flow, and the update check.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * context and mContext both point to this activity.
     */
    public Context context;
    public Context mContext;
    public boolean created;
    /** Whether the close button may finish the screen. */
    public boolean canFinish = true;
    /**
     * The request code of the pending request. Only a result with this code reaches the callback.
     */
    public int permissionRequestCode;
    public PermissionCallback permissionCallback;

    public interface PermissionCallback {
        void onGranted();

        /** Returns true when it explains the request itself; the request is then not made. */
        boolean showRationale();

        void onDenied();
    }

    /**
     * Use this before touching the UI from an async callback.
     */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        // Registered here and removed in onDestroy, so App's list holds only activities that are
        // not yet destroyed.
        App.getInstance().addActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getInstance().removeActivity(this);
    }

    /** Colours the status bar like the title bars. */
    public void initStatusBar() {
        // setStatusBarColor exists from API 21. Older devices keep the theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    /**
     * setupStatusBar, initView, initBase and setupTitleBar all end up only colouring the status
     * bar.
     */
    public void setupStatusBar() {
        initStatusBar();
    }

    public void initView() {
        initStatusBar();
    }

    public void initBase() {
        initView();
    }

    public void setupTitleBar() {
        initStatusBar();
    }

    /** Called by a subclass once its views are bound. */
    public void afterBind() {
    }

    /** Called by a subclass once its views are set up: starts its scan. */
    public void onViewsReady() {
        // startScan does nothing here, so a subclass must override it for onViewsReady to have an
        // effect.
        startScan();
    }

    public boolean isBusy() {
        return false;
    }

    public void startScan() {
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showErrorMessage(String message) {
        showToast(message);
    }

    /**
     * Asks for the permissions not yet granted. All granted (now or later) gives onGranted, any
     * refused gives onDenied; a callback that shows its own rationale stops the request.
     */
    public void requestAppPermissions(int requestCode, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // True when the system suggests explaining any of the missing permissions.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        // With nothing missing, onGranted runs at once and nothing is stored. When a rationale is
        // due and showRationale returns true, no request is made and neither onGranted nor
        // onDenied follows.
        if (missing.isEmpty()) {
            callback.onGranted();
        } else if (!(rationale && callback.showRationale())) {
            // Only one request is tracked, and a new one replaces the callback of one still
            // pending.
            permissionRequestCode = requestCode;
            permissionCallback = callback;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for another code, or after the callback was used, are ignored.
        if (permissionCallback == null || requestCode != permissionRequestCode) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        // The callback is cleared before it is called, so it may start a new request.
        permissionCallback = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }

    /**
     * Asks the server whether a newer version than this package's exists and offers it. Only a
     * manual check says that the version is the newest or that the check failed.
     */
    public void checkUpdate(boolean manual) {
        // RxLife ties the request to this activity, so no result arrives after it is destroyed.
        RxHttp.PostAppApiForm("/wifi_api/upgrade")
                .addAll(CommonParams.get(false))
                .asResponse(VersionUpgrade.class)
                .as(RxLife.asOnMain(this))
                .subscribe(upgrade -> {
                    if (upgrade.isNeedUpgrade()) {
                        showUpdateDialog(upgrade);
                    } else if (manual) {
                        showMessage(getString(R.string.update_newest));
                    }
                }, (OnError) error -> {
                    // A check the user did not start stays silent on errors.
                    if (manual) {
                        showErrorMessage(getString(R.string.update_failed, error.getErrorMsg()));
                    }
                });
    }

    /** Accepting downloads the apk; a forced update has no way out and stays up while it downloads. */
    public void showUpdateDialog(VersionUpgrade upgrade) {
        boolean forced = upgrade.isForcedUpdate();
        // The positive button gets no listener here, because a builder listener always dismisses
        // the dialog. Its real listener is set after show, since getButton returns null before
        // that.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_title, upgrade.getVersionName()))
                .setMessage(upgrade.getDescription())
                .setCancelable(!forced)
                .setPositiveButton(R.string.update_now, null);
        if (!forced) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            startService(new Intent(this, DownloadService.class).putExtra(DownloadService.EXTRA_URL, upgrade.getApkUrl()));
            // A forced update keeps the dialog and disables the button, so the download service is
            // not started twice.
            if (forced) {
                view.setEnabled(false);
                ((Button) view).setText(R.string.update_downloading);
            } else {
                dialog.dismiss();
            }
        });
    }
}
