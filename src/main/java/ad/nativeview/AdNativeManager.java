/*
 * Loads one native ad into a host view group for a configured slot, and picks one of two ad SDKs
 * by the slot's platform type. The constructor fetches the slot's AdInfo from ConfigManager and,
 * through selectPlatform, prepares either a NativeExpressAD (type 1) or a TTAdNative (types 2 and
 * 50). loadAd then checks the code id and the show interval and starts the matching request. Load
 * callbacks keep only the first returned ad, destroy the one previously held in the same field,
 * attach listeners and render, and the rendered view replaces whatever the container held. Most
 * callbacks report events through EventReporter, and destroyAds and disable release the held ad
 * objects.
 */
package ad.nativeview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.lanteto.spot.R;
import com.lanteto.spot.net.entity.AdInfo;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import app.settings.ConfigManager;
import util.EventReporter;
import util.Logger;
import util.TaskScheduler;
import util.ViewUtils;

public class AdNativeManager {

    public static String logTag = "测试--AdNativeManager";

    /**
     * Slot configuration from ConfigManager. When it is null, selectPlatform prepares nothing and
     * loadAd returns false.
     */
    public AdInfo adInfo;
    public ViewGroup container;
    public Activity activity;
    public int slotIndex;
    /**
     * Refers to the same view group as container; the type-1 path adds views to container and the
     * CSJ paths to frameLayout.
     */
    public FrameLayout frameLayout;
    /**
     * While true, late results of the type-1 and CSJ express requests are dropped without being
     * shown.
     */
    public boolean stopped = false;
    public Boolean enabled = true;
    /**
     * Request object for platform type 1, built once in initGdtExpressAd and reused by each loadAd
     * call; expressView holds the ad view it last delivered.
     */
    public NativeExpressAD expressAD;
    public NativeExpressADView expressView;
    /**
     * Wall-clock millis stamped when a CSJ load succeeds; the express render callbacks log the
     * time elapsed since then, e.g. a load stamped at 10000 that renders at 10250 logs "render
     * suc:250".
     */
    public long loadTime = 0;

    /**
     * Created only for platform types 2 and 50; expressAd and feedAd each hold the single ad
     * currently used by the express and feed paths.
     */
    public TTAdNative adNative;
    public TTNativeExpressAd expressAd;
    public TTFeedAd feedAd;

    //下载广告需用到的变量
    public boolean downloading = false;

    /**
     * The view group must be a FrameLayout, because it is cast without a check and any other type
     * throws ClassCastException here. adInfo is fetched before selectPlatform because that method
     * reads it to pick the SDK.
     */
    public AdNativeManager(Activity activity, ViewGroup viewGroup, int slotIndex) {
        this.activity = activity;
        this.container = viewGroup;
        this.frameLayout = (FrameLayout)viewGroup;
        this.slotIndex = slotIndex;
        adInfo = fetchAdInfo(slotIndex);
        selectPlatform();
    }

    /**
     * Releases whichever ad objects are held and nulls their fields, so a second call does
     * nothing. The type-1 view is destroyed outside the try block, while exceptions from
     * destroying the CSJ ads are only printed. Views already added to the container are left in
     * place.
     */
    public final void destroyAds() {
        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }

        try {
            if (expressAd != null) {
                expressAd.destroy();
                expressAd = null;
            }
            if (feedAd != null) {
                feedAd.destroy();
                feedAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the CSJ express ad's callbacks, and loadCsjExpressAd calls it before render() so the
     * render result reaches a listener. The rendered view is attached only in onRenderSuccess. The
     * download listener is set only when getInteractionType() returns 4; for any other value the
     * method returns after setting the dislike callback.
     */
    public final void bindExpressAd(TTNativeExpressAd ttAd) {
        ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.debug(logTag, "广告被点击");
                EventReporter.report(activity, "1073", "adclick");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.debug(logTag, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.info("ExpressView", "render fail:" + (System.currentTimeMillis() - loadTime));
                Logger.debug(logTag, msg + " code:" + code);
                EventReporter.reportWithDetail(activity, "1072", "renderfail", code + ", " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.info("ExpressView", "render suc:" + (System.currentTimeMillis() - loadTime));
                Logger.debug(logTag, "渲染成功");
                EventReporter.report(activity, "1072", "rendersuccess");
                // Clearing first leaves the freshly rendered view as the container's only child.
                frameLayout.removeAllViews();
                frameLayout.addView(view);
            }
        });
        // Choosing a dislike reason empties the container; cancelling or showing the dialog is
        // only reported.
        ttAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                EventReporter.report(activity, "1092", "select_" + position);
                frameLayout.removeAllViews();
            }

            @Override
            public void onCancel() {
                EventReporter.report(activity, "1092", "cancel");
            }

            @Override
            public void onShow() {
                EventReporter.report(activity, "1092", "show");
            }
        });
        //可选，下载监听设置
        if (ttAd.getInteractionType() != 4) {
            return;
        }


        ttAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger.debug(logTag, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloading) {
                    downloading = true;
                    Logger.debug(logTag, "下载中，点击暂停");
                }

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.debug(logTag, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.debug(logTag, "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Logger.debug(logTag, "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Logger.debug(logTag, "安装完成，点击图片打开");
            }
        });
    }

    /**
     * Stores the argument in feedAd before checking it, so a null argument also clears the field;
     * in that case it logs and returns with no listeners set. Otherwise it attaches render,
     * dislike and video listeners, plus a download listener when getInteractionType() returns 4.
     */
    public final void bindFeedAd(TTFeedAd ad) {
        feedAd = ad;
        if (feedAd == null) {
            Logger.debug(logTag, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        feedAd.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                Logger.debug(logTag, "onRenderSuccess");
                EventReporter.report(activity, "1072", "rendersuccess");
                // Attaches the view from feedAd.getAdView() rather than the callback's view
                // argument, read through the field, so it is whichever feed ad is current when the
                // callback runs.
                final View adView = AdNativeManager.this.feedAd.getAdView();
                if (adView != null && frameLayout != null) {
                    // Nothing is attached once the activity is finishing.
                    if (activity.isFinishing()) {
                        return;
                    }
                    // Detaching runs before addView because an Android view with an existing
                    // parent makes addView throw IllegalStateException.
                    ViewUtils.removeFromParent(adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.debug(logTag, "onRenderFail: " + msg + " code:" + code);
                EventReporter.reportWithDetail(activity, "1072", "renderfail", code + ", " + msg);
            }

            @Override
            public void onAdClick() {
                Logger.debug(logTag, "广告被点击");
                EventReporter.report(activity, "1073", "adclick");
            }

            @Override
            public void onAdShow() {
                Logger.debug(logTag, "广告展示");
            }
        });
        // As on the express path, a selected dislike reason empties the container, and cancel or
        // show is only reported.
        feedAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Logger.debug(logTag, "express " + "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                EventReporter.report(activity, "1092", "select_" + position);
                frameLayout.removeAllViews();
            }

            @Override
            public void onCancel() {
                Logger.debug(logTag, "express dislike 点击了取消");
                EventReporter.report(activity, "1092", "cancel");
            }

            @Override
            public void onShow() {
                Logger.debug(logTag, "express dislike 点击show");
                EventReporter.report(activity, "1092", "show");
            }
        });
        // The video callbacks only log; none changes state or reports an event.
        feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd feedAd) {
                Logger.debug(logTag, "onVideoLoad");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                Logger.debug(logTag, "onVideoError");
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd feedAd) {
                Logger.debug(logTag, "onVideoAdStartPlay");
            }

            @Override
            public void onVideoAdPaused(TTFeedAd feedAd) {
                Logger.debug(logTag, "onVideoAdPaused");
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd feedAd) {
                Logger.debug(logTag, "onVideoAdContinuePlay");
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                Logger.debug(logTag, "onProgressUpdate");
            }

            @Override
            public void onVideoAdComplete(TTFeedAd feedAd) {
                Logger.debug(logTag, "onVideoAdComplete");
            }
        });
        //可选，下载监听设置
        if (feedAd.getInteractionType() != 4) {
            return;
        }

        feedAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger.debug(logTag, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloading) {
                    downloading = true;
                    Logger.debug(logTag, "下载中，点击暂停");
                }

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.debug(logTag, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.debug(logTag, "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Logger.debug(logTag, "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Logger.debug(logTag, "安装完成，点击图片打开");
            }
        });
    }

    /**
     * Looks up the slot's AdInfo in the ConfigManager singleton; a null result stops every later
     * load for this manager.
     */
    public final AdInfo fetchAdInfo(int slot) {
        return ConfigManager.getInstance().getAdInfo(slot);
    }

    /**
     * Prepares the SDK object that a later load needs. Type 1 builds the NativeExpressAD, and
     * types 2 and 50 share one TTAdNative. Any other type, or a null adInfo, prepares nothing, and
     * loadAd returns false in those cases.
     */
    public final void selectPlatform() {
        if(adInfo == null) return;
        if(adInfo.getPlatformType() == 1) {
            initGdtExpressAd();
        } else if(adInfo.getPlatformType() == 2 || adInfo.getPlatformType() == 50) {
            initCsjAdNative();
        }
    }

    public final void initCsjAdNative() {
        // Both the express request (type 2) and the feed request (type 50) go through this single
        // adNative.
        adNative = SdkInitializer.getAdManager().createAdNative(activity);
    }

    /**
     * Builds the type-1 request object once with full width and automatic height; the actual load
     * happens later through expressAD.loadAD(1) in loadAd. Every result arrives at the listener
     * below, which also reports render, click and no-fill events.
     */
    public final void initGdtExpressAd(){
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        expressAD = new NativeExpressAD(activity, adSize, adInfo.getCodeId(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // A result that arrives while stopped is true, or that carries an empty list, is
                // ignored, and the currently shown view stays.
                if(stopped) return;
                if(adList == null || adList.size() < 1) {
                    return;
                }else {
                    Logger.debug("main ad: ", adList.size() + "");
                }
                EventReporter.report(activity, "1074", "success");
                // Only the first view in the list is kept; the previous view is destroyed before
                // the field is overwritten.
                if (expressView != null) {
                    expressView.destroy();
                }
                expressView = adList.get(0);
                // The download confirmation listener is attached only when
                // ConfigManager.isNativeDownloadApkPopup() returns true.
                if(ConfigManager.getInstance().isNativeDownloadApkPopup()) {
                    expressView.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
                }
                // Media callbacks are registered only when the ad pattern type is 2; other ads get
                // none.
                if (expressView.getBoundData().getAdPatternType() == 2) {
                    expressView.setMediaListener(new NativeExpressMediaListener() {
                        @Override
                        public void onVideoInit(NativeExpressADView nativeExpressADView) {
                            Logger.debug(logTag, "onVideoInit: "
                                    + describePlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class))
                            );
                        }

                        @Override
                        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                            Logger.debug(logTag, "onVideoLoading");
                        }

                        @Override
                        public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {
                            Logger.debug(logTag, "onVideoReady");
                            EventReporter.report(activity, "1075", "videoready");
                        }

                        @Override
                        public void onVideoCached(NativeExpressADView nativeExpressADView) {
                            EventReporter.report(activity, "1074", "success");
                        }

                        @Override
                        public void onVideoStart(NativeExpressADView nativeExpressADView) {
                            Logger.debug(logTag, "onVideoStart: "
                                    + describePlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class))
                            );
                        }

                        @Override
                        public void onVideoPause(NativeExpressADView nativeExpressADView) {
                            Logger.debug(logTag,
                                    "onVideoPause: "
                                    + describePlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class))
                            );
                        }

                        @Override
                        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                            Logger.debug(logTag, "onVideoComplete: "
                                    + describePlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class))
                            );
                        }

                        @Override
                        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                            Logger.debug(logTag, "onVideoError");
                            EventReporter.report(activity, "1075", "videoerror");
                        }

                        @Override
                        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                            Logger.debug(logTag,"onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                            Logger.debug(logTag,"onVideoPageClose");
                        }

                        //不输出播放器详情
                        public final String describePlayer(AdData.VideoPlayer videoPlayer) {
                            return "";
                        }
                    });
                }
                // Unlike the CSJ paths, the view is added right after render() is requested rather
                // than in onRenderSuccess, so it sits in the container while it renders; any
                // previous children are removed first.
                expressView.render();
                if(container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                expressView.setBackgroundColor(activity.getResources().getColor(R.color.ad_background));
                expressView.setBackground(null);

                container.addView(expressView);
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                EventReporter.report(activity, "1075", "renderfail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                EventReporter.report(activity, "1075", "rendersuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {

            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                EventReporter.report(activity, "1076", "adclick");
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onNoAD(AdError error) {
                EventReporter.reportWithDetail(activity, "1074", "error", error.getErrorCode() + ", " + error.getErrorMsg());
            }
        });

        expressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // 仅在wifi环境自动播放视频
                .setAutoPlayMuted(true)
                .build());
    }

    /**
     * Requests one CSJ express ad for slotId. The container is cleared before the request, so the
     * slot stays empty while loading and after an error. On success the time is stamped into
     * loadTime, and the ad is bound through bindExpressAd and then rendered; binding must come
     * before render() so that the render callbacks are in place.
     */
    public final void loadCsjExpressAd(final String slotId) {
        frameLayout.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)//广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(400, 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.debug(logTag, "load error : " + code + ", " + message);
                EventReporter.reportWithDetail(activity, "1071", "error", code + ", " + message);
                frameLayout.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Results that arrive while stopped is true, and empty lists, are dropped.
                if(stopped) return;
                if (ads == null || ads.size() == 0){
                    return;
                }
                EventReporter.report(activity, "1071", "success");
                loadTime = System.currentTimeMillis();
                // The previous express ad is destroyed before it is replaced.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                bindExpressAd(expressAd);
                expressAd.render();
            }
        });
    }

    /**
     * Follows the same flow as loadCsjExpressAd but for a feed ad: the container is cleared, one
     * ad is requested with muted mediation playback, and on success the old ad is destroyed and
     * replaced, then bound and rendered.
     */
    public final void loadCsjFeedAd(final String slotId) {
        frameLayout.removeAllViews();
        Logger.debug(logTag, "loadCsjExpressAd : codeId = " + slotId);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)//广告位id
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(400, 0) //期望模板广告view的size,单位dp
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).setVolume(0.7f).build())
                .build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.debug(logTag, "load error : " + code + ", " + message);
                EventReporter.reportWithDetail(activity, "1071", "error", code + ", " + message);
                frameLayout.removeAllViews();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Logger.debug(logTag, "onFeedAdLoad : ads.size = " + ads.size());
                EventReporter.report(activity, "1071", "success");
                loadTime = System.currentTimeMillis();
                // The previous feed ad is destroyed before it is replaced.
                if (feedAd != null) {
                    feedAd.destroy();
                }
                feedAd = ads.get(0);
                // bindFeedAd stores the ad into feedAd again and sets its listeners before
                // render(), so onRenderSuccess can attach the view.
                bindFeedAd(feedAd);
                feedAd.render();
                if(feedAd != null) {
                    MediationHelper.logMediationInfo(logTag, feedAd.getMediationManager());
                }
            }
        });
    }

    /**
     * Starts one load for this slot and returns whether a request was started. It returns false
     * when adInfo is missing, the code id is "0", the interval check fails, or the platform type
     * is unknown. The current time is stored under the slot index as a string before the request,
     * e.g. key "3" for slot 3, the same key passed to canShowNativeAd; it is stored even when the
     * platform type then proves unknown. An exception while starting the request is printed, and
     * the method still returns true.
     */
    public boolean loadAd() {
        if (adInfo == null) {
            return false;
        }
        String codeId = adInfo.getCodeId();
        if("0".equals(codeId)) {
            Logger.debug(logTag, "0, no native");
            return false;
        }
        //时间间隔限制
        if(!ConfigManager.getInstance().canShowNativeAd(""+this.slotIndex, adInfo.getIntervalShow())) return false;
        TaskScheduler.putLong(""+this.slotIndex, System.currentTimeMillis());
        try {
            if (adInfo.getPlatformType() == 1) {
                // expressAD was built by selectPlatform in the constructor; type 2 loads an
                // express ad and type 50 loads a feed ad through the same adNative.
                expressAD.loadAD(1);
            } else if(adInfo.getPlatformType() == 2) {
                loadCsjExpressAd(codeId);
            } else if(adInfo.getPlatformType() == 50) {
                loadCsjFeedAd(codeId);
            } else {
                return false;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(logTag, adInfo.getPlatformType() + "--codeId: " + codeId);
        return true;
    }

    /**
     * Clears the enabled flag and releases the held ads through destroyAds.
     */
    public void disable() {
        this.enabled = false;
        destroyAds();
    }
}
