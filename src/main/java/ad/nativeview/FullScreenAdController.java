/*
 * Loads and shows one full-screen video ad for a configured ad position. The position's platform
 * type chooses the path: a RewardVideoAD request, or a full-screen request through TTAdNative,
 * either direct or with a mediation slot. loadAd checks the interval and count limits from
 * ConfigManager, then builds the request. The SDK callbacks store the ad and set adReady, and when
 * isLoad is true they call showAd at once. showAd checks the limits again, records the show time
 * and count, plays the ad and clears adReady. CloseListener tells the caller to move on: on close,
 * on load errors, and whenever showAd cannot play.
 */
package ad.nativeview;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.lanteto.spot.net.entity.AdInfo;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

import util.EventReporter;
import util.Logger;
import util.TaskScheduler;
import app.settings.ConfigManager;

/**
 * 全屏视频广告
 */
public class FullScreenAdController {

    /**
     * Created from the activity in initAdNative; every full-screen and mediation request goes
     * through it.
     */
    public TTAdNative adNative;
    /**
     * 当前广告位
     */
    public int adPosition = 0;

    /**
     * Holds the loaded full-screen ad until the next load or release() destroys it. showAd clears
     * adReady afterwards, so each loaded ad plays at most once.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Context for the reward-video object, event reports and showing. release() sets it to null,
     * so initAdNative must run again before another load or show.
     */
    public Activity activity;

    /**
     * Lets the downloading message be logged only once per download; onIdle resets it so the next
     * download logs again.
     */
    public boolean downloadActiveShown = false;

    /**
     * true表示模板渲染，需要设置期望的广告尺寸
     */
    public boolean expressMode = true;

    /**
     * Single listener, replaced by setCloseListener. It is called after a shown ad closes, on load
     * errors that are not cancelled, and whenever showAd refuses or cannot play.
     */
    public CloseListener closeListener;
    /**
     * Set by loadAd from ConfigManager for adPosition. showAd reads its limits and platform type,
     * so loadAd must have run at least once before showAd.
     */
    public AdInfo adInfo;
    public RewardVideoAD rewardVideoAd; // 激励视频广告
    /**
     * Set true by onADLoad on the reward path and by onFullScreenVideoCached on the full-screen
     * path. It is set false when a new full-screen ad arrives, after a full-screen show, and by
     * cancel().
     */
    public boolean adReady = false;
    /**
     * Set by cancel(): answers of the request still running are dropped, so nothing is kept or
     * auto-shown. The next loadAd clears it.
     */
    public boolean cancelled = false;

    /**
     * Binds to the activity and creates the loader at once, so a load may start right after
     * construction.
     */
    public FullScreenAdController(Activity activity) {
        initAdNative(activity);
    }

    /**
     * 保存Activity并创建TTAdNative对象
     */
    public void initAdNative(Activity activity) {
        // Calling again swaps both the activity and the loader; an ad already held in
        // fullScreenVideoAd is left as it is.
        this.activity = activity;
        //step2:创建TTAdNative对象
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }

    /**
     * 加载广告 第一个参数表示了是否需要自动播放   true--加载成功自动播放
     */
    public void loadAd(final boolean isLoad, int adPoi) {
        // Position and flag are reset before anything else, so the callbacks of this request see
        // the new position and are not dropped by an earlier cancel().
        adPosition = adPoi;
        cancelled = false;
        adInfo = ConfigManager.getInstance().getAdInfo(adPosition);
        //先看此广告是否可以展示，因为有间隔
        if (!ConfigManager.getInstance().canPlayVideo("" + adPosition, adInfo.getIntervalShow())) {
            return;
        }
        //再看此广告是否可以展示，因为有次数限制
        if (adInfo.getMaxCount() <= ConfigManager.getInstance().getCount(adPosition)) {
            return;
        }
        String codeId = adInfo.getCodeId();
        // Type 1 turns an empty code id into an empty string and type 2 turns it into "0". Type 50
        // passes codeId as it is, and any other type requests nothing. Example: type 2 with an
        // empty id requests code id "0".
        if (adInfo.getPlatformType() == 1) {
            codeId = TextUtils.isEmpty(codeId) ? "" : codeId;
            loadRewardVideoAd(codeId, isLoad);
        } else if (adInfo.getPlatformType() == 2) {
            codeId = TextUtils.isEmpty(codeId) ? "0" : codeId;
            loadExpressFullScreenAd(codeId, 1, isLoad);
        } else if (adInfo.getPlatformType() == 50) {
            loadMediationAd(codeId, 1, isLoad);
        }
        // Logs the code id after it has been normalised, and does so even for platform types that
        // matched no branch.
        Logger.debug(TAG, adInfo.getPlatformType() + "--codeId: " + codeId);
    }


    private static final String TAG = "测试--AdFullScreenVideo";


    /**
     * 加载全屏视频广告
     */
    public final void loadExpressFullScreenAd(String codeId, final int orientation, final boolean isLoad) {
        //step4:创建全屏广告请求参数AdSlot
        TTAdLoadType loadType = isLoad ? TTAdLoadType.LOAD : TTAdLoadType.PRELOAD;
        AdSlot adSlot;
        // Both builds set the code id, deep-link support, orientation and a load type: LOAD when
        // isLoad asks for auto-play, PRELOAD otherwise. Express mode also asks for a 500 by 500 dp
        // template size.
        if (expressMode) {
            //是否是模板渲染，记得修改setExpressViewAcceptedSize
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    //模板广告需要设置期望个性化模板广告的大小, dp
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(orientation)
                    .setAdLoadType(loadType)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setOrientation(orientation)
                    .setAdLoadType(loadType)
                    .build();
        }
        // Both slot kinds share one load path and one set of callbacks.
        loadFullScreenAd(adSlot, isLoad);
    }

    /**
     * 请求聚合全屏广告
     */
    public final void loadMediationAd(String codeId, int orientation, final boolean isLoad) {
        AdSlot adSlot;
        TTAdLoadType loadType = isLoad ? TTAdLoadType.LOAD : TTAdLoadType.PRELOAD;
        // Same express and plain split as loadExpressFullScreenAd, plus a fixed user id and a
        // mediation slot that starts muted with volume 0.7.
        if (expressMode) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setUserID("user123")// 用户id
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(orientation)
                    .setAdLoadType(loadType)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setMuted(true)
                            .setVolume(0.7f)
                            .build())
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setUserID("user123")// 用户id
                    .setSupportDeepLink(true)
                    .setOrientation(orientation)
                    .setAdLoadType(loadType)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setMuted(true)
                            .setVolume(0.7f)
                            .build())
                    .build();
        }
        loadFullScreenAd(adSlot, isLoad);
    }

    public final void loadRewardVideoAd(String codeId, final boolean isLoad) {
        // Each call replaces rewardVideoAd, so showAd and the callbacks only ever use the latest
        // request.
        rewardVideoAd = new RewardVideoAD(activity, codeId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // On this path adReady turns true at load, not at caching; showAd still checks
                // hasShown and isValid before playing.
                if (cancelled) return;
                adReady = true;
                Logger.debug(TAG, "eCPMLevel = " + rewardVideoAd.getECPMLevel());
            }

            @Override
            public void onVideoCached() {
                if (cancelled) return;
                Logger.info(TAG, "onVideoCached");
                EventReporter.report(activity, "1080", "cached");
                // 视频素材加载完成，此方法回调后，loadAD接口中方法加载的广告才能调showAD接口
                if (isLoad) {
                    showAd();
                }
            }

            @Override
            public void onADShow() {
                Logger.info(TAG, "onADShow");
                EventReporter.report(activity, "1081", "onADShow");
            }

            @Override
            public void onADExpose() {
                Logger.info(TAG, "onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Logger.info(TAG, "onReward");
            }

            @Override
            public void onADClick() {
                Logger.info(TAG, "onADClick");
                EventReporter.report(activity, "1082", "adclick");
            }

            @Override
            public void onVideoComplete() {
                Logger.info(TAG, "onVideoComplete");
            }

            @Override
            public void onADClose() {
                Logger.info(TAG, "onADClose");
                // Lets the caller go on once the reward video is dismissed.
                if (closeListener != null) {
                    closeListener.onAdClose();
                }
            }

            @Override
            public void onError(AdError adError) {
                String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
                Logger.error(TAG, error);
                EventReporter.reportWithDetail(activity, "1080", "error", error);
                // As on the full-screen path: a waiting caller hears that no ad will play.
                if (!cancelled && closeListener != null) {
                    closeListener.onAdClose();
                }
            }
        }, false);
        // Starts the request; every result arrives through the listener above.
        rewardVideoAd.loadAD();
    }


    /**
     * 加载全屏视频广告
     */
    public final void loadFullScreenAd(AdSlot adSlot, final boolean isLoad) {
        //step5:请求广告
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Logger.error(TAG, "onError: " + code + ", " + message);
                EventReporter.reportWithDetail(activity, "1077", "error", code + ", " + message);
                // A cancelled request has no caller waiting for it any more.
                if (cancelled) return;
                if (closeListener != null) {
                    closeListener.onAdClose();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Dropped when cancel() came first, so the ad is neither stored nor shown.
                if (cancelled) return;
                Logger.debug(TAG, "onFullScreenVideoAdLoad 加载成功！" + " 广告类型：" + buildAdTypeLabel(ad.getFullVideoAdType()));
                EventReporter.report(activity, "1077", "load");
                // The ad an earlier load left here is destroyed before it is replaced.
                if (fullScreenVideoAd != null && fullScreenVideoAd != ad && fullScreenVideoAd.getMediationManager() != null) {
                    fullScreenVideoAd.getMediationManager().destroy();
                }
                fullScreenVideoAd = ad;
                // Not playable yet; onFullScreenVideoCached sets adReady once the video has been
                // cached.
                adReady = false;
                if (fullScreenVideoAd != null) {
                    MediationHelper.onAdLoaded(fullScreenVideoAd.getMediationManager());
                }
                // This listener is attached to the ad object and does not check cancelled, so the
                // events of an ad already showing still reach closeListener.
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        Logger.debug(TAG, "FullVideoAd close");
                        if (closeListener != null) {
                            closeListener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        Logger.debug(TAG, "FullVideoAd show");
                        EventReporter.report(activity, "1078", "adshow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.debug(TAG, "FullVideoAd bar click");
                        EventReporter.report(activity, "1079", "videobarclick");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.debug(TAG, "FullVideoAd skipped");
                        EventReporter.report(activity, "1079", "adskip");
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.debug(TAG, "FullVideoAd complete");
                    }
                });
                // Downloads of apps started from the ad are only logged here, with no effect on
                // the ad state.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.debug("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!downloadActiveShown) {
                            downloadActiveShown = true;
                            Logger.debug(TAG, "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.debug("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Logger.debug(TAG, "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Logger.debug("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Logger.debug(TAG, "下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.debug("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Logger.debug(TAG, "下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onIdle() {
                        downloadActiveShown = false;
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.debug("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                        Logger.debug(TAG, "安装完成，点击下载区域打开");
                    }
                });
            }

            // Left empty; the overload below, which receives the ad, does the work.
            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(final TTFullScreenVideoAd ad) {
                if (cancelled) return;
                Logger.debug(TAG, "onFullScreenVideoCached");
                EventReporter.report(activity, "1077", "cached");
                // Stores the ad and marks it playable. With isLoad true it plays at once;
                // otherwise a later showAd call plays it.
                fullScreenVideoAd = ad;
                adReady = true;
                if (isLoad && fullScreenVideoAd != null && adReady) {
                    showAd();
                }
            }
        });
    }

    /**
     * 全屏视频展示
     */
    public void showAd() {
        // The same two limits as in loadAd are checked again, because time may have passed since a
        // preload. Here a refusal calls closeListener so a waiting caller does not hang.
        if (!ConfigManager.getInstance().canPlayVideo("" + adPosition, adInfo.getIntervalShow())) {
            if (closeListener != null) {
                closeListener.onAdClose();
            }
            return;
        }
        //再看此广告是否可以展示，因为有次数限制
        if (adInfo.getMaxCount() <= ConfigManager.getInstance().getCount(adPosition)) {
            if (closeListener != null) {
                closeListener.onAdClose();
            }
            return;
        }
        //刷新广告展示时间
        TaskScheduler.putLong("" + adPosition, System.currentTimeMillis());
        //刷新广告显示次数
        ConfigManager.getInstance().incrementCount(adPosition);
        // The show time recorded above is stored under the same string key, adPosition as text,
        // that canPlayVideo receives in both gates.
        if (adInfo.getPlatformType() == 1) {
            if (adReady && rewardVideoAd != null) {
                if (!rewardVideoAd.hasShown()) {
                    if (rewardVideoAd.isValid()) {//广告展示检查：广告仍然有效
                        rewardVideoAd.showAD(activity);
                    } else {
                        Logger.error(TAG, "激励视频广告已过期，请再次请求广告后进行广告展示！");
                    }
                } else {
                    Logger.error(TAG, "此条广告已经展示过，请再次请求广告后进行广告展示！");
                }
            } else {
                Logger.error(TAG, "成功加载广告后再进行广告展示！");
                if (closeListener != null) {
                    closeListener.onAdClose();
                }
            }
        } else if (adInfo.getPlatformType() == 2 || adInfo.getPlatformType() == 50) {
            // Needs both a held ad and adReady; on this path only onFullScreenVideoCached sets
            // adReady.
            if (fullScreenVideoAd != null && adReady) {
                //step6:在获取到广告后展示
                fullScreenVideoAd.showFullScreenVideoAd(activity);
                // Only mediation ads report the show to MediationHelper.
                if (adInfo.getPlatformType() == 50) {
                    if (fullScreenVideoAd != null) {
                        MediationHelper.onAdShown(TAG, fullScreenVideoAd.getMediationManager());
                    }
                }
                // Kept for release(), but not ready, so the same ad cannot be shown twice; a new
                // load is needed.
                adReady = false;
            } else {
                Logger.warn(TAG, "请先加载广告");
                if (closeListener != null) {
                    closeListener.onAdClose();
                }
            }
        } else {
            // Platform types other than 1, 2 and 50 never show anything, so the caller is told at
            // once.
            if (closeListener != null) {
                closeListener.onAdClose();
            }
        }
    }

    /**
     * Example: 1 yields the Playable full-screen label followed by "type=1", and 7 falls to the
     * default, giving the unknown label followed by "type=7".
     */
    public final String buildAdTypeLabel(int fullVideoAdType) {
        String base;
        switch (fullVideoAdType) {
            case 0:
                base = "普通全屏视频，";
                break;
            case 1:
                base = "Playable全屏视频，";
                break;
            case 2:
                base = "纯Playable，";
                break;
            default:
                base = "未知类型+";
                break;
        }
        return base + "type=" + fullVideoAdType;
    }

    public void release() {
        // Destroys the ad held, shown or not.
        if (fullScreenVideoAd != null && fullScreenVideoAd.getMediationManager() != null) {
            fullScreenVideoAd.getMediationManager().destroy();
        }
        // Any later load or show must first get a new activity through initAdNative.
        activity = null;
    }

    /**
     * Drops a loaded ad that has not been shown and stops the auto-show of a running load.
     */
    public void cancel() {
        // The load, cache and error callbacks of a pending request check this flag before they
        // touch any state.
        cancelled = true;
        adReady = false;
        fullScreenVideoAd = null;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * A single callback meaning the caller may go on, whether an ad played or not.
     */
    public interface CloseListener {
        void onAdClose();
    }

}
