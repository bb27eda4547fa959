package com.ixtavik.boost.cleaner.clean.entity;

import android.content.Context;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.CacheCleanUtils;
import com.ixtavik.boost.cleaner.clean.FileUtils;

import java.io.File;

/**
 * .apk files found on storage.
 */
public class ApkScanItem extends BaseCleanJunScanItem {

    public ApkScanItem(Context context, CacheCleanUtils cacheCleanUtils) {
        super(context, cacheCleanUtils, R.string.junk_item_apk);
    }

    /**
     * The apk list is still growing on the scan thread, so its sum is shown only at scanFinish.
     */
    @Override
    public void update() {
    }

    /**
     * Sums every unused apk, e.g. files of 2, 5 and 1 MB give 8 MB. Because update is empty, this
     * is read only at scanFinish.
     */
    @Override
    protected long getScannedSize() {
        long size = 0;
        for (ApkInfo apkInfo : mCacheCleanUtils.getAllUnusedApk()) {
            size += apkInfo.size;
        }
        return size;
    }

    @Override
    protected void showDetails() {
        for (ApkInfo apkInfo : mCacheCleanUtils.getAllUnusedApk()) {
            // A damaged package has no name of its own, so its file name is shown.
            String name = apkInfo.isDamaged ? new File(apkInfo.apkPath).getName() : apkInfo.appName;
            addDetail(apkInfo.icon, name, FileUtils.formatFileSize(apkInfo.size));
        }
    }

    @Override
    protected void clean() {
        // Every listed file is deleted by path, damaged or not. The list is not emptied here, so a
        // second call tries the same paths again.
        for (ApkInfo apkInfo : mCacheCleanUtils.getAllUnusedApk()) {
            FileUtils.deleteFile(new File(apkInfo.apkPath));
        }
    }
}
