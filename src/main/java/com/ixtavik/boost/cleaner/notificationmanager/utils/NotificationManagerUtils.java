/*
 * Static helpers for the notification manager: rebinding the listener component, launching an app
 * by package name, formatting capture times, and fetching an app's label and icon. The time
 * helpers compare calendar days by turning dates into yyyyMMdd integers, and getNotificationTime
 * chooses the short or full format from that. getIconFromPackageName shrinks oversized bitmap
 * icons, and drawableToBitmap renders any drawable into a bitmap for use in RemoteViews.
 */
package com.ixtavik.boost.cleaner.notificationmanager.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.litesuits.common.assist.Check;
import com.litesuits.common.service.NotificationService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationManagerUtils {
    /**
     * Disables and then re-enables the NotificationService component without killing the app,
     * which makes the system unbind the listener and bind it again.
     */
    public static void toggleNotificationListenerService(Context context) {
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(context, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(context, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Finds the launcher activity of the package and starts it in a new task; for an unknown
     * package, or one with no launcher activity, it returns without starting anything.
     */
    public static void doStartApplicationWithPackageName(Context context, String packagename) {

        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        ResolveInfo resolveinfo;
        try {
            // Takes the first launcher match; an empty list throws NoSuchElementException, which
            // the catch below turns into a return.
            resolveinfo = resolveinfoList.iterator().next();
            if (resolveinfo == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);

            intent.setComponent(cn);
            // NEW_TASK lets this start an activity from a context that is not an activity, such as
            // a service or the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /*
     * 格式化显示时间
	 */
    public static String formatTimeLong(long time) {
        Date date = new Date(time);
        // Locale.ENGLISH keeps the digits ASCII whatever the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        return sdf.format(date);
    }

    public static String getHHmm(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return format.format(time);
    }

    // 判断是否当天
    public static boolean isToday(long time) {
        // Same calendar day in the default time zone: times of 09:00 and 23:59 on one day give the
        // same yyyyMMdd integer, and 23:59 and 00:01 on the next day do not.
        return getTimeToInteger(time) == getNowTimeToInteger();
    }

    public static int getNowTimeToInteger() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String datestr = sdff.format(date);
        int integer = 0;
        try {
            // An eight-digit yyyyMMdd value fits in an int; if parsing failed, the method would
            // return 0.
            integer = Integer.parseInt(datestr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return integer;
    }

    public static int getTimeToInteger(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String datestr = sdff.format(date);

        int integer = 0;
        try {
            integer = Integer.parseInt(datestr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return integer;
    }

    public static String getLabelFromPackageName(Context context, String packageName) {
        String label = "";
        // An empty package name returns an empty label without calling PackageManager; an unknown
        // package also leaves the label empty.
        if (Check.isEmpty(packageName)) {
            return label;
        }
        final PackageManager pm = context.getPackageManager();
        try {
            label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * Today's times show as HH:mm, and older times as yyyy/MM/dd HH:mm.
     */
    public static String getNotificationTime(long time) {
        return isToday(time) ? getHHmm(time) : formatTimeLong(time);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getIconFromPackageName(Context context, String packageName) {
        // Returns null for an empty package name, and also for an unknown package, since the
        // drawable stays null.
        if (Check.isEmpty(packageName)) {
            return null;
        }
        final PackageManager pm = context.getPackageManager();
        Drawable drawable = null;
        try {
            drawable = pm.getApplicationIcon(packageName);
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap1 = ((BitmapDrawable) drawable).getBitmap();
                // Bitmap icons wider or taller than 168 px are scaled to exactly 168 by 168, which
                // also squares a non-square icon; smaller icons and icons that are not bitmaps are
                // returned as they are.
                int iconSize = 168;
                if (bitmap1.getWidth() > iconSize || bitmap1.getHeight() > iconSize) {
                    Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap1, iconSize, iconSize, true);
                    drawable = new BitmapDrawable(context.getResources(), bitmap2);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oom) {
            // Keep the unscaled icon.
        }
        return drawable;
    }

    /**
     * Returns null for a null drawable; otherwise it draws the drawable at its intrinsic size,
     * using ARGB_8888 when it may be transparent and RGB_565 when it reports itself opaque.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable == null) {

        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
