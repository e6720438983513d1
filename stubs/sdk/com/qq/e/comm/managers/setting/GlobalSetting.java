package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Tencent GDT's GlobalSetting (ad SDK, not served): keeps the privacy switches. */
public class GlobalSetting {
    public static final Map<String, Boolean> privacyInfo = new HashMap<>();

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        privacyInfo.putAll(info);
    }
}
