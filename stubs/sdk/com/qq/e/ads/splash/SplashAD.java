package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdPlaceholder;

/**
 * Stand-in for Tencent GDT's SplashAD (ad SDK, not served): fetchAndShowIn puts the placeholder
 * with a skip button into the container (onADPresent), or reports onNoAD for an unusable position
 * id. A tap (a click), skip or the end of its 5 s countdown dismisses it, once.
 */
public class SplashAD {
    public static final long COUNTDOWN = 5000;
    public final Context context;
    public final String posId;
    public final SplashADListener listener;
    public final int fetchDelay;
    public boolean dismissed;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdPlaceholder.post(() -> {
            if (!AdPlaceholder.usable(posId)) {
                listener.onNoAD(new AdError(AdPlaceholder.ERROR_CODE, AdPlaceholder.ERROR_MSG));
                return;
            }
            container.removeAllViews();
            container.addView(AdPlaceholder.withSkip(context, () -> {
                listener.onADClicked();
                dismiss();
            }, this::dismiss));
            listener.onADPresent();
            AdPlaceholder.postDelayed(this::dismiss, COUNTDOWN);
        });
    }

    void dismiss() {
        if (dismissed) return;
        dismissed = true;
        listener.onADDismissed();
    }
}
