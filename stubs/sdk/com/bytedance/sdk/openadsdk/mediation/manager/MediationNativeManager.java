package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for ByteDance/Pangle's MediationNativeManager (ad SDK, not served): mediation info of a feed ad. */
public class MediationNativeManager {

    public MediationAdEcpmInfo getShowEcpm() {
        return new MediationAdEcpmInfo();
    }
}
