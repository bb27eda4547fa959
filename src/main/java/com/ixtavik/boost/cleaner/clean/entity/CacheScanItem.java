package com.ixtavik.boost.cleaner.clean.entity;

import android.content.Context;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.CacheCleanUtils;
import com.ixtavik.boost.cleaner.clean.FileUtils;

import java.io.File;

/**
 * App caches held by the system, cache and temp files on storage, and log files, which have no row
 * of their own.
 */
public class CacheScanItem extends BaseCleanJunScanItem {

    public CacheScanItem(Context context, CacheCleanUtils cacheCleanUtils) {
        super(context, cacheCleanUtils, R.string.junk_item_cache);
    }

    @Override
    protected long getScannedSize() {
        // Three sources add into one figure, e.g. 12 MB system cache + 3 MB cache files + 1 MB
        // logs = 16 MB.
        return mCacheCleanUtils.getSysCacheSize() + mCacheCleanUtils.getCacheFileSize()
            + mCacheCleanUtils.getLogFileSize();
    }

    @Override
    protected void showDetails() {
        for (CacheListItem item : mCacheCleanUtils.getAllSysCacheFile()) {
            addDetail(item.icon, item.appLabel, FileUtils.formatFileSize(item.cacheSize));
        }
        for (File file : mCacheCleanUtils.getAllCacheFile()) {
            // Files get no icon and no size, so the detail line shows only the full path.
            addDetail(null, file.getAbsolutePath(), null);
        }
        for (File file : mCacheCleanUtils.getAllLogFile()) {
            addDetail(null, file.getAbsolutePath(), null);
        }
    }

    @Override
    protected void clean() {
        // The system frees every app's cache at once, so it is asked only when some was found.
        if (mCacheCleanUtils.getSysCacheSize() > 0) {
            mCacheCleanUtils.cleanCache();
        }
        // Files on storage are removed after the system request, walking the same lists the scan
        // filled.
        for (File file : mCacheCleanUtils.getAllCacheFile()) {
            FileUtils.deleteFileAndDir(file);
        }
        for (File file : mCacheCleanUtils.getAllLogFile()) {
            FileUtils.deleteFileAndDir(file);
        }
    }
}
