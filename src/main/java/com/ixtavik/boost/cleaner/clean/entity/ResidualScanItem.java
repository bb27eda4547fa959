/*
 * Lists and deletes leftover app data folders as one junk category. While the scan runs, the size
 * comes from CacheCleanUtils. Once it ends, each folder's name becomes a detail line, and cleaning
 * removes each folder with its contents.
 */
package com.ixtavik.boost.cleaner.clean.entity;

import android.content.Context;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.CacheCleanUtils;
import com.ixtavik.boost.cleaner.clean.FileUtils;

import java.io.File;

/**
 * Android/data folders left by apps that are no longer installed. Each folder is named after its
 * package.
 */
public class ResidualScanItem extends BaseCleanJunScanItem {

    public ResidualScanItem(Context context, CacheCleanUtils cacheCleanUtils) {
        super(context, cacheCleanUtils, R.string.junk_item_residual);
    }

    @Override
    protected long getScannedSize() {
        return mCacheCleanUtils.getResidualSize();
    }

    @Override
    protected void showDetails() {
        // Only the folder name is shown, which is the package name. Size is passed as null so no
        // folder has to be walked again.
        for (File file : mCacheCleanUtils.getAllUnusedDir()) {
            addDetail(null, file.getName(), null);
        }
    }

    @Override
    protected void clean() {
        for (File file : mCacheCleanUtils.getAllUnusedDir()) {
            FileUtils.deleteFileAndDir(file);
        }
    }
}
