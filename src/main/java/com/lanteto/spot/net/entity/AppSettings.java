/*
 * Carries the app's settings as a plain bean. These cover the ad policy for each placement, delays
 * before interstitial ads after each tool finishes, splash timing, texts and timings for the
 * optimize and safety-check screens, result-page placement ids and the speed test setup. There is
 * no logic beyond getters, setters and toString. Each field keeps its initializer default until it
 * is set. Lists and the nested speedtest object default to null, so readers must check them before
 * use.
 */
package com.lanteto.spot.net.entity;

import java.util.List;

public class AppSettings {

    // 应用唯一标识
    private String asId;
    // 每个广告位信息
    private List<AdPolicyInfo> adPolicyInfoList;
    // 一键优化操作后 插屏广告显示 延迟时长 毫秒
    private long wifiOptAdDelay = 3000;
    // 网络加速操作后 插屏广告显示 延迟时长 毫秒
    private long wifiSpeedAdDelay = 3000;
    // 安全检测操作后 插屏广告显示 延迟时长 毫秒
    private long wifiSafeAdDelay = 3000;
    // 手机清理操作后 插屏广告显示 延迟时长 毫秒
    private long cleanAdDelay = 3000;
    // 主页插屏广告显示 延迟时长 毫秒
    private long mainInterstitialDelay = 0;
    // 该列表用于手机优化阶段控制返回键的广告功能
    private List<Integer> noVideoTimes;
    // 延迟显示的广告类型  1：插屏   2：原生
    private int delayAdType = 2;
    // 时间戳
    private long ts;
    // 开屏图片显示最短时间 秒
    private long splashPicTimeout = 2;
    // 开屏展示广告周期 秒
    private long splashAdInterval = 60;
    // 原生广告展示地点
    private int displayAdPlace = 0;
    // 视频类型是否需要二次确认  1 需要 0不需要
    private int confirmDisVideo = 0;
    /**
     * The only boolean in this class that starts true, so it reads true unless set otherwise.
     */
    private boolean loadVideoBeforeOpen = true;

    /**
     * These three flags, one each for splash, native and interstitial, all start false.
     */
    private boolean downloadApkPopupSplash = false;
    private boolean downloadApkPopupNative = false;
    private boolean downloadApkPopupInterstitial = false;

    // 优化项目 文案
    private List<String> optItems;
    // 页面优化项目 显示时间间隔
    private List<Integer> optItemDelays;
    // 安全检测项目 文案
    private List<String> safeItems;
    // 页面安全检测项目 显示时间间隔
    private List<Integer> safeItemDelays;
    // 优化扫描后结果页面广告位id
    private List<Integer> optResultEntry;
    // 安全检测后结果页面广告位id
    private List<Integer> safeResultEntry;
    // 网络加速结果页面广告位id
    private List<Integer> speedResultEntry;
    // 手机清理结果页面广告位id
    private List<Integer> cleanResultEntry;

    // 测速配置
    private SpeedtestBean speedtest;

    /**
     * Defaults to 1800, and no unit is given here.
     */
    private long optDuration = 1800;

    // Wifi优化类型
    private int optType = 0;
    /**
     * Starts at 0 like optType, and no meaning for its values is given here.
     */
    private int optRt = 0;

    /**
     * Null until set, because nothing here fills it with an empty list.
     */
    public List<AdPolicyInfo> getAdPolicyInfoList() {
        return adPolicyInfoList;
    }

    public String getAsId() {
        return asId;
    }

    /**
     * Defaults to 3000 ms, that is three seconds, the same default as the three wifi delays.
     */
    public long getCleanAdDelay() {
        return cleanAdDelay;
    }

    public List<Integer> getCleanResultEntry() {
        return cleanResultEntry;
    }

    /**
     * Defaults to 0, so with no setting no second confirmation is asked.
     */
    public int getConfirmDisVideo() {
        return confirmDisVideo;
    }

    /**
     * Defaults to 2, the native form in the field's legend. Values outside 1 and 2 are stored
     * without any check.
     */
    public int getDelayAdType() {
        return delayAdType;
    }

    /**
     * Defaults to 0, the same starting value as confirmDisVideo and optType.
     */
    public int getDisplayAdPlace() {
        return displayAdPlace;
    }

    /**
     * Defaults to 0, so the main-page interstitial is not delayed unless set.
     */
    public long getMainInterstitialDelay() {
        return mainInterstitialDelay;
    }

    /**
     * Null until set, like every list field in this class.
     */
    public List<Integer> getNoVideoTimes() {
        return noVideoTimes;
    }

    public long getOptDuration() {
        return optDuration;
    }

    /**
     * No link to the length of getOptItems is enforced here, because the two lists are independent
     * fields.
     */
    public List<Integer> getOptItemDelays() {
        return optItemDelays;
    }

    public List<String> getOptItems() {
        return optItems;
    }

    /**
     * Like the safe, speed and clean result lists, this is null until set and is not checked
     * against the place ids in adPolicyInfoList.
     */
    public List<Integer> getOptResultEntry() {
        return optResultEntry;
    }

    public int getOptRt() {
        return optRt;
    }

    public int getOptType() {
        return optType;
    }

    public List<Integer> getSafeItemDelays() {
        return safeItemDelays;
    }

    public List<String> getSafeItems() {
        return safeItems;
    }

    public List<Integer> getSafeResultEntry() {
        return safeResultEntry;
    }

    public List<Integer> getSpeedResultEntry() {
        return speedResultEntry;
    }

    /**
     * Null until set. SpeedtestBean has no toString of its own, so toString prints it in Object's
     * form of class name and hash code.
     */
    public SpeedtestBean getSpeedtest() {
        return speedtest;
    }

    /**
     * Defaults to 60 seconds, that is one minute between splash ads.
     */
    public long getSplashAdInterval() {
        return splashAdInterval;
    }

    /**
     * Defaults to 2, that is two seconds.
     */
    public long getSplashPicTimeout() {
        return splashPicTimeout;
    }

    /**
     * Zero until set.
     */
    public long getTs() {
        return ts;
    }

    public long getWifiOptAdDelay() {
        return wifiOptAdDelay;
    }

    public long getWifiSafeAdDelay() {
        return wifiSafeAdDelay;
    }

    public long getWifiSpeedAdDelay() {
        return wifiSpeedAdDelay;
    }

    /**
     * The three download-popup flags are independent, so enabling one does not change the others.
     */
    public boolean isDownloadApkPopupInterstitial() {
        return downloadApkPopupInterstitial;
    }

    public boolean isDownloadApkPopupNative() {
        return downloadApkPopupNative;
    }

    public boolean isDownloadApkPopupSplash() {
        return downloadApkPopupSplash;
    }

    public boolean isLoadVideoBeforeOpen() {
        return loadVideoBeforeOpen;
    }

    /**
     * Setters store values as given, with no range or null checks. For example, a negative delay
     * or a null list is kept unchanged.
     */
    public void setAdPolicyInfoList(List<AdPolicyInfo> adPolicyInfoList) {
        this.adPolicyInfoList = adPolicyInfoList;
    }

    public void setAsId(String asId) {
        this.asId = asId;
    }

    public void setCleanAdDelay(long cleanAdDelay) {
        this.cleanAdDelay = cleanAdDelay;
    }

    public void setCleanResultEntry(List<Integer> cleanResultEntry) {
        this.cleanResultEntry = cleanResultEntry;
    }

    public void setConfirmDisVideo(int confirmDisVideo) {
        this.confirmDisVideo = confirmDisVideo;
    }

    public void setDelayAdType(int delayAdType) {
        this.delayAdType = delayAdType;
    }

    public void setDisplayAdPlace(int displayAdPlace) {
        this.displayAdPlace = displayAdPlace;
    }

    public void setDownloadApkPopupInterstitial(boolean downloadApkPopupInterstitial) {
        this.downloadApkPopupInterstitial = downloadApkPopupInterstitial;
    }

    public void setDownloadApkPopupNative(boolean downloadApkPopupNative) {
        this.downloadApkPopupNative = downloadApkPopupNative;
    }

    public void setDownloadApkPopupSplash(boolean downloadApkPopupSplash) {
        this.downloadApkPopupSplash = downloadApkPopupSplash;
    }

    public void setLoadVideoBeforeOpen(boolean loadVideoBeforeOpen) {
        this.loadVideoBeforeOpen = loadVideoBeforeOpen;
    }

    public void setMainInterstitialDelay(long mainInterstitialDelay) {
        this.mainInterstitialDelay = mainInterstitialDelay;
    }

    public void setNoVideoTimes(List<Integer> noVideoTimes) {
        this.noVideoTimes = noVideoTimes;
    }

    public void setOptDuration(long optDuration) {
        this.optDuration = optDuration;
    }

    public void setOptItemDelays(List<Integer> optItemDelays) {
        this.optItemDelays = optItemDelays;
    }

    public void setOptItems(List<String> optItems) {
        this.optItems = optItems;
    }

    public void setOptResultEntry(List<Integer> optResultEntry) {
        this.optResultEntry = optResultEntry;
    }

    public void setOptRt(int optRt) {
        this.optRt = optRt;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public void setSafeItemDelays(List<Integer> safeItemDelays) {
        this.safeItemDelays = safeItemDelays;
    }

    public void setSafeItems(List<String> safeItems) {
        this.safeItems = safeItems;
    }

    public void setSafeResultEntry(List<Integer> safeResultEntry) {
        this.safeResultEntry = safeResultEntry;
    }

    public void setSpeedResultEntry(List<Integer> speedResultEntry) {
        this.speedResultEntry = speedResultEntry;
    }

    public void setSpeedtest(SpeedtestBean speedtest) {
        this.speedtest = speedtest;
    }

    public void setSplashAdInterval(long splashAdInterval) {
        this.splashAdInterval = splashAdInterval;
    }

    public void setSplashPicTimeout(long splashPicTimeout) {
        this.splashPicTimeout = splashPicTimeout;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setWifiOptAdDelay(long wifiOptAdDelay) {
        this.wifiOptAdDelay = wifiOptAdDelay;
    }

    public void setWifiSafeAdDelay(long wifiSafeAdDelay) {
        this.wifiSafeAdDelay = wifiSafeAdDelay;
    }

    public void setWifiSpeedAdDelay(long wifiSpeedAdDelay) {
        this.wifiSpeedAdDelay = wifiSpeedAdDelay;
    }

    /**
     * Prints every field, and lists show their elements' toString, so adPolicyInfoList expands
     * into each AdPolicyInfo and its AdInfo entries.
     */
    @Override
    public String toString() {
        return "AppSettings{" +
                "asId='" + asId + '\'' +
                ", adPolicyInfoList=" + adPolicyInfoList +
                ", wifiOptAdDelay=" + wifiOptAdDelay +
                ", wifiSpeedAdDelay=" + wifiSpeedAdDelay +
                ", wifiSafeAdDelay=" + wifiSafeAdDelay +
                ", cleanAdDelay=" + cleanAdDelay +
                ", mainInterstitialDelay=" + mainInterstitialDelay +
                ", noVideoTimes=" + noVideoTimes +
                ", delayAdType=" + delayAdType +
                ", ts=" + ts +
                ", splashPicTimeout=" + splashPicTimeout +
                ", splashAdInterval=" + splashAdInterval +
                ", displayAdPlace=" + displayAdPlace +
                ", confirmDisVideo=" + confirmDisVideo +
                ", loadVideoBeforeOpen=" + loadVideoBeforeOpen +
                ", downloadApkPopupSplash=" + downloadApkPopupSplash +
                ", downloadApkPopupNative=" + downloadApkPopupNative +
                ", downloadApkPopupInterstitial=" + downloadApkPopupInterstitial +
                ", optItems=" + optItems +
                ", optItemDelays=" + optItemDelays +
                ", safeItems=" + safeItems +
                ", safeItemDelays=" + safeItemDelays +
                ", optResultEntry=" + optResultEntry +
                ", safeResultEntry=" + safeResultEntry +
                ", speedResultEntry=" + speedResultEntry +
                ", cleanResultEntry=" + cleanResultEntry +
                ", speedtest=" + speedtest +
                ", optDuration=" + optDuration +
                ", optType=" + optType +
                ", optRt=" + optRt +
                '}';
    }
}
