package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * Stand-in for ByteDance/Pangle's MediationFullScreenManager (ad SDK, not served): mediation info
 * of a full-screen ad, ready until shown or destroyed.
 */
public class MediationFullScreenManager {
    public boolean ready = true;

    public boolean isReady() {
        return ready;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return new MediationAdEcpmInfo();
    }

    public void destroy() {
        ready = false;
    }
}
