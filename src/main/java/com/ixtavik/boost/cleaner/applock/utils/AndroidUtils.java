/*
 * Static helpers shared by the app-lock screens. The package icon, label and install lookups pass
 * through to other helpers. The rest read the usage-access and floating-window app ops, open the
 * matching settings screens, format times, record whether the system is EMUI and animate a row's
 * lock icon. initDialog and isGrant work together: the dialog sends the user to usage-access
 * settings through a fragment, and that fragment can call isGrant when the user comes back.
 */
package com.ixtavik.boost.cleaner.applock.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.utils.os.MIUIUtils;
import com.ixtavik.boost.cleaner.notificationmanager.utils.NotificationManagerUtils;
import com.ixtavik.boost.cleaner.whatsappclean.utils.AppisInstallUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Package, permission and time helpers of the app lock.
 */
public class AndroidUtils {
    /** Request code of the usage-access settings screen opened by initDialog. */
    private static final int USAGE_ACCESS_REQUEST = 101;
    /** Set by setIsEmuiSystem. */
    public static boolean mIsEmuiSystem;

    public static Drawable getIconFromPackageName(Context context, String packageName) {
        return NotificationManagerUtils.getIconFromPackageName(context, packageName);
    }

    public static Bitmap getIconFromPackageNameBitmap(Context context, String packageName) {
        Drawable drawable = getIconFromPackageName(context, packageName);
        // A null drawable gives a null bitmap instead of a conversion call.
        return drawable == null ? null : com.litesuits.common.utils.BitmapUtil.drawableToBitmap(drawable);
    }

    public static String getLabelFromPackageName(Context context, String packageName) {
        return NotificationManagerUtils.getLabelFromPackageName(context, packageName);
    }

    public static String getTimeyyyyMMddHHmmss(long time) {
        // A fresh formatter is made on each call, so no SimpleDateFormat, which is not
        // thread-safe, is shared between callers. For example, 0 under a UTC default zone gives
        // 1970-01-01 00:00:00.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    public static boolean isInstalled(Context context, String packageName) {
        return AppisInstallUtil.isInstalled(context, packageName);
    }

    public static boolean isIntentExisting(Context context, String action) {
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity could open with this implicit intent.
        return !context.getPackageManager()
                .queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** Whether this app may read usage stats; always true before Lollipop, which needs no grant. */
    public static boolean isGrant(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so
        // MODE_DEFAULT reads as not granted.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /** The floating-window app op (24) that MIUI and Flyme enforce; true where it can't be read. */
    public static boolean isFloatWindowOpAllowed(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOp with an int op code is hidden API, so it is called by reflection. Any
            // exception from the method lookup, the call or the unboxing of the result ends in the
            // catch.
            Object mode = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class)
                    .invoke(appOps, 24, Process.myUid(), context.getPackageName());
            return (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /** Opens MIUI's permission editor for this app, or the app's details screen elsewhere. */
    public static void openSetting(Activity activity) {
        // This action exists only on MIUI. Elsewhere startActivity throws
        // ActivityNotFoundException, and the catch opens the standard details screen instead.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // The package: URI selects this app's page within the application details settings.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }

    /**
     * Explains usage access and opens its settings screen through the fragment, so the
     * fragment's onActivityResult runs when the user comes back.
     */
    public static Dialog initDialog(Activity activity, final Fragment fragment) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_usage_access)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Starting from the fragment delivers the result to the fragment's own
                        // onActivityResult with request code USAGE_ACCESS_REQUEST.
                        fragment.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), USAGE_ACCESS_REQUEST);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public static void setIsEmuiSystem(Activity activity) {
        // The activity argument is not read. The flag depends only on whether the EMUI version
        // property is non-empty.
        mIsEmuiSystem = !TextUtils.isEmpty(MIUIUtils.getSystemProperty("ro.build.version.emui"));
    }

    /** Shows the row's new lock state with a short pulse of the lock icon. */
    public static void showLockAnimation(ImageView imageView, boolean locked) {
        imageView.setImageResource(locked ? R.drawable.ic_lock : R.drawable.ic_lock_open);
        // Tints the icon with the lock color when locked and deep gray when open.
        imageView.setColorFilter(imageView.getResources().getColor(locked ? R.color.applock_lock : R.color.gray_normal_deep));
        AnimatorSet pulse = new AnimatorSet();
        // Both axes grow to 1.4 times and back to 1 together, so the icon pulses about its pivot,
        // which is the view center by default.
        pulse.playTogether(ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.4f, 1f),
                ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.4f, 1f));
        pulse.setDuration(300);
        pulse.start();
    }
}
