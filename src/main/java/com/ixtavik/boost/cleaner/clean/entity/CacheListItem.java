package com.ixtavik.boost.cleaner.clean.entity;

import android.graphics.drawable.Drawable;

/**
 * The system cache of one installed app, as reported by PackageManager.getPackageSizeInfo.
 */
public class CacheListItem {
    public String packageName;
    public String appLabel;
    public Drawable icon;
    /**
     * Bytes of cache for this one package, shown by CacheScanItem as one detail line.
     */
    public long cacheSize;

    public CacheListItem(String packageName, String appLabel, Drawable icon, long cacheSize) {
        this.packageName = packageName;
        this.appLabel = appLabel;
        this.icon = icon;
        this.cacheSize = cacheSize;
    }
}
