/*
 * Describes one file for listing and selection: its path and derived name, size, modification
 * time, checked and video flags, optional app fields and a DocumentFile handle. setPath keeps
 * fileName in step with the path, and the static sortFileItems reorders a list in place by a
 * SortType code, reading each item through its getters.
 */
package com.lanteto.spot.bean;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.Logger;

public class FileItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean checked = false;//是否选中

	private String fileName;//文件名称

	private long size;//文件尺寸

	private String path;//文件路径

	private String packageName;//包名

	private String version;//版本

	private String appName;//应用名称

	private Drawable icon;//icon

	private DocumentFile documentFile;
	public DocumentFile getDocumentFile() {
		return documentFile;
	}
	public void setDocumentFile(DocumentFile documentFile) {
		this.documentFile = documentFile;
	}


	private boolean video = false;

	private long dateModified;
	public long getDateModified() {
		return dateModified;
	}
	public void setDateModified(long dateModified) {
		this.dateModified = dateModified;
	}


	/**
	 * Sorts in place with Collections.sort, which is stable, so ties keep their earlier order.
	 * Only codes 1 to 8 are handled; any other code, including SortType's codes 9 to 11, is logged
	 * and the list is left untouched. Name and path comparisons need non-null values on both items
	 * and order by Unicode value, so "Zeta" sorts before "alpha".
	 */
	public static void sortFileItems(List<FileItem> fileItems, int sortType) {
		Comparator<FileItem> comparator;
		switch (sortType) {
			case SortType.SORT_DATE_MODIFIED_ASC:
				comparator = (item1, item2) -> Long.compare(item1.getDateModified(), item2.getDateModified());
				break;
			case SortType.SORT_DATE_MODIFIED_DESC:
				comparator = (item1, item2) -> Long.compare(item2.getDateModified(), item1.getDateModified());
				break;
			case SortType.SORT_FILE_SIZE_ASC:
				comparator = (item1, item2) -> Long.compare(item1.getSize(), item2.getSize());
				break;
			case SortType.SORT_FILE_SIZE_DESC:
				comparator = (item1, item2) -> Long.compare(item2.getSize(), item1.getSize());
				break;
			case SortType.SORT_FILE_NAME_ASC:
				comparator = (item1, item2) -> item1.getFileName().compareTo(item2.getFileName());
				break;
			case SortType.SORT_FILE_NAME_DESC:
				comparator = (item1, item2) -> item2.getFileName().compareTo(item1.getFileName());
				break;
			case SortType.SORT_FILE_DIR_ASC:
				comparator = (item1, item2) -> item1.getPath().compareTo(item2.getPath());
				break;
			case SortType.SORT_FILE_DIR_DESC:
				comparator = (item1, item2) -> item2.getPath().compareTo(item1.getPath());
				break;
			default:
				Logger.log("sort", "Unknown sort type: " + sortType);
				return;
		}
		Collections.sort(fileItems, comparator);
	}
	public String getAppName() {
		return appName;
	}

	public String getFileName() {
		return fileName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getPackageName() {
		return packageName;
	}


	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public String getVersion() {
		return version;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isVideo() {
		return video;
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

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	public void setPath(String path) {
		this.path = path;
		// A null or empty path leaves fileName as it was. Otherwise the text after the last slash
		// is taken, or the whole path when there is no slash, because lastIndexOf returns -1 and
		// the substring then starts at 0. For example, "/sdcard/DCIM/a.jpg" gives "a.jpg".
		if (!TextUtils.isEmpty(path)) {
			// 文件名取路径最后一段
			this.fileName = path.substring(path.lastIndexOf('/') + 1);
		}
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}
}
