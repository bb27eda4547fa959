/*
 * Collects the daily report's contents into three shared static lists and opens the report screen.
 * getReportMessage rebuilds the new apps, then the photos, then the videos, each from its stored
 * array. It keeps only apps that are still installed and not in the lock list, and only paths
 * whose file still exists. It then sends an empty message with what 190 to the given Handler so
 * its owner can read the lists. Each list is cleared at the start of its rebuild, so a reader sees
 * it partly filled until that message arrives.
 */
package com.ixtavik.boost.cleaner.dailyreport.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ixtavik.boost.cleaner.AndroidUtils;
import com.ixtavik.boost.cleaner.dailyreport.DailyReportActivity;
import com.litesuits.common.assist.Check;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportUtils {
    public static List<String> NEW_PHOTOS = new ArrayList<>();
    public static List<String> NEW_VIDEOS = new ArrayList<>();
    public static List<String> NEW_APPS = new ArrayList<>();
    public static int COLLECT_REPORT_WHAT = 190;

    public static void startDailyPrivacyReportActivity(Context context) {
        Intent local = new Intent(context, DailyReportActivity.class);
        // Both launchers open the same activity and differ only in this extra: true here, false in
        // the first-run launcher. NEW_TASK is set so that a context that is not an Activity can
        // start it.
        local.putExtra("from_daily", true);
        local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(local);
    }

    public static void startDailyPrivacyReportActivityForFirst(Context context) {
        Intent local = new Intent(context, DailyReportActivity.class);
        local.putExtra("from_daily", false);
        local.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(local);
    }

    public static void getReportMessage(Context context, Handler handler) {
        getReportApp(context);
        getReportPhoto(context);
        getReportVideo(context);
        // A null handler still gets the lists rebuilt, but no message is sent.
        if (handler != null) {
            handler.sendEmptyMessage(COLLECT_REPORT_WHAT);
        }
    }

    public static void getReportApp(Context context) {
        NEW_APPS.clear();
        String[] appsPvkgnames = PreferUtils.getNewAppPackageArray(context);
        // An empty stored array returns early, leaving the list already cleared and empty.
        if (Check.isEmpty(appsPvkgnames)) {
            return;
        }
        for (String pkgName : appsPvkgnames) {
            boolean isinstalled = AndroidUtils.isInstalled(context, pkgName);
            if (isinstalled && !PreferUtils.getLockApp(context).contains(pkgName)) {
                NEW_APPS.add(pkgName);
            }
        }
    }

    public static void getReportPhoto(Context context) {
        NEW_PHOTOS.clear();
        String[] photoPaths = PreferUtils.getNewPhotoPathsArray(context);
        if (Check.isEmpty(photoPaths)) {
            return;
        }
        for (String photoPath : photoPaths) {
            File file = new File(photoPath);
            if (file.exists()) {
                NEW_PHOTOS.add(photoPath);
            }
        }
    }

    public static void getReportVideo(Context context) {
        NEW_VIDEOS.clear();
        String[] videoPaths = PreferUtils.getNewVideoPathsArray(context);
        if (Check.isEmpty(videoPaths)) {
            return;
        }
        for (String videoPath : videoPaths) {
            File file = new File(videoPath);
            if (file.exists()) {
                NEW_VIDEOS.add(videoPath);
            }
        }
    }
}
