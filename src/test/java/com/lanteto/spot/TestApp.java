package com.lanteto.spot;

import com.azhon.appupdate.service.DownloadService;
import com.baidu.mobstat.StatService;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import app.settings.AppSettings2;
import http.CommonParams;
import util.NetInfoUtil;

/**
 * The App as each test starts it: Robolectric keeps static fields between tests, so the
 * singletons a new process would not have yet are dropped before App's own onCreate runs.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        AppSettings2.instance = null;
        CommonParams.params = null;
        StatService.appKey = null;
        StatService.events.clear();
        UMConfigure.initialized = false;
        PushAgent.instance = null;
        GDTAdSdk.appId = null;
        TTAdSdk.config = null;
        GlobalSetting.privacyInfo.clear();
        DownloadService.apkUrl = null;
        NetInfoUtil.handler = null;
        super.onCreate();
    }
}
