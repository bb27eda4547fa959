/*
 * Reports device memory figures: total RAM parsed from the first line of /proc/meminfo, and
 * available RAM from ActivityManager. getUsedPercentValue combines the two into a used percentage.
 * The context given to the constructor is needed only for the ActivityManager lookup.
 */
package com.ixtavik.boost.cleaner;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ReadSystemMemory {

    Context context;

    public ReadSystemMemory(Context context) {
        this.context=context;
    }
    //2、获得百分比值

    public int getUsedPercentValue() {

        String path = "/proc/meminfo"; // 系统内存信息文件
        try {

            FileReader fr = new FileReader(path);
            BufferedReader br = new BufferedReader(fr, 2048);
            String memoryLine = br.readLine();
            String subMemoryLine = memoryLine
                    .substring(memoryLine.indexOf("MemTotal:"));

            br.close();

            // MemTotal is given in kB and availMem in bytes, so dividing by 1024 aligns the units.
            // For example, total 4000000 kB and available 1000000 kB gives (3000000/4000000)*100 =
            // 75. On IOException the method returns 0.
            long totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));
            long availableSize = getAvailMemory() / 1024;
            int percent = (int) ((totalMemorySize - availableSize)
                    / (float) totalMemorySize * 100);
            return percent;
        } catch (IOException e) {
            e.printStackTrace();

        }
        return 0;
    }




    //1、获得手机总内存
    public long getTotal(){
        long  total = 0;
        String path = "/proc/meminfo"; // 系统内存信息文件
        try {

            FileReader fr = new FileReader(path);
            BufferedReader br = new BufferedReader(fr, 2048);
            String memoryLine = br.readLine();
            String subMemoryLine = memoryLine
                    .substring(memoryLine.indexOf("MemTotal:"));

            br.close();

            // Strips every non-digit from the MemTotal line and multiplies by 1024 to turn kB into
            // bytes. For example, 2000000 kB gives 2048000000. On IOException it returns 0.
            total = Long.valueOf(subMemoryLine.replaceAll("\\D+", "")) * 1024L;

        } catch (IOException e) {
            e.printStackTrace();

        }
        return total;
    }




    //3、获得当前可用内存值
    public long getAvailMemory() {
        //获得ActivityManager服务的对象
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获得MemoryInfo对象
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        //获得系统可用内存，保存在MemoryInfo对象上
        mActivityManager.getMemoryInfo(memoryInfo);
        long memSize = memoryInfo.availMem;

        return memSize;
    }
}
