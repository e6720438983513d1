package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

/**
 * Stand-in for ByteDance/Pangle's TTAdNative (ad SDK, not served): each load answers later on the
 * main thread, with one placeholder ad for a usable code id and onError otherwise.
 */
public class TTAdNative {
    public final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        AdPlaceholder.post(() -> {
            if (!AdPlaceholder.usable(adSlot.getCodeId())) {
                listener.onError(AdPlaceholder.ERROR_CODE, AdPlaceholder.ERROR_MSG);
                return;
            }
            // The slot's adCount is ignored here, so the list always holds one ad, though the SDK
            // may return several up to that count.
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context)));
        });
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        AdPlaceholder.post(() -> {
            if (!AdPlaceholder.usable(adSlot.getCodeId())) {
                listener.onError(AdPlaceholder.ERROR_CODE, AdPlaceholder.ERROR_MSG);
                return;
            }
            listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context)));
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        AdPlaceholder.post(() -> {
            if (!AdPlaceholder.usable(adSlot.getCodeId())) {
                listener.onError(AdPlaceholder.ERROR_CODE, AdPlaceholder.ERROR_MSG);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    /** The real SDK gives up after timeout ms; the stand-in always answers at once. */
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        AdPlaceholder.post(() -> {
            if (!AdPlaceholder.usable(adSlot.getCodeId())) {
                listener.onSplashLoadFail(new CSJAdError(AdPlaceholder.ERROR_CODE, AdPlaceholder.ERROR_MSG));
                return;
            }
            listener.onSplashRenderSuccess(new CSJSplashAd(context));
        });
    }
}
