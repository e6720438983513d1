/*
 * Keeps the app's ad and feature settings plus persisted launch data, and decides whether a
 * splash, interstitial, native or video ad may show now. getInstance lazily builds one shared
 * instance, and its constructor restores the install channel, a version number and a settings
 * timestamp from the SVC_CHK preferences. Settings come either from app_settings.json via
 * loadSettings or from createDefaultSettings. Until one of them succeeds, settings is null and
 * every accessor that reads it throws. The gating methods compare the current wall-clock time with
 * millisecond times kept in preferences or read through TaskScheduler, while placeAdCounts holds
 * per-place counters in memory only.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanteto.spot.App;
import com.lanteto.spot.net.entity.AdInfo;
import com.lanteto.spot.net.entity.AdPolicyInfo;
import com.lanteto.spot.net.entity.AppSettings;
import com.lanteto.spot.net.entity.SpeedtestBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.FileStorage;
import util.EventReporter;
import util.JsonUtil;
import util.Logger;
import util.TaskScheduler;

public class ConfigManager {

    /**
     * Set on the first getInstance call and reused afterwards; building a ConfigManager with new
     * does not touch this field.
     */
    public static ConfigManager instance;
    public SharedPreferences prefs;
    public AppSettings settings;
    /**
     * Starts true and no method of this class changes it.
     */
    public boolean firstLaunch = true;
    /**
     * Per-place counters held in memory only, so they restart empty with every new instance or
     * process.
     */
    public Map<Integer, Integer> placeAdCounts = new HashMap<>();
    /**
     * Timestamp copied from the first settings passed to setSettings and persisted as INIT_STAMP;
     * 0 means none has been taken yet.
     */
    public long stamp;
    public String channel;
    public int version;

    /**
     * On first run both stored values are missing, so the current app channel and 1102 are written
     * back; later runs keep whatever was stored first.
     */
    public ConfigManager() {
        prefs = App.getInstance().getApplicationContext().getSharedPreferences("SVC_CHK", Context.MODE_PRIVATE);
        channel = prefs.getString("INIT_CHANNEL", "");
        version = prefs.getInt("INIT_VERSION", 0);

        if (TextUtils.isEmpty(channel)) {
            channel = App.getInstance().getChannel();
            prefs.edit().putString("INIT_CHANNEL", channel).apply();
        }

        if (version == 0) {
            version = 1102;
            prefs.edit().putInt("INIT_VERSION", version).apply();
        }

        stamp = prefs.getLong("INIT_STAMP", 0);

        // The stored channel is never rewritten, so while it differs from the running app's
        // channel the stamp is zeroed on every launch and the next setSettings takes and persists
        // a fresh ts.
        if (0 != stamp && !channel.equals(App.getInstance().getChannel())) {
            stamp = 0;
        }
    }

    public static ConfigManager getInstance() {
        if (null == instance) {
            instance = new ConfigManager();
        }

        return instance;
    }

    public int getVersion() {
        return version;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public boolean isNativeDownloadApkPopup() {
        return settings.isDownloadApkPopupNative();
    }

    public boolean isPreloadVideo() {
        return settings.isLoadVideoBeforeOpen();
    }

    /**
     * Returns 0 when the place has never been recorded. Only recordPlaceShown writes this key;
     * recordAdShown uses different keys that this method does not read.
     */
    public long getLastTime(int place) {
        return prefs.getLong("INIT_LAST_" + place, 0);
    }

    /**
     * Returns false and leaves settings unchanged when the file is empty, parsing throws, or asId
     * is not the fixed id that createDefaultSettings also sets. On success it assigns the field
     * directly, bypassing setSettings, so the stamp is not seeded here.
     */
    public boolean loadSettings(Context context) {
        try {
            String json = FileStorage.readString(context, "app_settings.json");

            if (!TextUtils.isEmpty(json)) {
                AppSettings settings = JsonUtil.fromJson(json, AppSettings.class);

                if ("mafKmWMZ".equals(settings.getAsId())) {
                    this.settings = settings;
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Builds one policy per place id, each holding a single enabled AdInfo with platform type 2.
     * The policies are added in the order 100 to 600, then 1000, 700, 800, 900. Since getAdInfo
     * matches by place id, this order matters only if ids repeat.
     */
    public void createDefaultSettings() {
        AppSettings appSettings = new AppSettings();
        appSettings.setAsId("mafKmWMZ");

        List<AdPolicyInfo> adPolicyInfos = new ArrayList<>();

        AdInfo adInfo = new AdInfo();
        adInfo.setCodeId("AD_CODE_ID_1");
        adInfo.setPlatformType(2);
        adInfo.setEnable(true);
        List<AdInfo> adInfos = new ArrayList<>();
        adInfos.add(adInfo);

        AdPolicyInfo adPolicyInfo = new AdPolicyInfo();
        adPolicyInfo.setEnable(true);
        adPolicyInfo.setPlaceId(100);
        adPolicyInfo.setAdInfoList(adInfos);
        adPolicyInfos.add(adPolicyInfo);


        adInfo = new AdInfo();
        adInfo.setCodeId("AD_CODE_ID_2");
        adInfo.setPlatformType(2);
        adInfo.setEnable(true);
        adInfos = new ArrayList<>();
        adInfos.add(adInfo);

        adPolicyInfo = new AdPolicyInfo();
        adPolicyInfo.setEnable(true);
        adPolicyInfo.setPlaceId(200);
        adPolicyInfo.setAdInfoList(adInfos);
        adPolicyInfos.add(adPolicyInfo);


        adInfo = new AdInfo();
        adInfo.setCodeId("AD_CODE_ID_3");
        adInfo.setPlatformType(2);
        adInfo.setEnable(true);
        adInfos = new ArrayList<>();
        adInfos.add(adInfo);

        adPolicyInfo = new AdPolicyInfo();
        adPolicyInfo.setEnable(true);
        adPolicyInfo.setPlaceId(300);
        adPolicyInfo.setAdInfoList(adInfos);
        adPolicyInfos.add(adPolicyInfo);

        adInfo = new AdInfo();
        adInfo.setCodeId("AD_CODE_ID_3");
        adInfo.setPlatformType(2);
        adInfo.setEnable(true);
        adInfos = new ArrayList<>();
        adInfos.add(adInfo);

        adPolicyInfo = new AdPolicyInfo();
        adPolicyInfo.setEnable(true);
        adPolicyInfo.setPlaceId(400);
        adPolicyInfo.setAdInfoList(adInfos);
        adPolicyInfos.add(adPolicyInfo);

        adInfo = new AdInfo();
        adInfo.setCodeId("AD_CODE_ID_3");
        adInfo.setPlatformType(2);
        adInfo.setEnable(true);
        adInfos = new ArrayList<>();
        adInfos.add(adInfo);

        adPolicyInfo = new AdPolicyInfo();
        adPolicyInfo.setEnable(true);
        adPolicyInfo.setPlaceId(500);
        adPolicyInfo.setAdInfoList(adInfos);
        adPolicyInfos.add(adPolicyInfo);

        adInfo = new AdInfo();
        adInfo.setCodeId("AD_CODE_ID_3");
        adInfo.setPlatformType(2);
        adInfo.setEnable(true);
        adInfos = new ArrayList<>();
        adInfos.add(adInfo);

        adPolicyInfo = new AdPolicyInfo();
        adPolicyInfo.setEnable(true);
        adPolicyInfo.setPlaceId(600);
        adPolicyInfo.setAdInfoList(adInfos);
        adPolicyInfos.add(adPolicyInfo);

        adInfo = new AdInfo();
        adInfo.setCodeId("AD_CODE_ID_3");
        adInfo.setPlatformType(2);
        adInfo.setEnable(true);
        adInfos = new ArrayList<>();
        adInfos.add(adInfo);

        adPolicyInfo = new AdPolicyInfo();
        adPolicyInfo.setEnable(true);
        adPolicyInfo.setPlaceId(1000);
        adPolicyInfo.setAdInfoList(adInfos);
        adPolicyInfos.add(adPolicyInfo);

        adInfo = new AdInfo();
        adInfo.setCodeId("AD_CODE_ID_3");
        adInfo.setPlatformType(2);
        adInfo.setEnable(true);
        adInfos = new ArrayList<>();
        adInfos.add(adInfo);

        adPolicyInfo = new AdPolicyInfo();
        adPolicyInfo.setEnable(true);
        adPolicyInfo.setPlaceId(700);
        adPolicyInfo.setAdInfoList(adInfos);
        adPolicyInfos.add(adPolicyInfo);

        adInfo = new AdInfo();
        adInfo.setCodeId("0");
        adInfo.setPlatformType(2);
        adInfo.setEnable(true);
        adInfos = new ArrayList<>();
        adInfos.add(adInfo);

        adPolicyInfo = new AdPolicyInfo();
        adPolicyInfo.setEnable(true);
        adPolicyInfo.setPlaceId(800);
        adPolicyInfo.setAdInfoList(adInfos);
        adPolicyInfos.add(adPolicyInfo);

        adInfo = new AdInfo();
        adInfo.setCodeId("AD_CODE_ID_2");
        adInfo.setPlatformType(2);
        adInfo.setEnable(true);
        adInfos = new ArrayList<>();
        adInfos.add(adInfo);

        adPolicyInfo = new AdPolicyInfo();
        adPolicyInfo.setEnable(true);
        adPolicyInfo.setPlaceId(900);
        adPolicyInfo.setAdInfoList(adInfos);
        adPolicyInfos.add(adPolicyInfo);

        appSettings.setAdPolicyInfoList(adPolicyInfos);
        // With hours 0 to 7 blocked, canPlayVideo refuses from 00:00 through 07:59, and 08:00 is
        // the first hour the interval check is reached.
        appSettings.setNoVideoTimes(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7));

        Logger.debug("makeDefaultAppSettings", JsonUtil.toJson(appSettings));

        // Routing through setSettings seeds the stamp when it is still 0.
        setSettings(appSettings);
    }

    /**
     * Returns false when there is nothing to write or writing throws. Otherwise it returns
     * FileStorage's result for the same file that loadSettings reads, so a saved default keeps the
     * id that loadSettings requires.
     */
    public boolean saveSettings(Context context) {
        try {
            if (null == settings) {
                return false;
            }

            return FileStorage.writeString(context, "app_settings.json", JsonUtil.toJson(settings));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Settings are replaced on every call, but the stamp is taken only while it is 0, so later
     * calls keep the first timestamp.
     */
    public void setSettings(AppSettings settings) {
        this.settings = settings;

        if (0 == stamp) {
            stamp = settings.getTs();
            prefs.edit().putLong("INIT_STAMP", stamp).apply();
        }
    }

    public long getStamp() {
        return stamp;
    }

    /**
     * Keeps the last ad place globally, plus the code and time for each place. canShowSplashAd and
     * getLastTime never read these keys.
     */
    public void recordAdShown(int place, String idCode) {
        long now = System.currentTimeMillis();
        prefs.edit()
                .putInt("INIT_LAST_ADPLACE", place)
                .putString("INIT_LAST_ADCODE_" + place, idCode)
                .putLong("INIT_LAST_ADTIME_" + place, now)
                .apply();
    }

    public void recordPlaceShown(int place) {
        long now = System.currentTimeMillis();
        prefs.edit().putLong("INIT_LAST_" + place, now).apply();
    }

    /**
     * A true result also records the current time, so calling this only to test availability still
     * starts a new interval for that place.
     */
    public boolean canShowSplashAd(int place) {
        long last = getLastTime(place);
        long now = System.currentTimeMillis();
        // The settings interval is in seconds; for example, 30 becomes 30000 ms.
        long interval = settings.getSplashAdInterval() * 1000L;

        // Example with a 30 s interval and last 1000000: now 1020000 gives a gap of 20000, so the
        // call refuses; now 1030000 gives 30000, which is not below 30000, so it allows. A
        // never-recorded place (0) or a clock earlier than last always passes.
        if (0 != last && now >= last && (now - last) < interval) {
            return false;
        }

        recordPlaceShown(place);

        return true;
    }

    public void incrementCount(int place) {
        // Treats an unseen place as 0, so the first increment stores 1.
        int count = placeAdCounts.containsKey(place) ? placeAdCounts.get(place) : 0;
        placeAdCounts.put(place, count + 1);
    }

    /**
     * Refused during any listed hour. Otherwise delta is elapsed ms minus intervalSeconds in ms and
     * must be strictly positive: last 100000, intervalSeconds 60, now 160000 gives 0, so false; one
     * ms later gives true. A missing key is read with default 0. Any exception gives false.
     */
    public boolean canPlayVideo(String key, long intervalSeconds) {
        try {
            List<Integer> noVideoTimes = settings.getNoVideoTimes();

            int current = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            if (null != noVideoTimes) {
                for (int i : noVideoTimes) {
                    if (i == current) {
                        return false;
                    }
                }
            }

            long last = TaskScheduler.getLong(key, 0L);
            long now = System.currentTimeMillis();
            // A negative interval makes the check easier, because subtracting it adds to the
            // elapsed time.
            long delta = (now - last) - intervalSeconds * 1000;

            Logger.debug("canPlayVideo", "" + delta);

            return (delta > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same elapsed-time rule as canPlayVideo but without hour blocking. It only reads the key;
     * nothing here stores a new time, so repeated calls keep returning true until something else
     * updates it.
     */
    public boolean canShowInterstitialAd(String key, long intervalSeconds) {
        try {
            long last = TaskScheduler.getLong(key, 0L);
            long now = System.currentTimeMillis();
            long delta = (now - last) - intervalSeconds * 1000;

            Logger.debug("canShowInterstitialAd", delta + " " + intervalSeconds);

            return (delta > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Identical rule to canShowInterstitialAd; only the log tag differs.
     */
    public boolean canShowNativeAd(String key, long intervalSeconds) {
        try {
            long last = TaskScheduler.getLong(key, 0L);
            long now = System.currentTimeMillis();
            long delta = (now - last) - intervalSeconds * 1000;

            Logger.debug("canShowNativeAd", delta + " " + intervalSeconds);

            return (delta > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Takes the first enabled policy for the place, then its first enabled AdInfo. If that policy
     * has no enabled entry, the search continues with later policies that have the same id. It
     * never returns null: on no match, or when settings or a list is null and the loop throws, it
     * returns an empty AdInfo.
     */
    public AdInfo getAdInfo(int placeId) {
        try {
            List<AdPolicyInfo> adPolicyInfos = settings.getAdPolicyInfoList();

            for (AdPolicyInfo adPolicyInfo : adPolicyInfos) {
                if (adPolicyInfo.getPlaceId() == placeId && adPolicyInfo.isEnable()) {
                    List<AdInfo> adInfos = adPolicyInfo.getAdInfoList();

                    for (AdInfo adInfo : adInfos) {
                        if (adInfo.isEnable()) {
                            return adInfo;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new AdInfo();
    }

    /**
     * Querying an unknown place inserts 0, so the map also grows with places that were only read.
     */
    public int getCount(int place) {
        if (!placeAdCounts.containsKey(place)) {
            placeAdCounts.put(place, 0);
        }

        return placeAdCounts.get(place);
    }


    public AppSettings getSettings() {
        return settings;
    }

    /**
     * This and the following pass-throughs dereference settings, so they require loadSettings or
     * createDefaultSettings to have run first.
     */
    public long getCleanAdDelay() {
        return settings.getCleanAdDelay();
    }

    public int getConfirmDisVideo() {
        return settings.getConfirmDisVideo();
    }

    public int getDelayAdType() {
        return settings.getDelayAdType();
    }

    public int getDisplayAdPlace() {
        return settings.getDisplayAdPlace();
    }

    public long getMainInterstitialDelay() {
        return settings.getMainInterstitialDelay();
    }

    public long getOptDurationMillis() {
        // Converts seconds to milliseconds; for example, 15 gives 15000.
        return settings.getOptDuration() * 1000L;
    }

    public List<Integer> getOptItemDelays() {
        return settings.getOptItemDelays();
    }

    public List<String> getOptItems() {
        return settings.getOptItems();
    }

    public List<Integer> getOptResultEntry() {
        return settings.getOptResultEntry();
    }

    public int getOptRt() {
        return settings.getOptRt();
    }

    public int getOptType() {
        return settings.getOptType();
    }

    public List<Integer> getSafeItemDelays() {
        return settings.getSafeItemDelays();
    }

    public List<String> getSafeItems() {
        return settings.getSafeItems();
    }

    public List<Integer> getSpeedResultEntry() {
        return settings.getSpeedResultEntry();
    }

    public SpeedtestBean getSpeedtest() {
        return settings.getSpeedtest();
    }

    public long getSplashPicTimeout() {
        return settings.getSplashPicTimeout();
    }

    public String getChannel() {
        return channel;
    }

    public List<Integer> getEntryCodes() {
        // Returns the settings' safe-result entry list.
        return settings.getSafeResultEntry();
    }

    /**
     * Reports a splash-ad error as an analytics event.
     */
    public void reportAdError(int code, String msg) {
        // Code and message are joined with a comma and a space; for example, 3 and "timeout" give
        // "3, timeout".
        EventReporter.reportWithDetail(App.getInstance(), "1070", "error", code + ", " + msg);
    }
}
