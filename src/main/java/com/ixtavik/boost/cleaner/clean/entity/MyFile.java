/*
 * Holds one .apk entry for a package list. Its name, size, path, icon and package name sit behind
 * accessors, while the checked flag, installed flag and row type are public fields.
 */
package com.ixtavik.boost.cleaner.clean.entity;

import android.graphics.drawable.Drawable;

/**
 * An .apk file in the app manager's package list. type is the list row kind: 0 a file, 1 an ad
 * row.
 */
public class MyFile {
    private String name;
    private long size;
    private String filePath;
    private Drawable apk_icon;
    private String packagename;
    public boolean ischeck;
    public boolean isInstalled;
    public int type;

    /**
     * Leaves every field at its default, so type is 0, a file row, and both flags are false until
     * set.
     */
    public MyFile() {
    }

    /**
     * Builds a row without a path or size, so size stays 0 and filePath and packagename stay null.
     */
    public MyFile(Drawable apk_icon, String name, boolean ischeck, boolean isInstalled, int type) {
        this.apk_icon = apk_icon;
        this.name = name;
        this.ischeck = ischeck;
        this.isInstalled = isInstalled;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Drawable getApk_icon() {
        return apk_icon;
    }

    public void setApk_icon(Drawable apk_icon) {
        this.apk_icon = apk_icon;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
