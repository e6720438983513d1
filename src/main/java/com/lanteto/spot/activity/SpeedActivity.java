/*
 * Runs a network test screen that measures latency, then download, then upload, moving a gauge
 * pointer as it goes. One main-thread Handler drives it as a state machine. Each message code
 * polls its test every 100 ms and posts itself again until the test reports finished. Once the
 * delay result arrives, a configured download URL selects the HTTP tasks (codes 4 then 5).
 * Otherwise code 3 waits for DelayTest's server list and uses DownloadTest and UploadTest (codes 1
 * then 2). Both paths end in finishTest(), and onDestroy removes pending codes and cancels
 * transfers.
 */
package com.lanteto.spot.activity;

import android.animation.ObjectAnimator;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanteto.spot.R;

import app.settings.ConfigManager;

import java.text.DecimalFormat;
import java.util.List;

import util.NetInfoUtil;

import delay.DelayTest;

import speedtest.DownloadTest;
import speedtest.HttpDownloadTask;
import speedtest.HttpUploadTask;
import speedtest.UploadTest;

public class SpeedActivity extends BaseAdActivity{

    @BindView(R.id.tvToolBarTitle)
    TextView tvTitle;
    @BindView(R.id.tvSpeedTestDelay)
    TextView tvDelay;
    @BindView(R.id.ivSpeedTestDelay)
    ImageView ivDelay;
    @BindView(R.id.tvSpeedTestDownload)
    TextView tvDownload;
    @BindView(R.id.ivSpeedTestDownload)
    ImageView ivDownload;
    @BindView(R.id.tvSpeedTestUpload)
    TextView tvUpload;
    @BindView(R.id.tvSpeedTestSpeed)
    TextView tvSpeed;
    @BindView(R.id.tvSpeedTestUnit)
    TextView tvUnit;
    @BindView(R.id.tvSpeedTestCurrent)
    TextView tvCurrent;
    @BindView(R.id.ivSpeedTestUpload)
    ImageView ivUpload;
    @BindView(R.id.ivSpeedTestPointer)
    ImageView ivPointer;
    public DelayTest delayTest = null;
    /**
     * Built only in code 3 when servers exist, so these two stay null on the HTTP path or when no
     * server list arrives.
     */
    public DownloadTest downloadTest;
    public UploadTest uploadTest;
    /**
     * Set only on the HTTP path in the delay case; otherwise they stay null, which onDestroy
     * checks before cancelling.
     */
    public HttpDownloadTask downloadTask;
    public HttpUploadTask uploadTask;
    /**
     * Keeps up to two decimals and drops trailing zeros: 12.345678 becomes 12.35 and 5.0 becomes
     * 5. Only final results use it; live speeds are shown raw.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Bound to the main looper so every case updates views on the UI thread. onCreate also hands
     * it to NetInfoUtil.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 18 is the download full scale passed to updatePointer, so any speed of 18 or
                    // more pins the pointer at its end.
                    double downloadSpeed = downloadTest.getCurrentSpeed();
                    //旋转指针
                    updatePointer(downloadSpeed, 18);
                    tvSpeed.setText(downloadSpeed + "");
                    tvUnit.setText("Mb/s");
                    // Polls again after 100 ms, the same length as each pointer animation, so
                    // movements follow one another.
                    if (!downloadTest.isFinished()) {
                        handler.sendEmptyMessageDelayed(1, 100);
                    } else {
                        // A result of 0 counts as failure: the status asks the user to go back and
                        // nothing more is posted, so the upload never starts.
                        if (downloadTest.getResult() == 0) {
                            tvCurrent.setText("测速失败，请返回重试");
                            return;
                        }
                        ivDownload.clearAnimation();
                        ivDownload.setVisibility(View.GONE);
                        tvDownload.setText(decimalFormat.format(downloadTest.getResult()) + " Mbps");
                        // Returns the pointer to -135, the gauge's zero, so the upload readings
                        // start from the bottom.
                        ivPointer.setRotation(-135);
                        tvCurrent.setText("正在测试上传速度...");
                        uploadTest.start();
                        handler.sendEmptyMessageDelayed(2, 100);
                    }
                    break;
                case 2:
                    // Same polling as code 1, with 10 as the upload full scale.
                    double uploadSpeed = uploadTest.getCurrentSpeed();
                    //旋转指针
                    updatePointer(uploadSpeed, 10);
                    tvSpeed.setText(uploadSpeed + "");
                    tvUnit.setText("Mb/s");
                    if (!uploadTest.isFinished()) {
                        handler.sendEmptyMessageDelayed(2, 100);
                    } else {
                        if (uploadTest.getResult() == 0) {
                            tvCurrent.setText("测速失败，请返回重试");
                            return;
                        }
                        ivUpload.clearAnimation();
                        ivUpload.setVisibility(View.GONE);
                        tvUpload.setText(decimalFormat.format(uploadTest.getResult()) + " Mbps");
                        //结束测试
                        finishTest();
                    }
                    break;
                case 3:
                    if (!delayTest.isFinished()) {
                        handler.sendEmptyMessageDelayed(3, 100);
                    } else {
                        // With servers, they are ordered nearest-first and both tests get that
                        // same list. With no servers, the failure text is shown and polling stops.
                        if (delayTest.getServerList()!=null && delayTest.getServerList().size() != 0) {
                            List<List<String>> servers = getSortedServers();
                            downloadTest = new DownloadTest(servers);
                            uploadTest = new UploadTest(servers);
                            downloadTest.start();
                            handler.sendEmptyMessageDelayed(1, 100);
                        }else {
                            tvCurrent.setText("获取服务器失败，请返回重试");
                        }
                    }
                    break;
                case 4:
                    double downloadSpeed2 = downloadTask.getCurrentSpeed();
                    //旋转指针
                    updatePointer(downloadSpeed2, 18);
                    tvSpeed.setText(downloadSpeed2 + "");
                    tvUnit.setText("Mb/s");
                    if (!downloadTask.isFinished()) {
                        handler.sendEmptyMessageDelayed(4, 100);
                    } else {
                        ivDownload.clearAnimation();
                        ivDownload.setVisibility(View.GONE);
                        tvDownload.setText(decimalFormat.format(downloadTask.getResult()) + " Mbps");
                        ivPointer.setRotation(-135);
                        tvCurrent.setText("正在测试上传速度......");
                        uploadTask.start();
                        handler.sendEmptyMessageDelayed(5, 100);
                    }
                    break;
                case 5:
                    double uploadSpeed2 = uploadTask.getCurrentSpeed();
                    //旋转指针
                    updatePointer(uploadSpeed2, 10);
                    tvSpeed.setText(uploadSpeed2 + "");
                    tvUnit.setText("Mb/s");
                    if (!uploadTask.isFinished()) {
                        handler.sendEmptyMessageDelayed(5, 100);
                    } else {
                        ivUpload.clearAnimation();
                        ivUpload.setVisibility(View.GONE);
                        tvUpload.setText(decimalFormat.format(uploadTask.getResult()) + " Mbps");
                        //结束测试
                        finishTest();
                    }
                    break;
                case NetInfoUtil.MSG_DELAY:
                    ivDelay.clearAnimation();
                    ivDelay.setVisibility(View.GONE);
                    // msg.obj must be a String here; it is posted from outside through the handler
                    // given to NetInfoUtil.
                    tvDelay.setText((String) msg.obj);
                    // A speedtest config with a non-empty download URL picks the HTTP tasks. The
                    // return then skips the DelayTest fallback below.
                    if (ConfigManager.getInstance().getSpeedtest() != null) {
                        String url = ConfigManager.getInstance().getSpeedtest().getDownloadUrl();
                        if (!TextUtils.isEmpty(url)) {
                            //开始测试下载速度
                            downloadTask = new HttpDownloadTask(SpeedActivity.this, url, ConfigManager.getInstance().getSpeedtest().getDownloadCount());
                            uploadTask = new HttpUploadTask(SpeedActivity.this,
                                    ConfigManager.getInstance().getSpeedtest().getUploadUrl(),
                                    ConfigManager.getInstance().getSpeedtest().getUploadSize(),
                                    ConfigManager.getInstance().getSpeedtest().getUploadCount());
                            downloadTask.start();
                            tvCurrent.setText("正在测试下载速度......");
                            handler.sendEmptyMessageDelayed(4, 100);
                            return;
                        }
                    }

                    // Fallback when there is no config or no URL: code 3 waits for DelayTest's
                    // server list.
                    tvCurrent.setText("正在测试下载速度...");
                    handler.sendEmptyMessageDelayed(3, 100);
                    break;
            }


        }
    };
    /**
     * After the base class's own handling, it passes the three shown result strings to
     * SpeedResultActivity and finishes, so going back from the results skips this screen.
     */
    @Override
    public void onFlowFinished() {
        super.onFlowFinished();
        SpeedResultActivity.start(this, tvDelay.getText().toString(), tvDownload.getText().toString(), tvUpload.getText().toString());
        finish();
    }

    /**
     * Maps a speed onto a 270-degree sweep from -135 to 135, capped at full scale. For example,
     * current 9 with max 18 gives percent 0.5 and to = -135 + 135 = 0. Current 15 with max 10 is
     * capped at 1 and gives 135. Each animation starts from the pointer's current rotation.
     */
    public final void updatePointer(double current, float max) {
        float from = ivPointer.getRotation();
        double percent = current*1.0/max;
        if (percent > 1) {
            percent = 1;
        }
        float to = (float) (-135+270*percent);
        ObjectAnimator animation = ObjectAnimator.ofFloat(ivPointer, "rotation", from, to);
        animation.setDuration(100);
        animation.start();
    }

    public final void finishTest() {
        startFinishFlow();
    }

    @OnClick(R.id.viewBack)
    public void onClickBack() {
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed);
        ButterKnife.bind(this);
        setupStatusBar();
        tvTitle.setText(getResources().getString(R.string.speed));
        // Each of the three spinners gets its own Animation instance with a linear interpolator
        // for steady rotation. Each is cleared when its stage ends.
        Animation rotate = AnimationUtils.loadAnimation(context,
                R.anim.anim_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        ivDelay.setAnimation(rotate);

        Animation rotate2 = AnimationUtils.loadAnimation(context,
                R.anim.anim_rotate);
        LinearInterpolator lin2 = new LinearInterpolator();
        rotate2.setInterpolator(lin2);
        ivDownload.setAnimation(rotate2);

        Animation rotate3 = AnimationUtils.loadAnimation(context,
                R.anim.anim_rotate);
        LinearInterpolator lin3 = new LinearInterpolator();
        rotate3.setInterpolator(lin3);
        ivUpload.setAnimation(rotate3);

        ivPointer.setRotation(-135);

        // The delay test starts first. Its result arrives as NetInfoUtil.MSG_DELAY through the
        // handler registered below, and that message starts the rest of the flow.
        delayTest = new DelayTest();
        delayTest.start();
        tvCurrent.setText("正在测试网络延迟...");

        NetInfoUtil.initHandler(handler);

        // These are the same two codes SpeedResultActivity puts in its ResultAdBean. They are set
        // before both load calls.
        mInsertId = 804;
        mFullId = 904;
        loadInsertAd();
        loadFullAd();
    }

    /**
     * Orders servers nearest-first by distance from DelayTest's latitude and longitude, reading
     * index 1 and index 2 of each entry as latitude and longitude. For each i, it compares every
     * later j and swaps when i is farther. For example, distances 30, 10, 20 become 10, 30, 20 at
     * i = 0, then 10, 20, 30 at i = 1. The swaps use set on the list returned by getServerList.
     */
    public final List<List<String>> getSortedServers() {
        List<List<String>> servers = delayTest.getServerList();
        // 获取当前位置的经度和纬度
        double currentLatitude = delayTest.getLatitude();
        double currentLongitude = delayTest.getLongitude();
// 创建一个表示当前位置的Location对象
        Location currentLocation = new Location("Source");
        currentLocation.setLatitude(currentLatitude);
        currentLocation.setLongitude(currentLongitude);


        // With zero or one server the outer loop never runs and the list comes back unchanged.
        for (int i = 0; i < servers.size() - 1; i++) {
            for (int j = i + 1; j < servers.size(); j++) {
                List<String> serverA = servers.get(i);
                Location locationA = new Location("Dest");
                locationA.setLatitude(Double.parseDouble(serverA.get(1)));
                locationA.setLongitude(Double.parseDouble(serverA.get(2)));
                // distanceTo gives meters. Both distances are worked out again for each pair
                // because swaps keep changing what sits at i.
                double distance_a = currentLocation.distanceTo(locationA);
                List<String> serverB = servers.get(j);
                Location locationB = new Location("Dest");
                locationB.setLatitude(Double.parseDouble(serverB.get(1)));
                locationB.setLongitude(Double.parseDouble(serverB.get(2)));
                double distance_b = currentLocation.distanceTo(locationB);
                if (distance_a > distance_b) {
                    servers.set(i, serverB);
                    servers.set(j, serverA);
                }

            }
        }

        return servers;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending poll messages so no case touches views or tests after the activity is
        // destroyed.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        if (handler.hasMessages(4)) {
            handler.removeMessages(4);
        }
        if (handler.hasMessages(5)) {
            handler.removeMessages(5);
        }
        if (handler.hasMessages(3)) {
            handler.removeMessages(3);
        }
        // The delay result (201) of a DelayTest still running must not start the next tests: the
        // handler is taken back from NetInfoUtil, and a result already posted is removed.
        if (NetInfoUtil.handler == handler) {
            NetInfoUtil.initHandler(null);
        }
        handler.removeMessages(NetInfoUtil.MSG_DELAY);
        // The transfer tasks of both paths are cancelled; DelayTest ends by itself.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        if (uploadTask != null) {
            uploadTask.cancel();
        }
        if (downloadTest != null) {
            downloadTest.cancel();
        }
        if (uploadTest != null) {
            uploadTest.cancel();
        }
    }
}
