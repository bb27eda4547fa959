/*
 * Lists running apps worth showing to the user, each with a name, an icon and its memory use in
 * bytes. getRunningProcessInfos asks ActivityManager for running processes, while getTaskInfos1
 * reads process IDs from /proc through getRunningAppProcesses and additionally keeps only
 * non-system apps. Both trim a process name to its package and skip processes below 1 MB of
 * private dirty memory. They also skip packages matched by isUnconcernedPkg or by a list of
 * substrings, and merge entries that share an app label by summing their memory.
 */
package com.ixtavik.boost.cleaner.gameboost.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.text.TextUtils;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.gameboost.entity.ProcessInfo;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProcessInfoProvider {


    /**
     * 获取当前正在运行中的手机进程
     */
    public static List<ProcessInfo> getRunningProcessInfos(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        List<ProcessInfo> result = new ArrayList<ProcessInfo>();

        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                ProcessInfo info = new ProcessInfo();

                String packN = processInfo.processName;
                info.setChecked(true);
                // Memory is queried one pid at a time; getTotalPrivateDirty is in kilobytes, so
                // times 1024 gives bytes. Example: 2048 kB becomes 2,097,152 bytes and passes the
                // 1,048,576 threshold, while 512 kB is skipped.
                Debug.MemoryInfo[] info1 = am.getProcessMemoryInfo(new int[]{processInfo.pid});
                long memSize = info1[0].getTotalPrivateDirty() * 1024;
                if (memSize < 1024 * 1024) {
                    continue;
                }
                info.setMemSize(memSize);
                // A sub-process name such as "pkg.name:remote" is cut to "pkg.name", so it looks
                // up and merges with its package.
                if (packN.contains(":")) {
                    packN = packN.split(":")[0];
                }
                // A package is skipped if any of these substrings appears anywhere in its name,
                // including this app's own package name.
                if (isUnconcernedPkg(packN)
                        || packN.contains("com.android")
                        || packN.contains("cm.security")
                        || packN.contains("android")
                        || packN.contains("launcher")
                        || packN.contains("input")
                        || packN.contains("home") || packN.contains(context.getPackageName())) {
                    continue;
                }
                info.setPackName(packN); // 设置包名
                try {
                    PackageInfo pi = pm.getPackageInfo(packN, 0);
                    info.setAppIcon(pi.applicationInfo.loadIcon(pm));  // 设置图标
                    info.setAppName(pi.applicationInfo.loadLabel(pm).toString());  //设置应用信息
                } catch (PackageManager.NameNotFoundException e) {
                    info.setAppName(packN);
                    info.setAppIcon(context.getResources().getDrawable(R.mipmap.ic_launcher_round));
                }

                // Merging is by label, not by package. Example: two processes of one app with 3 MB
                // and 2 MB produce a single entry of 5 MB, and the second ProcessInfo is
                // discarded.
                if (result != null && !result.isEmpty()) {
                    boolean theSame = false;
                    for (ProcessInfo pro : result) {
                        if (pro.getAppName().equals(info.getAppName())) {
                            pro.setMemSize(pro.getMemSize() + memSize);
                            theSame = true;
                            break;
                        }
                    }
                    if (theSame) {
                        continue;
                    }
                }

                if (!packN.equals(context.getPackageName())) {
                    result.add(info);
                }
            }
        }
        return result;
    }


    public static List<ProcessInfo> getTaskInfos1(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        // The default locale is switched to US while processes are read and labels loaded, and the
        // saved locale is restored just before returning.
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.US);
        List<AndroidAppProcess> processInfos = getRunningAppProcesses();
        List<ProcessInfo> result = new ArrayList<ProcessInfo>();
        if (processInfos != null) {
            for (AndroidAppProcess p : processInfos) {
                ProcessInfo info = new ProcessInfo();
                String packN = p.name;
                info.setChecked(true);

                Debug.MemoryInfo[] info1 = am.getProcessMemoryInfo(new int[]{p.pid});
                // Casting to long before multiplying keeps the byte count in 64-bit arithmetic.
                long memSize = ((long) info1[0].getTotalPrivateDirty() * 1024);
                if (memSize < 1024 * 1024L) {
                    continue;
                }
                info.setMemSize(memSize);
                if (packN.contains(":")) {
                    packN = packN.split(":")[0];
                }
                if (isUnconcernedPkg(packN)
                        || packN.contains("com.android")
                        || packN.contains("cm.security")
                        || packN.contains("android")
                        || packN.contains("launcher")
                        || packN.contains("input")
                        || packN.contains("home") || packN.contains(context.getPackageName())) {
                    continue;
                }
                info.setPackName(packN);
                // Stays false when the package lookup fails, so such a process is never added at
                // the end.
                boolean nonSystemApp = false;
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(packN, 0);
                    nonSystemApp = (ai.flags & ApplicationInfo.FLAG_SYSTEM) <= 0;
                    try {
                        info.setAppIcon(ai.loadIcon(pm));  // 设置图标
                    } catch (OutOfMemoryError e) {
                        info.setAppIcon(context.getResources().getDrawable(R.mipmap.ic_launcher_round));
                    }
                    info.setAppName(ai.loadLabel(pm).toString());  //设置应用信息
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    info.setAppName(packN);
                    info.setAppIcon(context.getResources().getDrawable(R.mipmap.ic_launcher_round));

                }


                if (result != null && !result.isEmpty()) {
                    boolean theSame = false;
                    for (ProcessInfo pro : result) {
                        if (pro.getAppName().equals(info.getAppName())) {
                            pro.setMemSize(pro.getMemSize() + memSize);
                            theSame = true;
                            break;
                        }
                    }
                    if (theSame) {
                        continue;
                    }
                }
                // Only non-system apps whose package differs from this app's own are added.
                if (info != null && !info.getPackName().equals(context.getPackageName()) && nonSystemApp) {
                    result.add(info);
                }
            }

        }
        java.util.Locale.setDefault(locale);
        return result;
    }

    /**
     * Each numeric directory under /proc is a process ID. AndroidAppProcess throws
     * NotAndroidAppProcessException for pids that are not Android apps and IOException for
     * unreadable ones, and both are skipped. Every entry is also printed to standard output.
     */
    public static List<AndroidAppProcess> getRunningAppProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<>();
        // Get a list of running apps
        for (File file : new File("/proc").listFiles()) {
            System.out.println("file------------>" + file.getAbsoluteFile());
            System.out.println("file--isDirectory()---------->" + file.isDirectory());
            // If file is not directory, we can skip it
            if (!file.isDirectory())
                continue;
            System.out.println("ProcessInfoProvider.getRunningAppProcesses");

            // Get the process id
            int pid;
            try {
                // Names that are not numbers, such as "self", fail to parse and are skipped.
                pid = Integer.parseInt(file.getName());
                System.out.println("pid1 = " + pid);
            } catch (NumberFormatException e) {
                // Integer.parseInt can thrown NumberFormatException
                System.out.println("ProcessInfoProvider.getRunningAppProcesses-----------1");
                continue;
            }
            System.out.println("pid = " + pid);


            try {
                AndroidAppProcess process = new AndroidAppProcess(pid);
                processes.add(process);
                System.out.println("ProcessInfoProvider.getRunningAppProcesses-----------2");
            } catch (AndroidAppProcess.NotAndroidAppProcessException e) {
                // Ignore, occurs because /proc includes non Android app related pids

            } catch (IOException e) {
                // Ignore
            }
        }

        return processes;
    }

    /**
     * Returns the application icon for the given package name, or null after printing any failure,
     * including an unknown package.
     */
    private static Drawable getIcLauncher(PackageManager pm, String fileName) {
        Drawable iconDrawable = null;
        try {
            iconDrawable = pm.getApplicationIcon(fileName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return iconDrawable;
    }

    /**
     * 判断是否是系统进程
     */
    private static boolean isUnconcernedPkg(String pkgName) {
        // True for empty names, platform, Google, chipset and carrier packages, and any name
        // containing "system" or "System". Example: "com.google.android.gms" returns true through
        // the "com.google." prefix test.
        return TextUtils.isEmpty(pkgName)
                || pkgName.startsWith("android.")
                || pkgName.startsWith("com.android.")
                || (pkgName.startsWith("com.google.android.") && !pkgName.startsWith("com.google.android.app."))
                || pkgName.startsWith("com.qualcomm.") || pkgName.startsWith("com.qti.qualcomm.")
                || pkgName.equals("com.google.uid.shared") || pkgName.equals("android")
                || pkgName.equals("com.google.vr.vrcore") || pkgName.equals("com.lge.lifetimer")
                || pkgName.equals("com.lge.entitlement") || pkgName.equals("com.lge.HiddenMenu") || pkgName.equals("com.quicinc.cne.CNEService")
                || pkgName.equals("org.codeaurora.ims") || pkgName.equals("com.verizon.omadm") || pkgName.contains("system") || pkgName.contains("System")
                || pkgName.startsWith("com.google.") || pkgName.startsWith("com.redbend."); // 过滤一些不去想关注的应用
    }
}
