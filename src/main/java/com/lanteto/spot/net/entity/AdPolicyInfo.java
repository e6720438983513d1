/*
 * Groups the ad units of one placement: a place id, an enabled flag and its AdInfo list, and
 * AppSettings keeps a list of these. The list is stored and returned by reference and is null
 * until set.
 */
package com.lanteto.spot.net.entity;

import java.util.List;

public class AdPolicyInfo {
	private int placeId;
	private boolean enable;
	private List<AdInfo> adInfoList;

	public List<AdInfo> getAdInfoList() {
		return adInfoList;
	}

	public int getPlaceId() {
		return placeId;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setAdInfoList(List<AdInfo> adInfoList) {
		this.adInfoList = adInfoList;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setPlaceId(int placeId) {
		this.placeId = placeId;
	}

	@Override
	public String toString() {
		return "AdPolicyInfo [placeId=" + placeId + ", enable=" + enable + ", adInfoList=" + adInfoList + "]";
	}

}
