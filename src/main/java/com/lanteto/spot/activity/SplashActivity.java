/*
 * Runs the launch screen: it gates start-up on a stored privacy agreement, then starts push,
 * statistics and the OAID lookup, asks for runtime permissions once, preloads data and fetches
 * remote settings before deciding on a splash ad. checkAgreementAndInit is re-entered from
 * onCreate, from the agreement dialog and from the permission callbacks. On each pass the stored
 * "pro_agree" flag and permissionGranted pick the next step. Each path that reaches the ad
 * decision ends in startMainActivity, either at once or after scheduleJumpToMain pads the wait out
 * to adTimeout, measured from startTime.
 */
package com.lanteto.spot.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import ad.SplashAd;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.lanteto.spot.App;
import com.lanteto.spot.R;
import com.lanteto.spot.R2;
import com.lanteto.spot.base.BaseActivity;
import com.lanteto.spot.fragment.ProtocolFrgment;
import com.lanteto.spot.net.entity.AppSettings;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.message.PushAgent;

import app.settings.ConfigManager;

import data.Preloader;

import http.CommonParams;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import util.Logger;
import util.TaskScheduler;

import rxhttp.wrapper.param.RxHttp;

public class SplashActivity extends BaseActivity {


    static {
        // Default permission list. Being static, it is shared by every instance and keeps any
        // value onCreate later assigns for the rest of the process.
        requiredPermissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    }



    public static final String TAG = SplashActivity.class.getSimpleName();

    @BindView(R2.id.fl_ad)
    FrameLayout flAd;


    public static String[] requiredPermissions;

    public SharedPreferences preferences;


    public SplashAd splashAd;
    /**
     * Set in both permission callbacks, so the next pass through checkAgreementAndInit skips the
     * request instead of asking again.
     */
    public boolean permissionGranted = false;
    /**
     * Minimum time in milliseconds the splash stays up before a scheduled jump; onCreate replaces
     * this default.
     */
    public long adTimeout = 2000;
    /**
     * Wall-clock start captured in onCreate; scheduleJumpToMain subtracts it to find how much of
     * adTimeout is left.
     */
    public long startTime = 0;
    /**
     * Main-looper handler that carries the delayed jump, so startMainActivity runs on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        preferences = getSharedPreferences("share_pro", Context.MODE_PRIVATE);

        // The config value is in seconds and is capped at 5 s: 3 gives 3000 ms and 8 gives 5000
        // ms. A value of 0 makes every scheduled jump immediate.
        adTimeout = ConfigManager.getInstance().getSplashPicTimeout() * 1000L;
        if (adTimeout > 5000) {
            adTimeout = 5000;
        }
        startTime = System.currentTimeMillis();
        if (App.getInstance().isWhitelisted(ConfigManager.getInstance().getChannel())) {
            requiredPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        }

        checkAgreementAndInit();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
        // A null token clears every runnable and message on this handler, not just the jump.
        handler.removeCallbacksAndMessages(null);
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
    }


    /**
     * The agreed branch starts push and statistics, requests the OAID only when none is stored,
     * and writes a fresh random uuid on every call, including re-entries. Permissions are
     * requested only for non-whitelisted channels, when the app reports itself enabled and no
     * permission result has arrived yet. Otherwise preloading and the settings fetch begin.
     */
    public final void checkAgreementAndInit() {
        boolean isAgree = preferences.getBoolean("pro_agree", false);
        if (!isAgree) {
            // Without agreement nothing else starts; the dialog's confirm path calls back into
            // this method.
            showProtocolDialog();
        } else {

            PushAgent.getInstance(this).onAppStart();
            String oaid = TaskScheduler.getString("oaid", "");
            if (TextUtils.isEmpty(oaid)) {
                // The listener stores the result under the same "oaid" key read above.
                UMConfigure.getOaid(context, oaidListener);
            }
            String uuid = UUID.randomUUID().toString();
            TaskScheduler.putString("uuid", uuid);

            StatService.setAuthorizedState(this, true);
            StatService.start(this);


            boolean isWhitelisted = App.getInstance().isWhitelisted(ConfigManager.getInstance().getChannel());
            // Both the granted and the denied outcome set permissionGranted and re-enter, so a
            // denial does not block start-up.
            if (!isWhitelisted && App.getInstance().isEnabled() && !permissionGranted) {
                requestAppPermissions(111, new BaseActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        permissionGranted = true;
                        checkAgreementAndInit();
                    }

                    @Override
                    public boolean showRationale() {
                        return false;
                    }

                    @Override
                    public void onDenied() {
                        permissionGranted = true;
                        checkAgreementAndInit();
                    }
                }, requiredPermissions);
            } else {
                preloadData();
                fetchSettings();
            }

        }
    }


    /**
     * Runs Preloader.preload on an io-scheduler thread, off the UI thread; the result is not
     * observed.
     */
    private void preloadData() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                Preloader.preload(SplashActivity.this);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).delay(1, TimeUnit.SECONDS).subscribe();

    }

    /**
     * Posts the common parameters to the config endpoint. A non-null response replaces and
     * persists ConfigManager's settings before the ad decision. A network or parse error goes
     * straight to the ad decision with whatever settings ConfigManager already holds. Results
     * arrive on the main thread, where the ad view is touched.
     */
    public final void fetchSettings() {
        RxHttp.PostAppApiForm("/wifi_api/config")
                .addAll(CommonParams.get(true))
                .asResponse(AppSettings.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appSettings -> {
                            if (appSettings != null) {
                                ConfigManager.getInstance().setSettings(appSettings);
                                ConfigManager.getInstance().saveSettings(this);
                                //开始加载广告
                                showSplashAd();
                            }
                        }
                        , error -> {
                            showSplashAd();
                        });
    }


    /**
     * An exception here is swallowed, and the jump to main is scheduled in its place.
     */
    public final void showSplashAd() {
        try {
            // canShowSplashAd, using the settings just fetched, chooses between loading an ad into
            // flAd and the padded jump.
            if (ConfigManager.getInstance().canShowSplashAd(SplashAd.PLACE)) {
                splashAd = new SplashAd(this, flAd);
                splashAd.setListener(new SplashAd.Listener() {
                    @Override
                    public void onAdFinished() {

                        // A finished ad still waits out the rest of adTimeout.
                        scheduleJumpToMain();
                    }

                    @Override
                    public void onAdError(int code, String msg) {
                        ConfigManager.getInstance().reportAdError(code, msg);
                    }

                    @Override
                    public void onClose() {
                        // Closing the ad navigates at once, without the padding.
                        startMainActivity();
                    }
                });
                splashAd.load();
            } else {
                scheduleJumpToMain();
            }
        } catch (Exception e) {
            scheduleJumpToMain();
        }
    }


    /**
     * The delay is adTimeout minus the time since startTime, floored at zero. With adTimeout 3000
     * and 1200 ms elapsed, the jump waits 1800 ms; after 3500 ms it runs immediately.
     */
    public final void scheduleJumpToMain() {


        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - startTime;
        long delayTime;
        if (deltaTime > adTimeout) {
            delayTime = 0;
        } else {
            delayTime = adTimeout - deltaTime;
        }
        // onDestroy removes this callback, so it does not fire after the activity has finished.
        handler.postDelayed(() -> startMainActivity(), delayTime);
    }


    /**
     * Confirming stores "pro_agree" and re-enters checkAgreementAndInit, which now takes the
     * agreed branch. Cancelling closes the splash without starting anything.
     */
    public void showProtocolDialog() {
        ProtocolFrgment protocolFragment = new ProtocolFrgment();
        protocolFragment.setCallback(new ProtocolFrgment.ProtocolCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                // apply() updates the in-memory preferences immediately, so the getBoolean in the
                // re-entry already sees true.
                preferences.edit().putBoolean("pro_agree", true).apply();
                App.getInstance().initStatistics();
                checkAgreementAndInit();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                finish();

            }
        });
        protocolFragment.show(getSupportFragmentManager(), "alter");

    }

    /**
     * Stores the OAID under the key checked in checkAgreementAndInit, then calls
     * CommonParams.refresh and hands the id to StatService.
     */
    public OnGetOaidListener oaidListener = new OnGetOaidListener() {
        @Override
        public void onGetOaid(String oaid) {
            Logger.debug("onGetOaid", oaid);
            TaskScheduler.putString("oaid", oaid);
            CommonParams.refresh(SplashActivity.this);
            StatService.setOaid(SplashActivity.this, oaid);
        }
    };

    /**
     * Forwards a non-empty "action" extra from the launching intent to MainActivity, then finishes
     * so the splash leaves the back stack.
     */
    public final void startMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        String action = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("action", action);
        }
        startActivity(intent);

        // The fade transition is set after startActivity so it applies to this switch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

}
