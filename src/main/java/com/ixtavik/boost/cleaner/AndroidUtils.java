/*
 * Static helpers that the main screens call for package facts and store links. The label lookup,
 * the install check and the app launch pass straight to other helpers. The two store methods build
 * a details URL for the package and hand it to startView, which fires an ACTION_VIEW intent in a
 * new task and reports whether any activity accepted it.
 */
package com.ixtavik.boost.cleaner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixtavik.boost.cleaner.notificationmanager.utils.NotificationManagerUtils;
import com.ixtavik.boost.cleaner.whatsappclean.utils.AppisInstallUtil;

/**
 * Package and store helpers of the main screens.
 */
public class AndroidUtils {

    /** The installed version code of this app, 0 when it can't be read. */
    public static int getVersionCode(Context context) {
        try {
            // Looks up this app's own package with flag 0, which asks for no optional sections
            // because only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getLabelFromPackageName(Context context, String packageName) {
        return NotificationManagerUtils.getLabelFromPackageName(context, packageName);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return AppisInstallUtil.isInstalled(context, packageName);
    }

    public static void startAPPForPackageName(Context context, String packageName) {
        NotificationManagerUtils.doStartApplicationWithPackageName(context, packageName);
    }

    /** Opens the app's store page in a market app; false when no market app takes it. */
    public static boolean startGooglePlayByMarketUrl(Context context, String packageName) {
        // The market scheme resolves only where a store app is installed, so a caller can fall
        // back to startGooglePlayByHttpUrl when this returns false.
        return startView(context, "market://details?id=" + packageName);
    }

    public static void startGooglePlayByHttpUrl(Context context, String packageName) {
        // The result is dropped, so if no browser or store takes the https link, nothing happens.
        startView(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    private static boolean startView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity; without it, startActivity from such a context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
