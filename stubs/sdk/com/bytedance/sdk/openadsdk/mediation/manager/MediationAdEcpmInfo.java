package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * Stand-in for ByteDance/Pangle's MediationAdEcpmInfo (ad SDK, not served): which network served
 * the ad. The stand-in serves its own placeholder, with no price.
 */
public class MediationAdEcpmInfo {

    public String getSdkName() {
        return "standin";
    }

    public String getEcpm() {
        return "0";
    }
}
