package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdPlaceholder;

/**
 * Stand-in for ByteDance/Pangle's CSJSplashAd (ad SDK, not served): the splash view is the
 * placeholder with a skip button. Once on screen it reports onSplashAdShow and closes on a tap
 * (close type 3), on skip (1) or when its 5 s countdown ends (2), once.
 */
public class CSJSplashAd {
    public static final long COUNTDOWN = 5000;
    public final Context context;
    public SplashAdListener listener;
    public View view;
    public boolean closed;

    public CSJSplashAd(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (view == null) {
            view = AdPlaceholder.withSkip(context, () -> {
                if (listener != null) listener.onSplashAdClick(this);
                close(3);
            }, () -> close(1));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
                    AdPlaceholder.postDelayed(() -> close(2), COUNTDOWN);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    public void close(int closeType) {
        if (closed) return;
        closed = true;
        if (listener != null) listener.onSplashAdClose(this, closeType);
    }
}
