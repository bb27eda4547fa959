/*
 * Searches a directory tree for .apk files and records each one as a MyFile with its size, icon,
 * label, package name, path and whether that package is installed. FindAllAPKFile handles a single
 * file directly. For a directory it starts one new thread per child, and each thread recurses the
 * same way. All threads append to the shared myFiles list under a lock on this object. The
 * directory branch returns without waiting for those threads, so the returned list can keep
 * growing afterwards; callers read it through getMyFiles.
 */
package com.ixtavik.boost.cleaner.manager.apkmamager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.ixtavik.boost.cleaner.clean.entity.MyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkSearchUtils {
    private static int INSTALLED = 0;
    private static int UNINSTALLED = 1;
    private static int INSTALLED_UPDATE = 2;
    private Context context;
    /**
     * Shared result list. Threads still running add to whatever list this field refers to at the
     * time of the add, including one set through setMyFiles.
     */
    private List<MyFile> myFiles= new ArrayList<>();

    public ApkSearchUtils(Context context) {
        this.context = context;
    }

    public List<MyFile> getMyFiles() {
        return myFiles;
    }

    public void setMyFiles(List<MyFile> myFiles) {
        this.myFiles = myFiles;
    }

    public List<MyFile> FindAllAPKFile(File file) {

        if (file.isFile()) {
            String fileName = file.getName();
            MyFile myFile=new MyFile();
            // The suffix check ignores case, so "Game.APK" matches; other files add nothing.
            if (fileName.toLowerCase().endsWith(".apk")) {
                String appPath = file.getAbsolutePath();

                myFile.setSize(file.length());
                PackageManager packageManager = context.getPackageManager();
                // Parses the archive file itself. A null result, as for a damaged file, ends this
                // call without adding an entry.
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(appPath, PackageManager.GET_ACTIVITIES);
                if (packageInfo == null || packageInfo.applicationInfo == null) {
                    return myFiles;
                }
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // Pointing both source paths at the archive lets the package manager load the icon
                // and label from a package that need not be installed.
                appInfo.sourceDir = appPath;
                appInfo.publicSourceDir = appPath;
                Drawable icon = appInfo.loadIcon(packageManager);
                myFile.setApk_icon(icon);
                String packagename=packageInfo.packageName;
                myFile.setPackagename(packagename);
                if (isAppInstalled(packagename)){
                    myFile.isInstalled=true;
                }else{
                    myFile.isInstalled=false;
                }
                Object appName = appInfo.loadLabel(packageManager);
                myFile.setName(appName.toString());
                myFile.setFilePath(file.getAbsolutePath());

                // Many search threads add at once and ArrayList is not thread-safe, so each add is
                // done under this object's lock.
                synchronized (this) {
                    myFiles.add(myFile);
                }
            }
        } else {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File subFile : files) {
                    // One thread per directory entry, each catching its own exceptions, so a
                    // failure ends only that subtree.
                    new Thread(new Runnable() {

                        public void run() {
                            try {
                                FindAllAPKFile(subFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }
        return myFiles;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which maps to
     * false; any successful lookup means installed.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


}
