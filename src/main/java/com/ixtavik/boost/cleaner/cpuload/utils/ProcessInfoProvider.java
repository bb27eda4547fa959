/*
 * Collects CPU and per-process data for display. getCPURateDesc samples /proc/stat twice and turns
 * the change in busy and total ticks into an overall usage fraction. getCpuListData runs top once
 * and parses its summary and process rows into RealTimeProcessInfo objects. It fills in the label,
 * system flag and icon through getAppName, isSystemApp and getAppIcon, which all query the
 * application's PackageManager. Every method is static and keeps no state between calls.
 */
package com.ixtavik.boost.cleaner.cpuload.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.cpuload.entity.RealTimeProcessInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessInfoProvider {

    private static final String TAG = "ProcessInfoProvider";

    /**
     * Returns overall CPU usage as a fraction rounded to two decimals, such as 0.30, or -1.0 when
     * a sample is zero or shows no elapsed ticks. Each sample sums every number on every line that
     * starts with cpu, so the aggregate line and any per-core lines all count.
     */
    public static double getCPURateDesc() {

        final String TOTAL_CPU = "cpu";

        // 两个采样点的cpu总值和空闲值
        long t1[] = {0, 0};
        long i1[] = {0, 0};

        // 第一次采样读到的cpu行数，第二次采样只读取同样多的cpu行
        int beginLine = 0;

        BufferedReader bufferedReader = null;

        // The leading space keeps the core index in names such as cpu0 from being read as a tick
        // count.
        Pattern pattern = Pattern.compile(" [0-9]+");
        // 两次采样，有差值的计算
        for (int index = 0; index < 2; ++index) {
            t1[index] = 0;
            i1[index] = 0;

            int line = 0;
            try {
                // /proc/stat 中cpu行各值含义如下
                // cpu  75729470 2553 14847402 1081803670 4533507 8015576 3457856 0 0
                // cpu	user nice system idle iowait irq softirq steal guest
                // user: normal processes executing in user mode
                // nice: niced processes executing in user mode
                // system: processes executing in kernel mode
                // idle: twiddling thumbs
                // iowait: waiting for I/O to complete
                // irq: servicing interrupts
                // softirq: servicing softirq

                bufferedReader = new BufferedReader(
                        new FileReader("/proc/stat"), 8192);
                String str;

                while ((str = bufferedReader.readLine()) != null) {

                    if (index != 0 && line >= beginLine) {
                        break;
                    }

                    String lineString = str.toLowerCase();
                    if (lineString.startsWith(TOTAL_CPU)) {
                        line++;

                        Matcher m = pattern.matcher(str);
                        // ss counts the numbers found so far on the current line; the fourth one
                        // (ss == 3) is the idle column in the field list above.
                        int ss = 0;
                        // 遍历所有数字
                        while (m.find()) {
                            try {
                                long l = Long.parseLong(m.group(0).trim());
                                t1[index] += l;
                                // 计算idle
                                if (ss == 3) {
                                    i1[index] += l;
                                }

                                ss++;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // 第一次采样时每读一行都等待一下
                    if (index == 0) {
                        try {
                            // These sleeps put the time gap between the two samples: about 50 ms
                            // times the number of lines in the file.
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Updated after every line, so it ends as the total number of cpu lines in
                        // the first sample.
                        beginLine = line;
                    }
                }
            } catch (IOException e) {
                // If the file cannot be opened, that sample's sums stay at zero and the method
                // returns -1.
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        double rate = -1;
        // Example: first sample total 1000 with idle 800, second total 1100 with idle 870; busy
        // rises from 200 to 230, so the rate is 30 / 100 = 0.30.
        if (t1[0] > 0 && t1[1] > 0 && t1[0] != t1[1]) {
            // CPU使用率公式：cpu使用率=1-（idle2-idle1）/(cpu2-cpu1)
            rate = 1.0 * ((t1[1] - i1[1]) - (t1[0] - i1[0])) / (t1[1] - t1[0]);
        }

        return new BigDecimal(rate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** 通过top命令，获取进程信息 */
    public static List<RealTimeProcessInfo> getCpuListData() {
        // Rows come back in top's output order, plus one System entry for each summary line found;
        // an IOException stops parsing and returns what was collected so far.
        List<RealTimeProcessInfo> processInfos = new ArrayList<>();

        String line = "";
        try {
            Process p = Runtime.getRuntime().exec("top -n 1");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((line = bufferedReader.readLine()) != null) {

                // Header lines with CPU% or Idle and whitespace-only lines are skipped; an empty
                // line passes this filter but splits into one token and fails the column-count
                // check below.
                if ( !line.contains("CPU%") &&
                        !line.contains("Idle") &&
                        !line.matches("\\s+") &&
                        !line.equals("\n")) {

                    if (line.contains("System") && line.contains(" IOW")) {
                        // The summary line becomes a pseudo-process named System. Example: for
                        // "User 5%, System 3%, IOW 0%" the substring starts 7 characters after
                        // System, past the word and its space, and ends one character before "
                        // IOW", dropping the comma, which gives "CPU: 3%".
                        RealTimeProcessInfo jieguo = new RealTimeProcessInfo();
                        jieguo.appName = "System";
                        // 截取 System 与 IOW 之间的cpu占用
                        String cpuFree = "CPU: " + line.substring(line.indexOf("System") + 7, line.indexOf(" IOW") - 1);
                        Log.e(TAG, "getCpuListData: " + cpuFree);
                        jieguo.cpuPercent = cpuFree;
                        Matcher ms = Pattern.compile("[^0-9]").matcher(cpuFree);
                        try {
                            // Each non-digit becomes a space, so "CPU: 3%" yields 3, while 3.5%
                            // yields "3 5", which fails to parse and is stored as 0.
                            jieguo.cpuPercents = Integer.parseInt(ms.replaceAll(" ").trim());

                        } catch (NumberFormatException e) {
                            jieguo.cpuPercents = 0;
                        }
                        System.out.println(cpuFree + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + ms.replaceAll(" ").trim());
                        jieguo.packageName = "System";
                        processInfos.add(jieguo);
                    }

                    // The summary line is not excluded here and goes through the same column
                    // parse. In the tokens, index 2 is read as CPU%, 6 as memory with a K suffix
                    // and 9 as the package; rows with 0K memory or this application's own package
                    // are left out.
                    String[] strs = line.trim().replaceAll("\\s+", " ").split(" ");
                    if (strs.length >= 10) {
                        if (strs.length >= 10 &&
                                !strs[6].equals("0K") &&
                                !strs[9].equals(PhotoClearApplication.getApplication().getPackageName())) {
                            RealTimeProcessInfo sampleInfo = new RealTimeProcessInfo();
                            sampleInfo.packageName = strs[9];

                            sampleInfo.appName = getAppName(strs[9]);
                            String memStr = strs[6].replaceAll("K", "");

                            float memSize = 0.0f; // Mb
                            try {
                                // Kilobytes are divided by 1000, so "12345K" becomes 12.345 and is
                                // formatted as 12.3M; a parse failure leaves 0, giving 0.0M.
                                memSize = Float.parseFloat(memStr) / 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            String formatMemSize = null;
                            try {
                                formatMemSize = String.format("%.1f", memSize);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A formatting failure drops the whole row.
                                continue;
                            }

                            sampleInfo.memorySize = formatMemSize + "M";
                            sampleInfo.cpuPercent = strs[2];
                            Matcher m = Pattern.compile("[^0-9]").matcher(sampleInfo.cpuPercent);
                            try {
                                sampleInfo.cpuPercents = Integer.parseInt(m.replaceAll(" ").trim());
                            } catch (NumberFormatException e) {
                                sampleInfo.cpuPercents = 0;
                            }

                            System.out.println(sampleInfo.cpuPercent + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> UN SYstem" + m.replaceAll(" ").trim());

                            // getAppIcon may overwrite this with true when the package cannot be
                            // resolved, so names PackageManager does not know end up flagged as
                            // system.
                            sampleInfo.isSys = isSystemApp(strs[9]);
                            try {
                                sampleInfo.icon = getAppIcon(strs[9], sampleInfo);
                            } catch (OutOfMemoryError e) {
                                sampleInfo.icon = null;
                            }
                            processInfos.add(sampleInfo);
                        }

                    }

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return processInfos;
    }

    /* 获取应用包的名字 **/
    public static String getAppName(String packageString) {
        // Returns the installed application's label, or the input unchanged when no package by
        // that name is found.
        PackageManager packageManager = PhotoClearApplication.getApplication().getPackageManager();

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageString, 0);
            CharSequence sequence = applicationInfo.loadLabel(packageManager);
            packageString = sequence.toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageString;
    }

    /** 判断是否为系统应用 */
    public static boolean isSystemApp(String packageName) {
        // Stays false when the package is not found, so only resolvable packages with FLAG_SYSTEM
        // set count as system apps.
        boolean result = false;

        PackageManager pm = PhotoClearApplication.getApplication().getPackageManager();

        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            int flags = applicationInfo.flags;
            if ((flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                result = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /** 获取应用的Ico图标 */
    public static Drawable getAppIcon(String appPackageName, RealTimeProcessInfo processInfo) {
        Drawable drawable = null;
        try {
            PackageManager pckManager = PhotoClearApplication.getApplication().getPackageManager();
            ApplicationInfo applicationInfo = pckManager.getApplicationInfo(appPackageName, 0);

            drawable = applicationInfo.loadIcon(pckManager);
            return drawable;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only when the package is not found or loadIcon ran out of memory; the row is
        // then marked as system and given the launcher icon.
        processInfo.isSys = true;
        drawable = PhotoClearApplication.getApplication().getResources().getDrawable(R.mipmap.ic_launcher_round);

        return drawable;
    }
}
