/*
 * Sets up process-wide state when the application starts and exposes it through a static instance.
 * onCreate checks the crypto key length, then reads the channel from ConfigManager to choose the
 * ad, limit and service behaviour. It then initializes xUtils, schedules a cleanup task, loads or
 * creates settings and initializes CryptoHelper. The analytics and ad SDKs start only through
 * initStatistics, which onCreate calls only when the stored "pro_agree" flag is true. getChannel
 * and getBaseUrl read assets/app_cfg.dat lazily and cache both values in fields.
 */
package com.lanteto.spot;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.lanteto.spot.base.BaseActivity;
import com.lanteto.spot.bean.AppCfg;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.commonsdk.UMConfigure;

import app.settings.AppBootstrap;
import app.settings.ConfigManager;

import crypto.CryptoHelper;
import crypto.CryptoKeys;

import manager.DataHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

import ad.nativeview.SdkInitializer;

import model.AppListener;
import service.ServiceHolder;

import util.JsonUtil;
import util.Logger;
import util.PlatformInit;
import util.ServiceStarter;
import util.TaskFactory;
import util.TaskScheduler;

public class App extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null before then.
     */
    public static App instance;
    public boolean adEnabled = true;
    public int limit = 5;
    public ServiceHolder serviceHolder;
    public AppListener listener;
    public static final List<String> whitelistChannels = Arrays.asList("huawei", "oppo",
            "vivo", "mi", "yingyongbao", "baidu", "a360", "honor");
    public boolean enabled = true;
    public static long lastTime = 0L;
    public static String channelId;
    /**
     * 更新状态的广播 action
     */
    public static String updateStatusAction;
    /**
     * Created in onCreate, so addActivity and removeActivity throw NullPointerException if called
     * before it.
     */
    public static List<BaseActivity> activities;
    public DataHelper dataHelper;
    public String channel;
    public String baseUrl;

    /**
     * @return 获取渠道id
     */
    public static String getChannelId() {
        //未设置时 显示xxxx
        if (TextUtils.isEmpty(channelId)) {
            return "xxxx";
        }
        return channelId;
    }

    public static App getInstance() {
        return instance;
    }

    public static void setChannelId(String id) {
        channelId = id;
    }

    public void addActivity(BaseActivity activity) {
        activities.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    /**
     * 返回在app_cfg中设置的渠道名
     */
    public String getChannel() {

        // A non-empty channel, including the "UNKNOWN" fallback, skips the asset read on later
        // calls. baseUrl is set only by a successful read, so after a failure it stays null while
        // channel becomes "UNKNOWN".
        if (TextUtils.isEmpty(channel)) {
            try (final InputStream appCfg = getAssets().open("app_cfg.dat")) {
                final StringBuilder textBuilder = new StringBuilder();
                byte[] buffer = new byte[1024];
                int size;
                // Each chunk of up to 1024 bytes is decoded and appended until read returns -1 at
                // the end of the stream.
                while ((size = appCfg.read(buffer)) != -1) {
                    textBuilder.append(new String(buffer, 0, size));
                }
                AppCfg cfg = JsonUtil.fromJson(textBuilder.toString(), AppCfg.class);
                channel = cfg.getChannel();
                baseUrl = cfg.getBaseUrl();

            } catch (final Exception e) {
                e.printStackTrace();
            }

            //所有异常都会到达此处 置为未知
            if (TextUtils.isEmpty(channel)) {
                channel = "UNKNOWN";
            }
        }
        return channel;
    }

    /**
     * 返回在app_cfg中设置的服务器地址
     */
    public String getBaseUrl() {
        // Called only to load app_cfg.dat, which is the only place baseUrl is set.
        getChannel();
        return baseUrl;
    }

    public DataHelper getDataHelper() {
        return dataHelper;
    }


    public int getLimit() {
        return limit;
    }

    public ServiceHolder getServiceHolder() {
        return serviceHolder;
    }

    public final void initSdkWithId() {
        SdkInitializer.init(this, "YOUR_APP_ID");
    }

    public final void initAdSdk() {
        GDTAdSdk.init(getApplicationContext(), "0");
        // 白名单渠道不允许SDK读取 android_id、ssid、bssid
        if (getInstance().isWhitelisted(ConfigManager.getInstance().getChannel())) {
            Map<String, Boolean> permissionMap = new HashMap<>();
            permissionMap.put("android_id", false);
            permissionMap.put("ssid",false);
            permissionMap.put("bssid", false);
            GlobalSetting.setAgreeReadPrivacyInfo(permissionMap);
        }
    }

    /**
     * 需要等到用户同意应用的隐私政策之后再调用
     */
    public void initStatistics() {
        // Any exception stops the remaining steps and is only printed. For example, a failure in
        // initPlatform means neither initSdkWithId nor initAdSdk runs.
        try {
            Logger.log("App", "release " + getChannel());
            // 初始化百度统计
            StatService.setAppKey("YOUR_BAIDU_APP_KEY");
            // 上报的渠道
            StatService.setAppChannel(getApplicationContext(), getChannel(), true);
            // 自动追踪
            StatService.autoTrace(this);
            UMConfigure.setLogEnabled(false);
            PlatformInit.init(this);

            initPlatform();

            initSdkWithId();
            initAdSdk();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public final void initPlatform() {
        PlatformInit.configure(getApplicationContext());

    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isWhitelisted(String channel) {
        return whitelistChannels.contains(channel);
    }

    public void setDataHelper(DataHelper dataHelper) {
        this.dataHelper = dataHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Startup aborts with a RuntimeException unless the key array has exactly 24 elements,
        // before any other field is set.
        if (CryptoKeys.key.length != 24) {
            Log.e("App", "错误的 key 长度");
            throw new RuntimeException("初始化失败 1");
        }
        // Built from the package name, so package com.lanteto.spot gives
        // com.lanteto.spot.action.UPDATE_STATUS.
        updateStatusAction = getPackageName() + ".action.UPDATE_STATUS";
        // Set here so that getInstance is non-null for every later step, including initStatistics
        // and initAdSdk, which both call getInstance().
        instance = this;
        AppBootstrap.noop();
        adEnabled = true;
        // The channel comes from ConfigManager after AppBootstrap.noop(). It can differ from
        // getChannel(), which reads assets/app_cfg.dat.
        String channel = ConfigManager.getInstance().getChannel();
        // Only "baidu" disables ads. Because "baidu" is also in whitelistChannels, it gets limit 1
        // as well.
        List<String> adFreeChannels = Arrays.asList("baidu");
        if (adFreeChannels.contains(channel)) {
            adEnabled = false;
        }
        if (whitelistChannels.contains(channel)) {
            enabled = true;
        }
        // Whitelisted channels lower limit from its default of 5 to 1, and all other channels keep
        // 5.
        if (whitelistChannels.contains(channel)) {
            limit = 1;
        }

        x.Ext.init(this);
        x.Ext.setDebug(false);

        activities = new ArrayList<BaseActivity>();
        try {
            TaskScheduler.schedule(TaskFactory.create("cleanup"));
        } catch (final Exception e) {
            e.printStackTrace();
        }
        //init cfg
        try {
            // Each step has its own try block, so a failed load still lets the null check below
            // create default settings.
            ConfigManager.getInstance().loadSettings(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }


        // 配置为空时重新加载
        try {
            if (ConfigManager.getInstance().getSettings() == null) {
                ConfigManager.getInstance().createDefaultSettings();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        CryptoHelper.init(this);

        // Analytics start at launch only if "pro_agree" was stored as true in "share_pro". When
        // the flag is missing it defaults to false and nothing starts here.
        SharedPreferences preferences = this.getSharedPreferences("share_pro", Context.MODE_PRIVATE);
        if (preferences.getBoolean("pro_agree", false)) {
            initStatistics();
        }

        // Uses the channel read before loadSettings ran, not a value reloaded from the settings.
        if (getInstance().isWhitelisted(channel)) {
            ServiceStarter.start(this);
        }
    }

    public void setListener(AppListener listener) {
        this.listener = listener;
    }

    public void setServiceHolder(ServiceHolder serviceHolder) {
        this.serviceHolder = serviceHolder;
    }
}
