/*
 * Turns platform and kernel readings into display strings through independent static methods, so
 * calls need no set order. Null Build fields fall back to unDefault, and RAM and storage byte
 * counts go through Formatter.formatFileSize. Storage adds external space only when it is separate
 * from internal. The CPU core count comes from listing /sys/devices/system/cpu with CPU_FILTER,
 * while frequencies come from a cpufreq file and CpuManager and are turned into text by convertHz.
 */
package com.ixtavik.boost.cleaner.deviceinfo.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.Display;
import android.view.WindowManager;

import com.ixtavik.boost.cleaner.ReadSystemMemory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfoUtils {
	/**
	 * Fallback text for null Build fields and an unreadable IMEI; getMinHz tests CpuManager's
	 * result against the same literal.
	 */
	public static String unDefault = "N/A";


	/** Method to get phone brand */
	public static String getPhoneBrand() {
		return (Build.BRAND != null ? Build.BRAND : unDefault);
	}

	/** Method to get phone model */
	public static String getPhoneModel() {
		return (Build.MODEL != null ? Build.MODEL : unDefault);
	}

	/** Method to get android version */
	public static String getPhoneAndroidVersion() {
		return (Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE: unDefault);
	}

	/** Method to get Screen Size */
	public static String getScreenSize(WindowManager wm) {
		Display display = wm.getDefaultDisplay();
		// Width comes first, e.g. "1080x1920" for a portrait phone.
		return (display.getWidth() + "x" + display.getHeight());
	}

	/** Method to get camera */
	public static String getCameraInfo() {
		return CameraUtils.getCameraPixels(CameraUtils.HasBackCamera());
	}
	/**
	 * Same as getCameraInfo, but for the front camera.
	 */
	public static String getCameraInfoBefore() {
		return CameraUtils.getCameraPixels(CameraUtils.HasFrontCamera());
	}

	/** Method to get imei */
	public static String getPhoneImei(TelephonyManager telephonyManager) {
		// Needs the READ_PHONE_STATE permission, which the app never asks for and Android 10+
		// refuses to ordinary apps: the IMEI is unknown then.
		try {
			return (telephonyManager.getDeviceId() != null) ? telephonyManager.getDeviceId() : unDefault;
		} catch (SecurityException e) {
			return unDefault;
		}
	}

	/** Method to get ram */
	public static String getRamTotal(Context context) {
		// A new ReadSystemMemory is built on each call; formatFileSize turns the byte count into
		// short text with a unit suffix.
		long totalRAM = new ReadSystemMemory(context).getTotal();
		return Formatter.formatFileSize(context, totalRAM);		
	}
	public static String getRamFree(Context context) {
		ReadSystemMemory readSystemMemory = new ReadSystemMemory(context);
		return Formatter.formatFileSize(context, readSystemMemory.getAvailMemory());
	}

	/** Method to get storage */
	public static String getStorageTotal(Context context) {
		long totalStorage = 0;
		// Adds external storage only while it is mounted and not emulated on the internal
		// partition, which keeps StorageSizeInfo's -1 error value out of the sum.
		if(!StorageSizeInfo.externalMemoryAvailable()
				|| Environment.isExternalStorageEmulated()) {
			totalStorage = StorageSizeInfo.getTotalInternalMemorySize();
			return Formatter.formatFileSize(context, totalStorage);				
		} else {
			totalStorage = StorageSizeInfo.getTotalInternalMemorySize();
			totalStorage += StorageSizeInfo.getTotalExternalMemorySize();		
			return Formatter.formatFileSize(context, totalStorage);
		}		
	}
	public static String getStorageFree(Context context) {
		long availableStorage = 0;
		// Same check as getStorageTotal, applied to free space.
		if(!StorageSizeInfo.externalMemoryAvailable()
				|| Environment.isExternalStorageEmulated()) {
			availableStorage = StorageSizeInfo.getAvailableInternalMemorySize();
			return Formatter.formatFileSize(context, availableStorage);				
		} else {
			availableStorage = StorageSizeInfo.getAvailableInternalMemorySize();
			availableStorage += StorageSizeInfo.getAvailableExternalMemorySize();
			return Formatter.formatFileSize(context, availableStorage);				
		}
	}

	/** Method to get cpu */
	public static String getPhoneCpuModel() {
		return (Build.HARDWARE != null ? Build.HARDWARE : unDefault);
	}

	public static String getPhoneCpuAbi() {
		return (Build.CPU_ABI != null ? Build.CPU_ABI : unDefault);
	}

	public static String getPhoneCpuOem() {
		return null;
	}

	/**
	 * Core count returned when the platform is too old or the CPU directory cannot be listed.
	 */
	static int defaultCount = 1;

	public static String getPhoneCpuVersion() {
		return null;
	}

	public static String getPhoneCpuClockSpeed() {
		return null;
	}

	public static int getPhoneCpuCores() {
		// SDK level 10 and below get defaultCount without touching sysfs.
		if(Build.VERSION.SDK_INT <= 10) {
			return defaultCount;
		} else {
			try {
				File dir = new File("/sys/devices/system/cpu/");				
				File[] files = dir.listFiles(CPU_FILTER);
				// listFiles returns null when the directory cannot be read, so files.length throws
				// the NullPointerException caught below. For example, entries cpu0 to cpu7 plus
				// cpufreq and cpuidle count as 8.
				return files.length;
			} catch(SecurityException e) {
				return defaultCount;
			}
			catch(NullPointerException e) {
				return defaultCount;
			}
		}		
	}

	/**
	 * Joins the two readings with a hyphen, e.g. "293.0 MHz-1.4 GHz"; either side may instead be
	 * the literal "1GHz" fallback.
	 */
	public static String getPhoneCpuHz() {
		String minHz = getMinHz();
		String maxHz = getMaxHz();
		return (minHz + "-" + maxHz);
	}

	public static String getMaxHz() {
		String hzString = "1GHz";
		try {
			FileReader fstream = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			BufferedReader in = new BufferedReader(fstream);
			// cpuinfo_max_freq holds one integer in kHz, which convertHz scales by powers of 1024.
			int maxFreq = Integer.parseInt(in.readLine());
			hzString = convertHz(maxFreq);
			in.close();
		} catch (IOException e) {
			// return default string
		}		
		return hzString;
	}

	public static String getMinHz() {		 
		// Any result other than "N/A" must parse as an integer, since parseInt is not guarded
		// here.
		if(!CpuManager.getMinCpuFreq().equals("N/A")) {
			return convertHz(Integer.parseInt(CpuManager.getMinCpuFreq()));
		} else {
			return "1GHz";
		}					
	}
	
	/**
	 * Scales in steps of 1024 and prints one decimal. 1500000 is at least 1048576, so it gives
	 * 1.43 and prints "1.4 GHz". 300000 falls into the middle branch as 292.97 and prints "293.0
	 * MHz". String.format uses the default locale, so the decimal separator may be a comma.
	 */
	public static String convertHz(int i) {
		String hzString;
		long mhzVal = 1024 * 1024;
		if(i >= mhzVal) {
			hzString = String.format("%.1f GHz", (float) i / mhzVal);
		} else if(i >= 1024) {
			hzString = String.format("%.1f MHz", (float) i / 1024);
		} else {
			hzString = String.format("%.1f KHz", (float) i);
		}
		return hzString;
	}
	/** Method to get battery info */
	public static String getPhoneBattery() {
		return null;
	}

	/** Method to get temperature */
	public static String getPhoneTemperature() {
		return null;
	}

	public static String getPhoneMade() {
		return (Build.MANUFACTURER != null ? Build.MANUFACTURER: unDefault);
	}

	/**
	 * Accepts names that start with "cpu" and continue only with digits, such as cpu0 or cpu12,
	 * and rejects cpufreq or cpuidle. The bare name cpu also passes, because the digit loop then
	 * has nothing to check.
	 */
	private static final FileFilter CPU_FILTER = new FileFilter() {
		public boolean accept(File pathname) {
			String path = pathname.getName();
			if(path.startsWith("cpu")) {
				for(int i = 3; i < path.length(); i++) {
					if(path.charAt(i) < '0' || path.charAt(i) > '9') {
						return false;
					}
				}
				return true;
			}
			return false;
		}
	};
}
