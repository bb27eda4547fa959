package com.ixtavik.boost.cleaner.networkcheck.entity;

import android.content.pm.ApplicationInfo;

/**
 * One app's traffic: the totals last read (bytes) and the rates worked out from them (bytes/s).
 */
public class AppTrafficModel {
    private ApplicationInfo appInfo;
    /**
     * Totals are the cumulative byte counts as last read.
     */
    private long totalDownload;
    private long totalUpLoad;
    /**
     * Rates are in bytes per second, unlike the totals. For example, 1,000,000 more bytes over 4 s
     * gives 250,000.
     */
    private long download;
    private long upload;

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    public long getTotalDownload() {
        return totalDownload;
    }

    public void setTotalDownload(long totalDownload) {
        this.totalDownload = totalDownload;
    }

    public long getTotalUpLoad() {
        return totalUpLoad;
    }

    public void setTotalUpLoad(long totalUpLoad) {
        this.totalUpLoad = totalUpLoad;
    }

    public long getDownload() {
        return download;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    public long getUpload() {
        return upload;
    }

    public void setUpload(long upload) {
        this.upload = upload;
    }
}
