/*
 * Holds the title, icon, path and byte size of one large file, each set through its own setter
 * with no check on the value.
 */
package com.ixtavik.boost.cleaner.clean.entity;

import android.graphics.drawable.Drawable;

/**
 * A file over 10 MiB found by CacheCleanUtils.getAllBigFile.
 */
public class BigFileInfo {
    private String title;
    private Drawable icon;
    private String path;
    private long size;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
