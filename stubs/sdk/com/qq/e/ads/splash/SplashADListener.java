package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/** Stand-in for Tencent GDT's SplashADListener (ad SDK, not served). */
public interface SplashADListener {
    void onADPresent();

    void onADClicked();

    void onADDismissed();

    void onNoAD(AdError error);
}
