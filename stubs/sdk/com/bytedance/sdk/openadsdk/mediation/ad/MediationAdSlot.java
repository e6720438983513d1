package com.bytedance.sdk.openadsdk.mediation.ad;

/** Stand-in for ByteDance/Pangle's MediationAdSlot (ad SDK, not served): mediation request options. */
public class MediationAdSlot {
    public boolean muted;
    public float volume;

    public static class Builder {
        final MediationAdSlot slot = new MediationAdSlot();

        public Builder setMuted(boolean muted) {
            slot.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            slot.volume = volume;
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
