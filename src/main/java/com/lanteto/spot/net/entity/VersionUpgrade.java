/*
 * Holds the answer to an update check: whether an upgrade is needed and whether it is forced, the
 * new version's name and code, a description, a size and an APK download address. It is a plain
 * bean with a toString for logging. Booleans start false, numbers start at 0 and strings start
 * null until set.
 */
package com.lanteto.spot.net.entity;

public class VersionUpgrade {

    private boolean needUpgrade;
    private String  versionName;
    private int     versionCode;
    private boolean forcedUpdate;
    private String  description;
    private long    size;
    private String  apkUrl;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A long with no unit stated here.
     */
    public long getSize() {
        return size;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Independent of needUpgrade, so nothing here stops forcedUpdate being true while needUpgrade
     * is false.
     */
    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForcedUpdate(boolean forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Unlike AdInfo's toString, this prints string fields without quotes, and a null field
        // appears as null.
        return "VersionUpgrade [needUpgrade=" + needUpgrade + ", versionName=" + versionName + ", versionCode=" + versionCode + ", forcedUpdate=" + forcedUpdate + ", description=" + description + ", size=" + size + ", apkUrl=" + apkUrl + "]";
    }

}
