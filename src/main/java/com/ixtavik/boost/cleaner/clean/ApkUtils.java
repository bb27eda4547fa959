/*
 * Gathers package data from the Android PackageManager: names of installed packages, details of
 * installed user apps, install status against a version code, and details parsed from an APK file
 * on disk. A plain text file at PATH, holding one package name per line, acts as a record.
 * updateQuaryRecord overwrites that file from a list, readQuaryRecord loads it into a map, and
 * contrastRecord uses that map to keep only entries whose package is not yet recorded and is not
 * this app itself. Read and write failures are printed and swallowed, so callers of these record
 * methods never get an exception from file I/O.
 */
package com.ixtavik.boost.cleaner.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.entity.ApkInfo;
import com.ixtavik.boost.cleaner.clean.entity.SoftInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApkUtils {

    /**
     * Shared by readQuaryRecord and updateQuaryRecord; it is built once from the external storage
     * directory when the class loads.
     */
    private static final String PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/cm.security.booster.applock/file/installApk.txt";

    /**
     * Returns just the package names, in the order the PackageManager lists them; flag 0 asks for
     * no extra package details.
     */
    public static List<String> getAllInstalledApk(Context ctx) {
        List<PackageInfo> pinfos = ctx.getPackageManager().getInstalledPackages(0);
        List<String> apks = new ArrayList<String>();
        for (PackageInfo pinfo : pinfos) {
            apks.add(pinfo.packageName);
        }
        return apks;
    }

    public static List<SoftInfo> findAllApks(Context context) {
        PackageManager mPackageManager = context.getPackageManager();
        List<PackageInfo> packageInfo = mPackageManager.getInstalledPackages(0);
        List<SoftInfo> softInfoLists = new ArrayList<SoftInfo>();
        for (PackageInfo info : packageInfo) {
            SoftInfo softInfo = new SoftInfo();
            softInfo.packageName = info.packageName;
            softInfo.appName = info.applicationInfo.loadLabel(mPackageManager).toString();
            softInfo.apkPath = info.applicationInfo.sourceDir;
            File file = new File(softInfo.apkPath);
            // File.length gives 0 when the path cannot be read, so size becomes 0 rather than an
            // error in that case.
            softInfo.size = file.length();
            if ((ApplicationInfo.FLAG_EXTERNAL_STORAGE & info.applicationInfo.flags) == ApplicationInfo.FLAG_EXTERNAL_STORAGE) {
                softInfo.isInSd = true;
            } else {
                softInfo.isInSd = false;
            }
            // System apps are filled in but never added, so the result holds only apps without
            // FLAG_SYSTEM.
            if ((ApplicationInfo.FLAG_SYSTEM & info.applicationInfo.flags) == ApplicationInfo.FLAG_SYSTEM) {
                softInfo.isSystemApp = true;
            } else {
                softInfo.isSystemApp = false;
                softInfoLists.add(softInfo);
            }
        }

        return softInfoLists;
    }


    /**
     * 已安装
     */
    private static final int INSTALLED = 0;
    /**
     * 未安装
     */
    private static final int UNINSTALLED = 2;
    /**
     * 已安装,但版本可升级
     */
    private static final int INSTALLED_UPDATE = 1;

    /**
     * Instance method, unlike the rest of the class. Codes are INSTALLED 0, INSTALLED_UPDATE 1 and
     * UNINSTALLED 2, and the first matching package in list order decides. Example: versionCode 7
     * against an installed versionCode 5 gives INSTALLED_UPDATE, while 5 against 7 gives
     * INSTALLED.
     */
    public int getInstalledStatus(PackageManager pm, String packageName, int versionCode) {

        // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data, so
        // those can count as installed too.
        List<PackageInfo> list = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        int size = list.size();
        for (int i = 0; i < size; ++i) {
            PackageInfo info = list.get(i);
            // 对比包名和版本号
            String pn = info.packageName;
            int vc = info.versionCode;

            // A match needs only the given name to end with the installed package name, not to
            // equal it. When the installed version is equal to or higher than versionCode, it
            // counts as installed.
            if (packageName.endsWith(pn)) {

                if (versionCode <= vc) {

                    return INSTALLED; //已安装
                } else if (versionCode > vc) {

                    return INSTALLED_UPDATE;// 已安装,但版本可升级
                }
            } else {
                continue;
            }
        }

        return UNINSTALLED; // 未安装
    }

    /**
     * 获取apk的信息
     *
     * @param context
     * @param file    apk文件
     * @return ApkInfo
     */
    public static ApkInfo getApkInfo(Context context, File file) {
        String apkPath = file.getAbsolutePath();
        PackageManager pm = context.getPackageManager(); // 得到pm对象
        // Returns null when the archive cannot be parsed; the result is then marked damaged, but
        // size, path and selection are still filled below.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        ApkInfo resultInfo = new ApkInfo();
        if (info == null) {
            //解析错误
            resultInfo.isDamaged = true;
        } else {
            resultInfo.isDamaged = false;
            //获得packageinfo后的操作
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing both source paths at the archive lets loadIcon and getApplicationLabel read
            // resources from a file that is not installed.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;

            Drawable icon;
            try {
                icon = appInfo.loadIcon(pm);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // An icon too large to decode falls back to this app's round launcher icon instead
                // of failing the whole parse.
                icon = context.getResources().getDrawable(R.mipmap.ic_launcher_round);
            }
            resultInfo.icon = icon;
            resultInfo.packageName = info.packageName;
            resultInfo.versionName = info.versionName;
            resultInfo.versionCode = info.versionCode;
            resultInfo.appName = pm.getApplicationLabel(info.applicationInfo).toString();
        }
        // Every result starts selected, whether damaged or not.
        resultInfo.isSelected = true;
        resultInfo.size = file.length();
        resultInfo.apkPath = file.getAbsolutePath();
        return resultInfo;
    }


    /**
     * 读取查询扫描之后的apk数据
     *
     * @return
     */
    public static HashMap<String, Boolean> readQuaryRecord() {
        HashMap<String, Boolean> installApkList = new HashMap<String, Boolean>();
        File file = new File(PATH);
        FileReader fileReader = null;
        BufferedReader bf = null;
        try {
            fileReader = new FileReader(file);
            bf = new BufferedReader(fileReader);
            String line;
            while (true) {
                line = bf.readLine();
                // readLine returns null at end of file, and TextUtils.isEmpty treats null as
                // empty. Reading therefore stops at the end or at the first blank line, and any
                // lines after a blank one are ignored.
                if (TextUtils.isEmpty(line)) {
                    break;
                }
                installApkList.put(line, true);
            }
        } catch (IOException e) {
            // A missing file raises FileNotFoundException, which is an IOException, so the first
            // run returns an empty map.
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps; the FileReader is
            // closed on its own only when the wrapper was never made.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return installApkList;
    }


    /**
     * 对比查询过的apk记录
     *
     * @param apkList
     * @param context
     * @return
     */
    public static ArrayList<SoftInfo> contrastRecord(List<SoftInfo> apkList, Context context) {
        String selfPackageName = context.getPackageName();
        ArrayList<SoftInfo> recordList = new ArrayList<>();
        HashMap<String, Boolean> compareList = readQuaryRecord();
        for (int i = 0; i < apkList.size(); i++) {
            // Keeps input order. Example: with apkList holding a, b and c, the record holding b,
            // and this app being c, only a is returned.
            if (!compareList.containsKey(apkList.get(i).packageName) && !apkList.get(i).packageName.equals(selfPackageName)) {
                recordList.add(apkList.get(i));
            }
        }
        return recordList;
    }

    /**
     * 保存查询过的apk记录
     *
     * @param apkList
     */
    public static void updateQuaryRecord(List<SoftInfo> apkList) {
        File file = new File(PATH);
        // Creates any missing directories so the FileWriter can open the file.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        BufferedWriter bf = null;
        FileWriter fileWriter = null;
        try {
            // FileWriter without append truncates the file, so the record is replaced by this list
            // rather than added to.
            fileWriter = new FileWriter(file);
            bf = new BufferedWriter(fileWriter);
            for (int i = 0; i < apkList.size(); i++) {
                // Null entries are skipped, so they leave no blank line that would end
                // readQuaryRecord early.
                if (apkList.get(i) == null) {
                    //异常
                    continue;
                }
                bf.write(new String(apkList.get(i).packageName.getBytes(), "UTF-8"));
                bf.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // As in readQuaryRecord, closing the BufferedWriter flushes it and closes the
                // FileWriter, which is closed on its own only when the wrapper was never made.
                if (bf != null) {
                    bf.close();
                } else if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
