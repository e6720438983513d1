package com.bytedance.sdk.openadsdk;

/** Stand-in for ByteDance/Pangle's TTAdDislike (ad SDK, not served): the dislike callback type. */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
