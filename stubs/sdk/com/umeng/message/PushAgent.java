package com.umeng.message;

import android.content.Context;

/** Stand-in for Umeng's PushAgent (push SDK, not served): there is no push service here. */
public class PushAgent {
    public static PushAgent instance;
    public boolean appStarted;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        appStarted = true;
    }
}
