/*
 * Holds one application's external cache as a child row of a clean group. It adds a package name,
 * cache path, cache size and an optional DocumentFile handle to the name, icon and checked flag
 * inherited from HeadCleanItem.Child.
 */
package com.lanteto.spot.bean;

import android.graphics.drawable.Drawable;

import androidx.documentfile.provider.DocumentFile;

public class CacheInfo extends HeadCleanItem.Child {

    private String packageName;
    private String externalCachePath;
    private long externalCacheSize;

    /**
     * Set only by the six-argument constructor and has no setter, so objects built any other way
     * return null from getDocumentFile.
     */
    private DocumentFile documentFile;

    public CacheInfo() {
        super();
    }

    public CacheInfo(String appName, String pkg, Drawable icon, String externalCachePath, long externalCacheSize) {
        super(appName, icon);
        this.packageName = pkg;
        this.externalCachePath = externalCachePath;
        this.externalCacheSize = externalCacheSize;
    }

    public CacheInfo(String appName, String pkg, Drawable icon, String externalCachePath, long externalCacheSize, DocumentFile documentFile) {
        this(appName, pkg, icon, externalCachePath, externalCacheSize); // Chama o construtor original
        this.documentFile = documentFile;
    }

    public DocumentFile getDocumentFile() {
        return documentFile;
    }

    public String getExternalCachePath() {
        return externalCachePath;
    }

    public long getExternalCacheSize() {
        return externalCacheSize;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the same value as getExternalCacheSize, since the external cache size is the only
     * size this class stores.
     */
    public long getTotalCacheSize() {
        return externalCacheSize;
    }

    public void setExternalCachePath(String externalCachePath) {
        this.externalCachePath = externalCachePath;
    }

    public void setExternalCacheSize(long externalCacheSize) {
        this.externalCacheSize = externalCacheSize;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
