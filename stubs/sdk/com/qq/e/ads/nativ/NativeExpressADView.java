package com.qq.e.ads.nativ;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.pi.AdData;

import standin.AdPlaceholder;

/**
 * Stand-in for Tencent GDT's NativeExpressADView (ad SDK, not served): the placeholder ad as a
 * view. render() reports onRenderSuccess and onADExposure. A tap reports a click; with a download
 * confirm listener set, the ad asks it first and leaves the app only on confirm.
 */
public class NativeExpressADView extends FrameLayout {
    public final NativeExpressAD.NativeExpressADListener listener;
    public NativeExpressMediaListener mediaListener;
    public DownloadConfirmListener downloadConfirmListener;
    public boolean destroyed;

    public NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        addView(AdPlaceholder.block(context, (int) (120 * context.getResources().getDisplayMetrics().density), this::onTap));
    }

    void onTap() {
        listener.onADClicked(this);
        if (downloadConfirmListener == null) {
            listener.onADLeftApplication(this);
            return;
        }
        downloadConfirmListener.onDownloadConfirm((Activity) getContext(), 1, "", new DownloadConfirmCallBack() {
            @Override
            public void onConfirm() {
                listener.onADLeftApplication(NativeExpressADView.this);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void render() {
        AdPlaceholder.post(() -> {
            if (destroyed) return;
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    /** The placeholder is an image ad (pattern 1), with no video player. */
    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getAdPatternType() {
                return 1;
            }

            @Override
            public <T> T getProperty(Class<T> type) {
                return null;
            }
        };
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        this.mediaListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }
}
