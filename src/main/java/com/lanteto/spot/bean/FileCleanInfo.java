/*
 * Serializable container for one clean category: a title that defaults to the empty string, a list
 * of FileItem entries and a list of cache children.
 */
package com.lanteto.spot.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文件清理存储对象
 */
public class FileCleanInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title = "";//标题

    /**
     * Both lists start null and are set only through their setters; the getters return the stored
     * reference itself.
     */
    private List<FileItem> allFiles;//所有文件列表

    private List<HeadCleanItem.Child> clearCache;//所有应用的缓存


    public List<FileItem> getAllFiles() {
        return allFiles;
    }

    public List<HeadCleanItem.Child> getClearCache() {
        return clearCache;
    }

    public String getTitle() {
        return title;
    }

    public void setAllFiles(List<FileItem> allFiles) {
        this.allFiles = allFiles;
    }

    public void setClearCache(List<HeadCleanItem.Child> clearCache) {
        this.clearCache = clearCache;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
