/*
 * Models a group header in a clean list: a name, image, checked flag, cleanable size, type code,
 * action id and manual flag, plus a lazily created list of Child rows. Child holds the name, icon
 * and checked state that ApkInfo and CacheInfo extend. The header's checked flag and clearSize are
 * stored independently of the children's values.
 */
package com.lanteto.spot.bean;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 组头bean
 */
public class HeadCleanItem {

	private Drawable image;

	private String name;

	private boolean checked;

	private List<Child> children;

	private long clearSize = 0;//清理大小

	public static class Child{
		private String appName;

		private Drawable icon;

		/**
		 * Children start selected, unlike the group header, whose checked flag defaults to false.
		 */
		private boolean checked = true;//是否选中

		public Child() {
		}

		public Child(String appName, Drawable icon) {
			this.appName = appName;
			this.icon = icon;
		}

		public String getAppName() {
			return appName;
		}

		public Drawable getIcon() {
			return icon;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}
	}


	private int type = 0;

	private int actionId;//操作跳转界面

	private boolean manual;//是否需要手动进入

	public int getActionId() {
		return actionId;
	}

	/**
	 * Creates and stores an empty list on the first call so callers can add to the result
	 * directly. After setChildren(null), the next call again creates a fresh list.
	 */
	public List<Child> getChildren() {
		if(children == null){
			children = new ArrayList<Child>();
		}
		return children;
	}

	public long getClearSize() {
		return clearSize;
	}

	public Drawable getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isManual() {
		return manual;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setChildren(List<Child> children) {
		this.children = children;
	}

	public void setClearSize(long clearSize) {
		this.clearSize = clearSize;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}

	public void setManual(boolean manual) {
		this.manual = manual;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}


}
