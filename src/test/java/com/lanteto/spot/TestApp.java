package com.lanteto.spot;

import java.lang.reflect.Field;

import com.azhon.appupdate.service.DownloadService;
import com.baidu.mobstat.StatService;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import butterknife.internal.DebouncingOnClickListener;

import com.lanteto.spot.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;

import app.settings.ConfigManager;
import http.CommonParams;
import measure.MeasurePointStore;
import util.NetInfoUtil;

/**
 * The App as each test starts it: Robolectric keeps static fields between tests, so the
 * singletons a new process would not have yet are dropped before App's own onCreate runs.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // All of these are cleared before super.onCreate, which is where App sets them up again
        // for this test.
        ConfigManager.instance = null;
        CommonParams.params = null;
        StatService.appKey = null;
        StatService.events.clear();
        UMConfigure.initialized = false;
        PushAgent.instance = null;
        GDTAdSdk.appId = null;
        TTAdSdk.config = null;
        GlobalSetting.privacyInfo.clear();
        MeasurePointStore.instance = null;
        DownloadService.apkUrl = null;
        MainActivity.exiting = false;
        NetInfoUtil.handler = null;
        resetClickDebounce();
        resetEventBus();
        super.onCreate();
    }

    /**
     * ButterKnife's click debounce is a static flag that a task posted after each click sets
     * back; a test that ends before that task runs would leave the next test's clicks dropped.
     */
    static void resetClickDebounce() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so the object argument is null.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // If the field cannot be reached, every test stops here instead of running with a
            // stale flag.
            throw new IllegalStateException(e);
        }
    }

    /** The default EventBus keeps the sticky events and the subscribers of earlier tests. */
    static void resetEventBus() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With defaultInstance null, EventBus.getDefault() builds a new bus.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
