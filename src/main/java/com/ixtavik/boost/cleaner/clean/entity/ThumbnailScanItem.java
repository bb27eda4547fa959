/*
 * Handles thumbnail folders as one junk category. Its size is read from CacheCleanUtils during the
 * scan, and full paths are listed once the scan ends. Cleaning deletes each folder with its
 * contents.
 */
package com.ixtavik.boost.cleaner.clean.entity;

import android.content.Context;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.CacheCleanUtils;
import com.ixtavik.boost.cleaner.clean.FileUtils;

import java.io.File;

/**
 * .thumbnails and .prenew folders.
 */
public class ThumbnailScanItem extends BaseCleanJunScanItem {

    public ThumbnailScanItem(Context context, CacheCleanUtils cacheCleanUtils) {
        super(context, cacheCleanUtils, R.string.junk_item_thumbnail);
    }

    @Override
    protected long getScannedSize() {
        return mCacheCleanUtils.getThumbnailSize();
    }

    @Override
    protected void showDetails() {
        for (File file : mCacheCleanUtils.getAllThumbnailFile()) {
            addDetail(null, file.getAbsolutePath(), null);
        }
    }

    @Override
    protected void clean() {
        // Iterates the same getAllThumbnailFile list that showDetails listed, deleting each entry
        // whether it is a file or a folder.
        for (File file : mCacheCleanUtils.getAllThumbnailFile()) {
            FileUtils.deleteFileAndDir(file);
        }
    }
}
