/*
 * Builds lists of Appli records from installed packages and running processes, using
 * PackageManager for package data and ActivityManager for processes and memory. getSystemApp and
 * getUserApp split packages on the FLAG_SYSTEM bit, while getRunSoft reuses the user list and
 * matches running processes to it by process name. Each record's size comes from the hidden
 * getPackageSizeInfo call made by reflection, whose PkgSizeObserver writes the total into that
 * record when the system calls back; the list methods do not wait for it. An optional
 * OnDataListener sees the growing list during a scan and once more at the end.
 */
package com.ixtavik.boost.cleaner.manager.appmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Debug;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.entity.Appli;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    public Context context;
    public ActivityManager activityManager;
    private PackageManager packageManager;

    public AppUtils(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Keeps only system-flagged packages that have a launch intent, because format returns null
     * for the rest. onUpdate runs after every package, skipped ones included, and always gets the
     * same growing list.
     */
    public List<Appli> getSystemApp(OnDataListener listener) {
        List<Appli> list = new ArrayList<Appli>();
        List<PackageInfo> ls = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        Appli app;
        for (PackageInfo packageInfo : ls) {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                app = format(packageInfo);
                if (app != null) {
                    list.add(app);
                }
            }
            if (listener != null) {
                listener.onUpdate(list);
            }
        }
        if (listener != null) {
            listener.onUpdateEnd(list);
        }
        return list;
    }

    public List<Appli> getUserApp(OnDataListener listener) {
        List<Appli> list = new ArrayList<Appli>();
        List<PackageInfo> ls = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo packageInfo : ls) {
            // The masked value is either 0 or the FLAG_SYSTEM bit, so this test selects non-system
            // packages. Unlike format, no launch intent is required here, so openIntent can be
            // null.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                Intent intent = packageManager.getLaunchIntentForPackage(packageInfo.packageName);
                Appli app = new Appli();
                app.packName = packageInfo.packageName;
                app.version = packageInfo.versionCode;
                app.versionName = packageInfo.versionName;
                try {
                    queryPacakgeSize(app.packName, app);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                app.firstInstallTime = packageInfo.firstInstallTime;
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                app.pic = applicationInfo.loadIcon(packageManager);
                app.appName = applicationInfo.loadLabel(packageManager).toString();
                app.openIntent = intent;
                app.processName = applicationInfo.processName;
                if (app != null) {
                    // Leaves out any app whose label matches this app's own app_name string.
                    if (!app.appName.equals(context.getResources().getString(R.string.app_name))) {
                        list.add(app);
                    }
                }
            }
        }
        // Unlike getSystemApp, the listener gets a single onUpdate with the finished list and no
        // per-package calls.
        if (listener != null) {
            listener.onUpdate(list);
        }
        if (listener != null) {
            listener.onUpdateEnd(list);
        }
        return list;
    }

    /**
     * 获取手机上运行的软件信息
     */
    public List<Appli> getRunSoft(OnDataListener listener) {
        List<Appli> ls = new ArrayList<Appli>();
        List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
        // Passing null means the inner scan makes no listener calls of its own.
        List<Appli> packs = getUserApp(null);
        Appli app;
        for (ActivityManager.RunningAppProcessInfo in : infos) {
            // Processes without a matching user app, such as system processes, give null and are
            // skipped. A match is the same object held in packs, so occupyRam is written onto that
            // shared record.
            app = format(in.processName, packs);
            if (app != null) {
                Debug.MemoryInfo[] processMemory = activityManager.getProcessMemoryInfo(new int[]{in.pid});
                // dalvikPrivateDirty is reported in kilobytes, so 2048 KB becomes 2,097,152 bytes.
                long size = processMemory[0].dalvikPrivateDirty * 1024;
                app.occupyRam = size;
                ls.add(app);
            }
            if (listener != null) {
                listener.onUpdate(ls);
                try {
                    // Only with a listener, each process adds a 300 ms pause on the calling thread
                    // to pace the updates.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (listener != null) {
            listener.onUpdateEnd(ls);
        }
        return ls;
    }

    /**
     * 从应用列表中获取指定进程名的应用
     */
    public Appli format(String name, List<Appli> packs) {
        // Linear scan in which the first record with an equal processName wins.
        for (int i = 0; i < packs.size(); i++) {
            if (name.equals(packs.get(i).processName)) {
                return packs.get(i);
            }
        }
        return null;
    }

    public Appli format(PackageInfo packageInfo) {
        Intent intent = packageManager.getLaunchIntentForPackage(packageInfo.packageName);
        // Packages that cannot be launched give null, so callers list only launchable apps.
        if (intent == null) {
            return null;
        } else {
            Appli app = new Appli();
            app.packName = packageInfo.packageName;
            try {
                // A failed size query is logged and the record is still returned, just without a
                // size.
                queryPacakgeSize(app.packName, app);
            } catch (Exception e) {
                e.printStackTrace();
            }
            app.version = packageInfo.versionCode;
            app.versionName = packageInfo.versionName;
            app.firstInstallTime = packageInfo.firstInstallTime;
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            app.pic = applicationInfo.loadIcon(packageManager);
            app.appName = applicationInfo.loadLabel(packageManager).toString();

            app.openIntent = intent;
            app.processName = applicationInfo.processName;
            return app;
        }
    }

    public void killProcess(String processname) {
        activityManager.killBackgroundProcesses(processname);
    }

    /**
     * A null package name does nothing and no observer is created.
     */
    public void queryPacakgeSize(String pkgName, Appli size) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        if (pkgName != null) {
            try {
                // 使用反射机制得到PackageManager类的隐藏函数getPackageSizeInfo
                PackageManager pm = packageManager; // 得到pm对象
                // The method is looked up on the runtime class by name and signature, and each
                // call gets a new observer bound to this record.
                pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class).invoke
                        (pm, pkgName, new PkgSizeObserver(size));
            } catch (Exception ex) {
                ex.printStackTrace();
                // The error is rethrown after logging; both callers in this class catch it and
                // carry on.
                throw ex;
            }
        }
    }

    /**
     * aidl文件形成的Binder机制服务类
     */
    public class PkgSizeObserver extends IPackageStatsObserver.Stub {
        Appli appli;

        public PkgSizeObserver(Appli size) {
            appli = size;
        }

        /***
         * 回调函数
         */
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            long cachesize = pStats.cacheSize; // 缓存大小
            long datasize = pStats.dataSize;
            long codesize = pStats.codeSize;
            // Code, data and cache bytes are summed; for example 3000 + 2000 + 1000 gives a Size
            // of 6000.
            appli.Size = cachesize + datasize + codesize;
            System.out.println(datasize + "---" + cachesize + "----" + codesize + "=----" + appli.Size);
        }
    }

    /**
     * Both methods receive the list that is still being filled, not a copy.
     */
    public interface OnDataListener {
        public void onUpdate(List<Appli> apps);

        public void onUpdateEnd(List<Appli> apps);
    }

}
