/*
 * Reads per-app launch counts and usage times from the hidden usage statistics service through
 * reflection. ServiceManager.getService("usagestats") supplies a binder,
 * IUsageStats$Stub.asInterface wraps it, and PkgUsageStats results are read through their
 * launchCount and usageTime fields. getLaunchCount returns one app's launch count, compare orders
 * two apps by launch count and then usage time, and getPkgUsageStats logs figures for every
 * recorded app. Each method repeats the whole reflective lookup and logs reflection failures
 * instead of throwing them.
 */
package com.ixtavik.boost.cleaner.manager.appmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppGetRunInfoUtils {

    public static final int getLaunchCount(Context context, ApplicationInfo info){
        // The package must have a launcher intent. This lookup runs before the try block, so a
        // null intent throws straight to the caller.
        ComponentName componentName = context.getPackageManager().getLaunchIntentForPackage(info.packageName).getComponent();

        int mLaunchCount = 0;
        long launcheTime = 0;

        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            // getService is static, hence the null receiver. The string names the system service
            // to fetch.
            Object oRemoteService = getService.invoke(null, "usagestats");
            Log.i("ONremoteSerice", (oRemoteService==null) + "oRemoteService");
            Class<?> cStub = Class
                    .forName("com.android.internal.app.IUsageStats$Stub");
            Method asInterface = cStub.getMethod("asInterface", IBinder.class);
            // asInterface is static too; it turns the raw binder into a proxy whose class provides
            // getPkgUsageStats.
            Object oIUsageStats = asInterface.invoke(null, oRemoteService);
            Method getPkgUsageStats = oIUsageStats.getClass().getMethod(
                    "getPkgUsageStats", ComponentName.class);
            Object oPkgUsageStats = getPkgUsageStats.invoke(oIUsageStats,
                    componentName);

            Class<?> cPkgUsageStats = Class
                    .forName("com.android.internal.os.PkgUsageStats");
            Field count = cPkgUsageStats.getDeclaredField("launchCount");
            // Fields are read from the PkgUsageStats class, so oPkgUsageStats must be an instance
            // of it.
            int launchCount = count.getInt(oPkgUsageStats);
            mLaunchCount = launchCount;

            Field timer = cPkgUsageStats
                    .getDeclaredField("usageTime");
            long usageTime = timer.getLong(oPkgUsageStats);
            // The usage time is only logged; the method returns just the count.
            launcheTime = usageTime;
            Log.i("LaunchCount","LaunchCount"+launchCount+"LaunchTime"+usageTime);


        } catch (Exception e) {
            Log.e("###", e.toString(), e);
        }
        // Stays 0 when any step inside the try block throws.
        return mLaunchCount;
    }
    /**
     * Orders two apps by launch count, breaking ties by usage time: counts 5 and 3 give 1, while
     * counts 4 and 4 with times 100 and 200 give -1.
     */
    public final int compare(Context context, ApplicationInfo Info1, ApplicationInfo Info2) {

        //获取使用第一个软件的ComponentName
        ComponentName componentName1 = context.getPackageManager().getLaunchIntentForPackage(Info1.packageName).getComponent();

        ComponentName componentName2 = context.getPackageManager().getLaunchIntentForPackage(Info2.packageName).getComponent();


        int mLaunchCount1 = 0;
        int mLaunchCount2 = 0;
        long launcheTime1 = 0;
        long launcheTime2 = 0;

        // Remains 0 if anything inside the try block fails, so failing lookups make the two apps
        // compare as equal.
        int result = 0;

        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            Object oRemoteService = getService.invoke(null, "usagestats");

            Class<?> cStub = Class
                    .forName("com.android.internal.app.IUsageStats$Stub");
            Method asInterface = cStub.getMethod("asInterface", IBinder.class);
            Object oIUsageStats = asInterface.invoke(null, oRemoteService);

            Method getPkgUsageStats = oIUsageStats.getClass().getMethod(
                    "getPkgUsageStats", ComponentName.class);
            Object oPkgUsageStats1 = getPkgUsageStats.invoke(oIUsageStats,
                    componentName1);
            Object oPkgUsageStats2 = getPkgUsageStats.invoke(oIUsageStats,
                    componentName2);


            Class<?> cPkgUsageStats = Class
                    .forName("com.android.internal.os.PkgUsageStats");
            Field count = cPkgUsageStats.getDeclaredField("launchCount");
            mLaunchCount1 = count.getInt(oPkgUsageStats1);
            mLaunchCount2 = count.getInt(oPkgUsageStats2);


            Field timer = cPkgUsageStats
                    .getDeclaredField("usageTime");
            launcheTime1 = timer.getLong(oPkgUsageStats1);
            launcheTime2 = timer.getLong(oPkgUsageStats2);

            // A positive result means Info1 was launched more often, so sorting with it puts the
            // least-launched apps first.
            if (mLaunchCount1 > mLaunchCount2)
                result = 1;
            else if (mLaunchCount1 == mLaunchCount2) {
                if (launcheTime1 > launcheTime2)
                    result = 1;
                else if (launcheTime1 == launcheTime2)
                    result = 0;
                else
                    result = -1;
            } else
                result = -1;

        } catch (Exception e) {
            Log.e("###", e.toString(), e);
        }

        return result;
    }

    /**
     * 获取每个应用软件的启动次数
     */
    public static void getPkgUsageStats() {
        // Fetches stats for all recorded packages in one call instead of one component at a time.
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            Object oRemoteService = getService.invoke(null, "usagestats");

            Class<?> cStub = Class
                    .forName("com.android.internal.app.IUsageStats$Stub");
            Method asInterface = cStub.getMethod("asInterface", IBinder.class);
            Object oIUsageStats = asInterface.invoke(null, oRemoteService);

            Class<?> cIUsageStats = Class
                    .forName("com.android.internal.app.IUsageStats");
            Method getAllPkgUsageStats = cIUsageStats
                    .getMethod("getAllPkgUsageStats");
            // The call result is cast to Object[], and each element is read below as a
            // PkgUsageStats.
            Object[] oPkgUsageStatsArray = (Object[]) getAllPkgUsageStats
                    .invoke(oIUsageStats);
            Log.d("TAG", "[getPkgUsageStats] oPkgUsageStatsArray = "
                    + oPkgUsageStatsArray);

            Class<?> cPkgUsageStats = Class
                    .forName("com.android.internal.os.PkgUsageStats");

            StringBuffer sb = new StringBuffer();
            sb.append("nerver used : ");
            for (Object item : oPkgUsageStatsArray) {
                Field packageName = cPkgUsageStats
                        .getDeclaredField("packageName");
                String strPackageName = (String) packageName.get(item);

                String mApplicationLabel = strPackageName;

                Field count = cPkgUsageStats.getDeclaredField("launchCount");
                int launchCount = count.getInt(item);
                Field timer = cPkgUsageStats
                        .getDeclaredField("usageTime");
                long usageTime = timer.getLong(item);

                // Packages with at least one launch are logged with count and time. Never-launched
                // packages are appended to sb instead, e.g. "nerver used : a.b; c.d; ".
                if (launchCount > 0)
                    Log.d("TAG", "[getPkgUsageStats] " + mApplicationLabel
                            + "  count: " + launchCount + "  time:  " + usageTime);
                else
                    sb.append(mApplicationLabel + "; ");
            }


        } catch (IllegalArgumentException e) {
            // Each reflection failure is printed and ends the scan, and nothing is returned in any
            // case.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

}
