/*
 * Describes one ad unit as a plain bean: its platform, code id, enabled flag, icon and target
 * addresses, display interval and display cap, with a toString for logging. AdPolicyInfo holds
 * lists of it.
 */
package com.lanteto.spot.net.entity;

/**
 * <p>
 * 广告单元信息
 * </p>
 */
public class AdInfo {
	// 广告平台
	private int    platformType;
	// 广告平台id
	private String codeId   = "0";
	// 是否启用
	private boolean enable;
	// 图标地址
	private String  iconUrl;
	// 广告主体URL
	private String  target;
	// 广告显示间隔
	private long intervalShow = 0;
	// 最大显示次数 默认999
	private int maxCount = 999;

	/**
	 * Returns "0" until set, from the field initializer. Likewise maxCount starts at 999,
	 * intervalShow at 0 and enable at false.
	 */
	public String getCodeId() {
		return codeId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public long getIntervalShow() {
		return intervalShow;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public int getPlatformType() {
		return platformType;
	}

	public String getTarget() {
		return target;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setIntervalShow(long intervalShow) {
		this.intervalShow = intervalShow;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * Quotes the string fields and prints a null field as null.
	 */
	@Override
	public String toString() {
		return "AdInfo{" +
				"platformType=" + platformType +
				", codeId='" + codeId + '\'' +
				", enable=" + enable +
				", iconUrl='" + iconUrl + '\'' +
				", target='" + target + '\'' +
				", intervalShow=" + intervalShow +
				", maxCount=" + maxCount +
				'}';
	}
}
