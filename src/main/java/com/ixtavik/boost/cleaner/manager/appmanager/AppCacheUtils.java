/*
 * Collects size information for installed non-system apps other than this one, using the hidden
 * PackageManager.getPackageSizeInfo method called through reflection. Each request delivers its
 * result to an IPackageStatsObserver callback. The callback builds an Appli with label, icon,
 * versions, install time and cache, code and data sizes, and adds it to mSystemCacheList under a
 * lock on that list. getAllCache() returns the list as filled so far. The overload taking an
 * OnDataListener also keeps the list sorted by total size, largest first, and reports it after
 * every addition.
 */
package com.ixtavik.boost.cleaner.manager.appmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;
import android.os.SystemClock;

import com.ixtavik.boost.cleaner.clean.entity.Appli;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppCacheUtils {

    // 非系统应用的大小信息列表
    private ArrayList<Appli> mSystemCacheList;
    // PackageManager  管理程序
    private PackageManager packageManager;


    private Context mContext;
    //反射方法 获取包大小
    private Method mGetPackageSizeInfoMethod;

    public AppCacheUtils(Context context) {
        // 获取上下文接口
        this.mContext = context;
        // 获取包管理
        packageManager = context.getPackageManager();
    }

    public interface OnDataListener {
        void onUpdate(List<Appli> mlist);

        void onUpdateEnd(List<Appli> mlist);
    }

    //反射获取系统缓存
    public ArrayList<Appli> getAllCache() {

        mSystemCacheList = new ArrayList<Appli>();
        try {
            // When the hidden method doesn't exist, the call returns null instead of a list, so
            // callers must handle null.
            if (mGetPackageSizeInfoMethod == null) {
                mGetPackageSizeInfoMethod = mContext.getPackageManager().getClass().getMethod(
                        "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            System.out.println("AppCacheUtils.getAllCache------------->");
            return null;
        }

        mContext.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        // GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept, so those are
        // queried too.
        List<PackageInfo> packageinfos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        try {
            for (final PackageInfo info : packageinfos) {
                int falgs = info.applicationInfo.flags;
                // FLAG_SYSTEM is a single bit, so the masked value is either 0 or the flag. "<= 0"
                // selects apps without it; updated system apps keep FLAG_SYSTEM and are excluded.
                if ((falgs & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    //反射方法调用
                    mGetPackageSizeInfoMethod.invoke(mContext.getPackageManager(), info.packageName,
                            new IPackageStatsObserver.Stub() {
                                @Override
                                public void onGetStatsCompleted(PackageStats stats, boolean succeeded)
                                        throws RemoteException {
                                    // Locked because results arrive through the observer, possibly
                                    // on another thread, while the caller may already hold and
                                    // read the returned list.
                                    synchronized (mSystemCacheList) {
                                        if (succeeded) {
                                            Appli appli = new Appli();
                                            appli.packName = info.packageName;
                                            appli.firstInstallTime = info.firstInstallTime;
                                            ApplicationInfo applicationInfo = info.applicationInfo;
                                            appli.version = info.versionCode;
                                            appli.versionName = info.versionName;
                                            appli.appName = applicationInfo.loadLabel(packageManager).toString();
                                            appli.pic = applicationInfo.loadIcon(packageManager);
                                            appli.cachesize = stats.cacheSize;
                                            appli.codesize = stats.codeSize;
                                            appli.datasize = stats.dataSize;
                                            // The total is the sum of the three parts, e.g. 2 MB
                                            // cache + 5 MB data + 10 MB code = 17 MB.
                                            appli.Size = stats.cacheSize + stats.dataSize + stats.codeSize;
                                            // This app itself is left out of the list.
                                            if (!appli.packName.equals(mContext.getPackageName())) {
                                                mSystemCacheList.add(appli);
                                            }
                                        }
                                    }
                                }
                            });
                }
                // Sleeps 30 ms after every package, system ones included, so 200 installed
                // packages block for at least 6 s. Call this off the main thread.
                SystemClock.sleep(30);
            }


        } catch (InvocationTargetException e) {
            // An invocation failure ends the loop, and the list gathered so far is returned.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Callbacks may still add entries after this return. Requests that report succeeded as
        // false add nothing.
        return mSystemCacheList;
    }

    /**
     * Same collection as getAllCache(), but it sorts the shared list after each insertion and
     * reports it to onDataListener.
     */
    public ArrayList<Appli> getAllCache(final OnDataListener onDataListener) {

        mSystemCacheList = new ArrayList<Appli>();
        try {
            if (mGetPackageSizeInfoMethod == null) {
                mGetPackageSizeInfoMethod = mContext.getPackageManager().getClass().getMethod(
                        "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }

        mContext.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        List<PackageInfo> packageinfos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        try {
            for (final PackageInfo info : packageinfos) {
                int falgs = info.applicationInfo.flags;
                if ((falgs & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    //反射方法调用
                    mGetPackageSizeInfoMethod.invoke(mContext.getPackageManager(), info.packageName,
                            new IPackageStatsObserver.Stub() {
                                @Override
                                public void onGetStatsCompleted(PackageStats stats, boolean succeeded)
                                        throws RemoteException {
                                    synchronized (mSystemCacheList) {
                                        if (succeeded) {
                                            Appli appli = new Appli();
                                            appli.packName = info.packageName;
                                            appli.firstInstallTime = info.firstInstallTime;
                                            ApplicationInfo applicationInfo = info.applicationInfo;
                                            appli.version = info.versionCode;
                                            appli.versionName = info.versionName;
                                            appli.appName = applicationInfo.loadLabel(packageManager).toString();
                                            appli.pic = applicationInfo.loadIcon(packageManager);
                                            appli.cachesize = stats.cacheSize;
                                            appli.codesize = stats.codeSize;
                                            appli.datasize = stats.dataSize;
                                            appli.Size = stats.cacheSize + stats.dataSize + stats.codeSize;
                                            if (!appli.packName.equals(mContext.getPackageName())) {
                                                mSystemCacheList.add(appli);
                                                // Descending by total size, so sizes 5 MB and 9 MB
                                                // put 9 MB first.
                                                Collections.sort(mSystemCacheList, new Comparator<Appli>() {
                                                    @Override
                                                    public int compare(Appli appli, Appli t1) {
                                                        System.out.println("AppCacheUtils.compare----------->");
                                                        Long a1 = appli.Size;
                                                        Long a2 = t1.Size;
                                                        int ab = a2.compareTo(a1);
                                                        return ab;
                                                    }
                                                });
                                                if (onDataListener != null) {
                                                    // Runs on the callback's thread while the lock is
                                                    // held, and receives the shared list itself rather
                                                    // than a copy.
                                                    onDataListener.onUpdate(mSystemCacheList);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                }
                SystemClock.sleep(30);
            }


        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return mSystemCacheList;


    }
}
