package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import standin.AdPlaceholder;

/**
 * Stand-in for ByteDance/Pangle's TTFeedAd (ad SDK, not served): render() builds the placeholder
 * view, which getAdView() then returns, and reports onRenderSuccess and onAdShow; a tap reports a
 * click. The placeholder is no video, so the video listener is only kept.
 */
public class TTFeedAd {
    public final Context context;
    public MediationExpressRenderListener renderListener;
    public TTAdDislike.DislikeInteractionCallback dislikeCallback;
    public VideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;
    public final MediationNativeManager mediationManager = new MediationNativeManager();
    public View view;

    public TTFeedAd(Context context) {
        this.context = context;
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    public View getAdView() {
        return view;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    /** 3: the ad opens a landing page (4 would be an app download). */
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public MediationNativeManager getMediationManager() {
        return mediationManager;
    }

    public void render() {
        view = AdPlaceholder.block(context, (int) (120 * context.getResources().getDisplayMetrics().density),
                () -> renderListener.onAdClick());
        AdPlaceholder.post(() -> {
            if (view == null || renderListener == null) return;
            renderListener.onRenderSuccess(view, 400, 120, true);
            renderListener.onAdShow();
        });
    }

    public void destroy() {
        view = null;
    }
}
