package com.ixtavik.boost.cleaner.clean.entity;

/**
 * An installed package as listed by ApkUtils.findAllApks.
 */
public class SoftInfo {
    public String packageName;
    public String appName;
    public String apkPath;
    public long size;
    /**
     * Whether the package sits on the SD card rather than internal storage.
     */
    public boolean isInSd;
    public boolean isSystemApp;
}
