package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/** Stand-in for Tencent GDT's NativeExpressMediaListener (ad SDK, not served): video events of an express ad. */
public interface NativeExpressMediaListener {
    void onVideoInit(NativeExpressADView view);

    void onVideoLoading(NativeExpressADView view);

    void onVideoReady(NativeExpressADView view, long duration);

    void onVideoCached(NativeExpressADView view);

    void onVideoStart(NativeExpressADView view);

    void onVideoPause(NativeExpressADView view);

    void onVideoComplete(NativeExpressADView view);

    void onVideoError(NativeExpressADView view, AdError error);

    void onVideoPageOpen(NativeExpressADView view);

    void onVideoPageClose(NativeExpressADView view);
}
