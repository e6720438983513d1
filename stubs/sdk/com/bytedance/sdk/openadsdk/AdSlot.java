package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

/**
 * Stand-in for ByteDance/Pangle's AdSlot (ad SDK, not served): the request of one ad load. Only
 * the code id matters to the stand-in loader; the rest is kept as given.
 */
public class AdSlot {
    public String codeId;
    public int adCount = 1;
    public boolean supportDeepLink;
    public float expressWidth, expressHeight;
    public int imageWidth, imageHeight;
    public int orientation;
    public TTAdLoadType adLoadType;
    public String userId;
    public MediationAdSlot mediationAdSlot;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            slot.adLoadType = type;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot mediationAdSlot) {
            slot.mediationAdSlot = mediationAdSlot;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
