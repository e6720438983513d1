/*
 * Describes one APK file found on storage as a selectable child row of a clean group. The name,
 * icon and checked flag, which starts true, come from HeadCleanItem.Child, and this subclass adds
 * the file's path, size, version string and an installed flag, all plain mutable fields.
 */
package com.lanteto.spot.bean;

import android.graphics.drawable.Drawable;

public class ApkInfo extends HeadCleanItem.Child {

	private String filePath;

	private long fileSize;

	private boolean isInstall;
	private String version;

	public ApkInfo() {
		super();
	}

	public ApkInfo(String appName,Drawable icon, String filePath, long fileSize, boolean isInstall, String version) {
		super(appName,icon);
		this.filePath = filePath;
		this.fileSize = fileSize;
		this.isInstall = isInstall;
		this.version = version;
	}
	public String getFilePath() {
		return filePath;
	}

	
	public long getFileSize(){
		return fileSize;
	}
	public String getVersion() {
		return version;
	}
	
	public boolean isInstall() {
		return isInstall;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	
	public void setInstall(boolean isInstall) {
		this.isInstall = isInstall;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	
}
