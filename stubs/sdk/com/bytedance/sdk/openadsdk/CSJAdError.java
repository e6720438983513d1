package com.bytedance.sdk.openadsdk;

/** Stand-in for ByteDance/Pangle's CSJAdError (ad SDK, not served): a splash load error. */
public class CSJAdError {
    public final int code;
    public final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
