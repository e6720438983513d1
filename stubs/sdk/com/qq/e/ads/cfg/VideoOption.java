package com.qq.e.ads.cfg;

/** Stand-in for Tencent GDT's VideoOption (ad SDK, not served): how video ads play. */
public class VideoOption {
    public int autoPlayPolicy;
    public boolean autoPlayMuted;

    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
    }

    public static final class Builder {
        final VideoOption option = new VideoOption();

        public Builder setAutoPlayPolicy(int policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
