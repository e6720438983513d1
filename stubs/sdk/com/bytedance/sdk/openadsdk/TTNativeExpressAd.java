package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.AdPlaceholder;

/**
 * Stand-in for ByteDance/Pangle's TTNativeExpressAd (ad SDK, not served): render() builds the
 * placeholder view and reports it through onRenderSuccess, then onAdShow; a tap reports a click.
 */
public class TTNativeExpressAd {
    public final Context context;
    public ExpressAdInteractionListener listener;
    public TTAdDislike.DislikeInteractionCallback dislikeCallback;
    public TTAppDownloadListener downloadListener;
    public View view;

    public TTNativeExpressAd(Context context) {
        this.context = context;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /** 3: the ad opens a landing page (4 would be an app download). */
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void render() {
        view = AdPlaceholder.block(context, (int) (120 * context.getResources().getDisplayMetrics().density),
                () -> listener.onAdClicked(view, getInteractionType()));
        AdPlaceholder.post(() -> {
            if (view == null || listener == null) return;
            listener.onRenderSuccess(view, 400, 120);
            listener.onAdShow(view, getInteractionType());
        });
    }

    public void destroy() {
        view = null;
    }
}
