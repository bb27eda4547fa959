package com.ixtavik.boost.cleaner.deviceinfo.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageSizeInfo {
	/**
	 * Returned by the external-size methods when external storage is not mounted, so callers check
	 * externalMemoryAvailable before adding these sizes.
	 */
	private static final int ERROR=-1;
	
	public static boolean externalMemoryAvailable() {
		// Only MEDIA_MOUNTED counts; read-only or removed media report unavailable.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Get the amount of internal memory that is available for use [on the device]
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// blockSize is a long, so the product is computed in 64 bits. For example, 4096 x
		// 1,000,000 blocks = 4,096,000,000, which is beyond int range.
		return availableBlocks*blockSize;
	}

	/**
	 * Get the total amount of internal memory that the device has
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks*blockSize;
	}
	
	/**
	 * Get the amount of external memory that is available for use [on the device]
	 */
	public static long getAvailableExternalMemorySize() {
		if(externalMemoryAvailable()) {	
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks*blockSize;
		}
		else {
			return ERROR;
		}
	}

	/**
	 * Get the total amount of external memory that the device has
	 */
	public static long getTotalExternalMemorySize() {
		if(externalMemoryAvailable()) {	
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks*blockSize;
		}
		else {
			return ERROR;
		}
	}
}
