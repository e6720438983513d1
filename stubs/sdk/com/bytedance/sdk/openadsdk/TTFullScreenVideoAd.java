package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

import standin.AdPlaceholder;

/**
 * Stand-in for ByteDance/Pangle's TTFullScreenVideoAd (ad SDK, not served): shows the placeholder
 * full screen; a tap counts as a click on the bar, skip as a skip, and either closes the ad.
 */
public class TTFullScreenVideoAd {
    public FullScreenVideoAdInteractionListener listener;
    public TTAppDownloadListener downloadListener;
    public final MediationFullScreenManager mediationManager = new MediationFullScreenManager();

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    /** 0: a plain full-screen video. */
    public int getFullVideoAdType() {
        return 0;
    }

    public MediationFullScreenManager getMediationManager() {
        return mediationManager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * This stub never calls onVideoComplete, unlike the SDK, which reports when the video ends.
     */
    public void showFullScreenVideoAd(Activity activity) {
        mediationManager.ready = false;
        AdPlaceholder.showFullScreen(activity, () -> {
            if (listener != null) listener.onAdVideoBarClick();
        }, () -> {
            if (listener != null) listener.onSkippedVideo();
        }, () -> {
            if (listener != null) listener.onAdClose();
        });
        if (listener != null) listener.onAdShow();
    }
}
