/*
 * Reports device RAM: available bytes from ActivityManager.MemoryInfo, total bytes parsed from the
 * first line of /proc/meminfo, and a used percentage that combines the two.
 */
package com.ixtavik.boost.cleaner.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 内存信息工具类
 *
 */
public class CleanUtils {



    /**
     * 获取可用内存大小
     */
    public static long getAvailMemory(Context context) {
        // 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // Math.abs keeps the reported size non-negative.
        return Math.abs(mi.availMem);
    }

    /**
     * 获取总内存大小
     */
    public static long getTotalMemory(Context context) {
        long tatolMem = 0;
        String path = "/proc/meminfo";
        String firstLine = null;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            firstLine = bufferedReader.readLine();
            // A first line such as "MemTotal:  3876000 kB" splits into "MemTotal:", "3876000" and
            // "kB"; index 1 times 1024 gives 3,969,024,000 bytes. Any exception leaves the result
            // at 0.
            String[] tatolMems = firstLine.split("\\s+");

            for (String str : tatolMems) {
                Log.i("tatolram:" + firstLine, str + "\t");
            }

            tatolMem = Long.valueOf(tatolMems[1]) * 1024;
            bufferedReader.close();
        } catch (Exception e) {
        }
        return Math.abs(tatolMem);

    }


    public static int getUsedPercentValue(Context context) {
        long totalMemorySize = 0;
        long availableSize = 0;
        try {

            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 2048);

            String line = bufferedReader.readLine();
            String subMemoryLine = line.substring(line.indexOf("MemTotal:"));
            bufferedReader.close();
            // Removing non-digits leaves the total in kB, and available bytes are divided by 1024
            // to match. For example, 4,000,000 kB total and 1,000,000 kB free give 75. Only
            // IOException is caught, so a line without "MemTotal:" throws from substring.
            totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));
            availableSize = getAvailableMemory(context) / 1024;
            return (int) ((totalMemorySize - availableSize) / (float) totalMemorySize * 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static long getAvailableMemory(Context mContext) {// 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // mi.availMem; 当前系统的可用内存
        return mi.availMem;
    }


}
