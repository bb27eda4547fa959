/*
 * Reports device RAM: the total comes from the first line of /proc/meminfo, the available amount
 * from ActivityManager, and the used share is a percentage derived from the two.
 * getUsedPercentValue calls getAvailMemory, which needs the Context given to the constructor.
 */
package com.ixtavik.boost.cleaner.gameboost.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ReadSystemMemory {

    Context context;

    public ReadSystemMemory(Context c) {
        context = c;
    }

    /****************百分比*****************/
    public int getUsedPercentValue() {
        long totalMemorySize = 0;
        long availableSize = 0;
        int percent = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
            String str2 = localBufferedReader.readLine();

            // The first line is expected to hold MemTotal in kB; stripping every non-digit leaves
            // just that number, e.g. "MemTotal:  3809760 kB" gives 3809760.
            int startIndex = str2.indexOf("MemTotal:");
            int endIndex = str2.length();
            localBufferedReader.close();
            totalMemorySize = Integer.parseInt(str2.substring(startIndex, endIndex).replaceAll("\\D+", ""));
            // availMem is in bytes, so dividing by 1024 gives kB to match the total. Example:
            // total 4,000,000 kB and available 1,000,000 kB give (3,000,000 / 4,000,000) × 100 =
            // 75.
            availableSize = getAvailMemory() / 1024;
            percent = (int) ((float) (totalMemorySize - availableSize) / totalMemorySize * 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns 0 if the file cannot be read.
        return percent;
    }

    /****************总内存*****************/
    public long getTotal() {
        long total = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
            String str2 = localBufferedReader.readLine();
            int startIndex = str2.indexOf("MemTotal:");
            int endIndex = str2.length();
            localBufferedReader.close();
            // Unlike the percentage, this converts kB to bytes; it returns 0 if the file cannot be
            // read.
            total = Long.valueOf(str2.substring(startIndex, endIndex).replaceAll("\\D+", "")) * 1024;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return total;
    }

    /****************剩余内存*****************/
    public long getAvailMemory() {
        ActivityManager localActivityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo localMemoryInfo = new ActivityManager.MemoryInfo();
        localActivityManager.getMemoryInfo(localMemoryInfo);
        return localMemoryInfo.availMem;
    }
}
