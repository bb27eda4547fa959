package com.ixtavik.boost.cleaner.clean.entity;

import android.graphics.drawable.Drawable;

/**
 * An .apk file found on storage, filled by ApkUtils.getApkInfo. isDamaged means the package could
 * not be parsed, so only size and apkPath are set.
 */
public class ApkInfo {
    public boolean isDamaged;
    public boolean isSelected;
    public Drawable icon;
    public String packageName;
    public String versionName;
    public int versionCode;
    public String appName;
    public String apkPath;
    /**
     * Size of the .apk file in bytes; ApkScanItem sums it and formats it for display.
     */
    public long size;
}
