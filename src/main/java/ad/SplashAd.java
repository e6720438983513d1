/*
 * load looks up the config of place 100 and hands its code id to loadGdtSplashAd or
 * loadCsjSplashAd. Any other platform type ends the flow at once through finish. Every SDK
 * callback ends in one of error, finish or close, and all three check the shared ended flag, so
 * the listener hears only the first outcome. destroy sets that flag without calling the listener,
 * drops the listener and empties the container, so callbacks that arrive late change nothing.
 */
package ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.lanteto.spot.net.entity.AdInfo;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import ad.nativeview.SdkInitializer;
import app.settings.ConfigManager;
import util.EventReporter;
import util.Logger;

/**
 * 开屏广告：按 100 号广告位的平台（1 优量汇，2/50 穿山甲）加载开屏广告放进容器。
 * 一定以 onAdFinished（没有广告或出错，出错时先回调 onAdError）或 onClose（广告展示后被点击、
 * 跳过或倒计时结束）之一结束，且只回调一次。
 */
public class SplashAd {

    public static final String TAG = "测试--SplashAd";
    public static final int PLACE = 100;
    /**
     * Time limit given to both SDK load calls.
     */
    public static final int TIMEOUT = 3500;

    public Activity activity;
    public ViewGroup container;
    public Listener listener;
    public SplashAD gdtSplashAd;
    public CSJSplashAd csjSplashAd;
    /**
     * Set by the first call to finish, close or destroy. After that, every later finish, close or
     * error call skips its listener call.
     */
    public boolean ended = false;

    public interface Listener {
        void onAdFinished();

        void onAdError(int code, String msg);

        void onClose();
    }

    public SplashAd(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        // Platform type 1 goes to loadGdtSplashAd, and 2 or 50 to loadCsjSplashAd. Any other type,
        // such as 3, calls finish straight away, so the listener gets onAdFinished without any
        // load.
        AdInfo adInfo = ConfigManager.getInstance().getAdInfo(PLACE);
        String codeId = adInfo.getCodeId();
        Logger.debug(TAG, adInfo.getPlatformType() + "--codeId: " + codeId);
        if (adInfo.getPlatformType() == 1) {
            loadGdtSplashAd(codeId);
        } else if (adInfo.getPlatformType() == 2 || adInfo.getPlatformType() == 50) {
            loadCsjSplashAd(codeId);
        } else {
            finish();
        }
    }

    public final void loadGdtSplashAd(String codeId) {
        gdtSplashAd = new SplashAD(activity, codeId, new SplashADListener() {
            @Override
            public void onADPresent() {
                EventReporter.report(activity, "1070", "show");
            }

            @Override
            public void onADClicked() {
                EventReporter.report(activity, "1070", "adclick");
            }

            @Override
            public void onADDismissed() {
                close();
            }

            @Override
            public void onNoAD(AdError error) {
                error(error.getErrorCode(), error.getErrorMsg());
            }
        }, TIMEOUT);
        // Fetches the ad and shows it in the container in one call, so this path has no separate
        // render step like the CSJ one.
        gdtSplashAd.fetchAndShowIn(container);
    }

    public final void loadCsjSplashAd(String codeId) {
        // Asks for an image of 1080 × 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(1080, 1920)
                .build();
        TTAdNative adNative = SdkInitializer.getAdManager().createAdNative(activity);
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadFail(CSJAdError error) {
                error(error.getCode(), error.getMsg());
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // 页面已关闭时不再展示
                if (ended || activity.isFinishing()) {
                    return;
                }
                // Kept so that destroy can drop the reference.
                csjSplashAd = ad;
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        EventReporter.report(activity, "1070", "show");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        EventReporter.report(activity, "1070", "adclick");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        close();
                    }
                });
                // Clears the container first, so only the splash view is in it.
                container.removeAllViews();
                container.addView(ad.getSplashView());
            }
        }, TIMEOUT);
    }

    public final void error(int code, String msg) {
        Logger.debug(TAG, "load error : " + code + ", " + msg);
        // A load failure before the end gives onAdError and then onAdFinished from finish. A
        // failure after close or destroy gives neither.
        if (!ended && listener != null) {
            listener.onAdError(code, msg);
        }
        finish();
    }

    /** 没有广告可展示：交给页面按最短停留时间离开。 */
    public final void finish() {
        if (ended) return;
        ended = true;
        if (listener != null) listener.onAdFinished();
    }

    /** 广告展示结束：页面立即离开。 */
    public final void close() {
        if (ended) return;
        ended = true;
        if (listener != null) listener.onClose();
    }

    public void destroy() {
        // Unlike finish and close, no listener method is called here.
        ended = true;
        listener = null;
        container.removeAllViews();
        gdtSplashAd = null;
        csjSplashAd = null;
    }
}
