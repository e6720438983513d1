/*
 * Bundles a type code, load and show flags, a video ad id and an interstitial ad id. All five are
 * set once by the only constructor and exposed only through getters.
 */
package com.lanteto.spot.bean;

public class ResultAdBean {

    private int type;
    private boolean load;
    private boolean show;
    private int videoAdId;
    private int interstitialAdId;

    public ResultAdBean(int type, boolean load, boolean show, int videoAdId, int interstitialAdId) {
        this.type = type;
        this.load = load;
        this.show = show;
        this.videoAdId = videoAdId;
        this.interstitialAdId = interstitialAdId;
    }

    public int getInterstitialAdId() {
        return interstitialAdId;
    }

    public int getType() {
        return type;
    }

    public int getVideoAdId() {
        return videoAdId;
    }

    public boolean isLoad() {
        return load;
    }

    public boolean isShow() {
        return show;
    }

}
