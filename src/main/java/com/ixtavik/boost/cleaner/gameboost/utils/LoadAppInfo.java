/*
 * Builds the list of apps that have a launcher entry, skipping this app itself and any package
 * flagged as a system app. Each kept app becomes a GameApp of type 1 carrying its package name,
 * label and icon, with the remove option off. GameBoostService calls it from a background thread.
 */
package com.ixtavik.boost.cleaner.gameboost.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Surface;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.gameboost.entity.GameApp;

import java.util.ArrayList;
import java.util.List;

public class LoadAppInfo {

    public List<GameApp> LoadAppInfo() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pManager = PhotoClearApplication.getApplication().getPackageManager();
        // Results are per launcher activity, so a package with two launcher activities produces
        // two entries.
        List<ResolveInfo> apps = pManager.queryIntentActivities(mainIntent, 0);
        String packageNameSelf = PhotoClearApplication.getApplication().getPackageName();
        ArrayList<GameApp> localAppEntries = new ArrayList<>();
        GameApp entry;
        for (ResolveInfo appInfo : apps) {
            if(packageNameSelf.equals(appInfo.activityInfo.packageName)){
                //应用不加载自己
                continue;
            }
            try {
                PackageInfo packageInfo = PhotoClearApplication.getApplication().getPackageManager().getPackageInfo(appInfo.activityInfo.packageName, 0);
                // FLAG_SYSTEM is a single bit, so the masked value is either 0 or the flag itself;
                // only 0, a non-system app, passes.
                if ((packageInfo.applicationInfo.flags&android.content.pm.ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    entry = new GameApp();
                    entry.setType(1);
                    entry.setShowRemove(false);
                    PackageManager pm = PhotoClearApplication.getApplication().getPackageManager();
                    try {
                        // If the icon cannot be loaded for lack of memory or resources, the app is
                        // still listed with a null drawable.
                        entry.drawable = packageInfo.applicationInfo.loadIcon(pm);
                    } catch (OutOfMemoryError | Surface.OutOfResourcesException e) {
                        entry.drawable = null;
                    }
                    entry.setPackageName(appInfo.activityInfo.packageName);
                    // The label comes from the resolved launcher activity, so it matches the text
                    // shown in the launcher.
                    entry.setName(appInfo.loadLabel(PhotoClearApplication.getApplication().getPackageManager()).toString());
                    localAppEntries.add(entry);
                }

            } catch (OutOfMemoryError e) {

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        return localAppEntries;
    }
}
