package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

/**
 * Stand-in for Tencent GDT's NativeExpressAD (ad SDK, not served): loadAD answers later on the
 * main thread with one placeholder ad view for a usable position id, and onNoAD otherwise.
 */
public class NativeExpressAD {
    public final Context context;
    public final ADSize adSize;
    public final String posId;
    public final NativeExpressADListener listener;
    public VideoOption videoOption;

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.posId = posId;
        this.listener = listener;
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onNoAD(AdError error);
    }

    public void setVideoOption(VideoOption option) {
        this.videoOption = option;
    }

    /**
     * This stub ignores count and always returns one view, while GDT may return up to count ads.
     */
    public void loadAD(int count) {
        AdPlaceholder.post(() -> {
            if (!AdPlaceholder.usable(posId)) {
                listener.onNoAD(new AdError(AdPlaceholder.ERROR_CODE, AdPlaceholder.ERROR_MSG));
                return;
            }
            listener.onADLoaded(Collections.singletonList(new NativeExpressADView(context, listener)));
        });
    }
}
