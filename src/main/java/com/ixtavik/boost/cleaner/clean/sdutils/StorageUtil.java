package com.ixtavik.boost.cleaner.clean.sdutils;

import android.content.Context;

import com.ixtavik.boost.cleaner.clean.FileUtils;
import com.ixtavik.boost.cleaner.deviceinfo.utils.StorageSizeInfo;

/**
 * Storage figures for the main screen and the low-storage check, read through StorageSizeInfo.
 */
public class StorageUtil {

    /**
     * External storage, or null when it is not mounted.
     */
    public static SDCardInfo getSDCardInfo() {
        // When nothing is mounted, callers get null, not zero sizes, and must check for it.
        if (!StorageSizeInfo.externalMemoryAvailable()) {
            return null;
        }
        SDCardInfo info = new SDCardInfo();
        // free and total come from two separate calls, so they may reflect slightly different
        // moments.
        info.free = StorageSizeInfo.getAvailableExternalMemorySize();
        info.total = StorageSizeInfo.getTotalExternalMemorySize();
        return info;
    }

    /**
     * The internal data partition.
     */
    public static SDCardInfo getSystemSpaceInfo(Context context) {
        SDCardInfo info = new SDCardInfo();
        info.free = StorageSizeInfo.getAvailableInternalMemorySize();
        info.total = StorageSizeInfo.getTotalInternalMemorySize();
        return info;
    }

    /**
     * Only formats bytes for display, exactly as FileUtils.formatFileSize does.
     */
    public static String convertStorage(long size) {
        return FileUtils.formatFileSize(size);
    }
}
