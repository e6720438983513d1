package com.qq.e.comm.compliance;

import android.app.Activity;

/**
 * Stand-in for Tencent GDT's DownloadConfirmListener (ad SDK, not served): asked before an ad
 * starts an app download; the download goes on only after callBack.onConfirm().
 */
public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
