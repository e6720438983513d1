package com.qq.e.comm.compliance;

/** Stand-in for Tencent GDT's DownloadConfirmCallBack (ad SDK, not served): the answer to a download confirmation. */
public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
