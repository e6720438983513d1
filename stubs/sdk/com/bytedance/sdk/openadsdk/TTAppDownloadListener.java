package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for ByteDance/Pangle's TTAppDownloadListener (ad SDK, not served). The placeholder ads
 * download nothing, so nothing calls it.
 */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
