/*
 * Finds files on shared storage whose paths end with given suffixes through MediaStore, and turns
 * the APK paths among them into MyFile entries. getSpecificTypeOfFile returns matching paths
 * newest first. getMyfile parses each .apk archive with PackageManager for its label, icon and
 * package name, and asks getInstalledStatus whether that package is on the device. It keeps its
 * result list sorted by size, largest first, and hands that growing list to an OnDataListenerApk
 * after each entry and once more at the end.
 */
package com.ixtavik.boost.cleaner.manager.apkmamager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.entity.MyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FileUtilsAPK {

    //返回指定后缀名的表
    public static List<String> getSpecificTypeOfFile(Context context, String[] extension) {
        List<String> files = new ArrayList<String>();
        // The selection is built as one "DATA LIKE ?" clause per suffix joined by OR. For {".apk",
        // ".zip"} it becomes "DATA LIKE ? OR DATA LIKE ?" with args {"%.apk", "%.zip"}.
        String where = "";
        String[] whereArgs = new String[extension.length];
        Uri fileUri = MediaStore.Files.getContentUri("external");
        String[] matrix = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE
        };
        for (int i = 0; i < extension.length; i++) {
            if (i != 0) {
                where = where + " OR ";
            }
            where = where + MediaStore.Files.FileColumns.DATA + " LIKE ?";
            // The leading % matches any prefix, so a row matches only when its path ends with the
            // suffix. SQLite LIKE ignores ASCII case, so ".APK" paths match too.
            whereArgs[i] = "%" + extension[i];
        }
        //按时间递增顺序对结果进行排序;待会从后往前移动游标就可实现时间递减
        try {
            Cursor cursor = context.getContentResolver().query(fileUri, matrix, where, whereArgs, MediaStore.Files.FileColumns.DATE_MODIFIED);
            if (cursor != null) {//有数据
                if (cursor.moveToLast()) {
                    do {
                        // Index 0 is the DATA column because DATA comes first in the projection.
                        String path = cursor.getString(0);

                        Log.i("tag", path);
                        files.add(path);
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
            }
        } catch (NullPointerException e) {

        }
        // Paths gathered before a NullPointerException are still returned.
        return files;
    }

    // 把指定后缀名的文件路径转换为MyFile列表
    public static List<MyFile> getMyfile(List<String> files, Context context, OnDataListenerApk onDataListener) {
        // The same list object is passed to onUpdate and onUpdateEnd and then returned, so
        // listeners hold the live result rather than a snapshot.
        List<MyFile> Apkmanager = new ArrayList<MyFile>();
        for (String filepath : files) {
            synchronized (Apkmanager) {
                File f = new File(filepath);
                // Entries that are no longer regular files are skipped. Only names ending in
                // ".apk", in any case, become MyFile entries, whatever suffixes produced the
                // paths.
                if (f.isFile()) {
                    String fileName = f.getName();
                    MyFile my = new MyFile();
                    if (fileName.toLowerCase().endsWith(".apk")) {
                        String filePath = f.getAbsolutePath();
                        // Fallback name without the extension, e.g. "tool.v2.apk" gives "tool.v2".
                        // It is replaced by the app label when the archive parses.
                        String apkName = fileName.substring(0,
                                fileName.lastIndexOf('.'));
                        my.setName(apkName);
                        my.setSize(f.length());
                        my.setFilePath(f.getAbsolutePath());
                        PackageManager packageManager = context
                                .getPackageManager();

                        PackageInfo packageInfo = packageManager
                                .getPackageArchiveInfo(filePath,
                                        PackageManager.GET_ACTIVITIES);
                        if (packageInfo != null) {

                            ApplicationInfo appInfo = packageInfo.applicationInfo;
                            // Pointing both source dirs at the archive lets loadIcon and loadLabel
                            // read resources from the uninstalled file.
                            appInfo.sourceDir = filePath;
                            appInfo.publicSourceDir = filePath;
                            Drawable icon;
                            try {
                                icon = appInfo.loadIcon(packageManager);
                                my.setApk_icon(icon);
                            } catch (OutOfMemoryError e) {
                                my.setApk_icon(null);
                            }
                            String packageName = packageInfo.packageName;

                            my.setPackagename(packageName);

                            // 判断当前软件是否安装到手机上

                            boolean isInstalled = getInstalledStatus(packageManager, packageName);
                            my.isInstalled = isInstalled;
                            apkName = appInfo.loadLabel(packageManager)
                                    .toString();
                            my.setName(apkName);

                        } else {
                            // 无法解析安装包

                            my.isInstalled = false;
                            // An archive PackageManager cannot parse is marked not installed and
                            // gets this app's launcher icon.
                            my.setApk_icon(context.getResources().getDrawable(R.mipmap.ic_launcher_round));
                        }
                        Apkmanager.add(my);
                        //按apk包大小降序排序
                        Collections.sort(Apkmanager, new Comparator<MyFile>() {
                            @Override
                            public int compare(MyFile myFile, MyFile t1) {
                                Long a1 = myFile.getSize();
                                Long a2 = t1.getSize();
                                int size = a2.compareTo(a1);
                                return size;
                            }


                        });
                        if (onDataListener != null) {
                            onDataListener.onUpdate(Apkmanager);
                        }

                    }

                }
            }
        }
        // Runs even when no entry was added, in which case the listener gets an empty list.
        if (onDataListener != null) {
            onDataListener.onUpdateEnd(Apkmanager);
        }
        return Apkmanager;

    }

    public static boolean getInstalledStatus(PackageManager packageManager, String packageName) {
        // Fetches the full installed-package list and scans it linearly on every call.
        // GET_UNINSTALLED_PACKAGES also includes packages removed with their data kept, so those
        // count as installed.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        // 遍历packageInfos查看是否安装

        Iterator<PackageInfo> iterator = packageInfos.iterator();
        while (iterator.hasNext()) {
            PackageInfo packageInfo = iterator.next();
            if (packageName.equals(packageInfo.packageName)) {

                return true;
            }
        }
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which yields false;
     * any other outcome yields true.
     */
    private static boolean isAppInstalled(String uri, Context context) {

        PackageManager pm = context.getPackageManager();
        boolean installed = false;

        try {

            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);

            installed = true;

        } catch (PackageManager.NameNotFoundException ignored) {

            installed = false;

        }

        return installed;

    }


    /**
     * onUpdate fires after each added entry and onUpdateEnd once after the loop. Both run on the
     * thread that called getMyfile.
     */
    public interface OnDataListenerApk {
        void onUpdate(List<MyFile> mlist);

        void onUpdateEnd(List<MyFile> mlist);
    }
}
