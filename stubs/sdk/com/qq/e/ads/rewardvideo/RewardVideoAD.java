package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import standin.AdPlaceholder;

/**
 * Stand-in for Tencent GDT's RewardVideoAD (ad SDK, not served): loadAD answers later on the main
 * thread (onADLoad and onVideoCached, or onError for an unusable position id); showAD shows the
 * placeholder full screen once, and a tap (a click) or skip closes it. Skipping gives no reward.
 */
public class RewardVideoAD {
    public final String posId;
    public final RewardVideoADListener listener;
    public boolean loaded;
    public boolean shown;

    /**
     * This stub ignores context and volumeOn, while GDT uses volumeOn to choose sound or mute.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.post(() -> {
            if (!AdPlaceholder.usable(posId)) {
                listener.onError(new AdError(AdPlaceholder.ERROR_CODE, AdPlaceholder.ERROR_MSG));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /** The placeholder has no price level. */
    public String getECPMLevel() {
        return "";
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loaded;
    }

    public void showAD(Activity activity) {
        shown = true;
        AdPlaceholder.showFullScreen(activity, listener::onADClick, () -> {
        }, listener::onADClose);
        listener.onADShow();
        listener.onADExpose();
    }
}
