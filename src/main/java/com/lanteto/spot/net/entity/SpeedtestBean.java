/*
 * Holds the speed test setup that AppSettings carries: the download and upload addresses, how many
 * runs each gets, and the upload payload size. Fields start at 0 or null until set. There is no
 * toString override, so printing an instance shows Object's class name and hash code.
 */
package com.lanteto.spot.net.entity;

public class SpeedtestBean {

    // 下载总次数
    private int downloadCount;
    // 下载地址
    private String downloadUrl;
    // 上传总次数
    private int uploadCount;
    // 上传数据量
    private int uploadSize;
    // 上传地址
    private String uploadUrl;

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    /**
     * No unit for this size is given here.
     */
    public int getUploadSize() {
        return uploadSize;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public void setUploadSize(int uploadSize) {
        this.uploadSize = uploadSize;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

}
