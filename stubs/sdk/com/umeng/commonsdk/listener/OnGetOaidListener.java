package com.umeng.commonsdk.listener;

/** Stand-in for Umeng's OAID callback (common SDK, not served). */
public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
