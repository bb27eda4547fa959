/*
 * Holds the constants and static helpers that drive the app-lock screen and load downloaded
 * lock-screen theme files. The show, check and hide helpers each build an explicit Intent for
 * LockScreenService, set a different group of extras, and start the service with it. Most theme
 * helpers find a per-theme folder through getThemeIdFolder under BASE_LOCAL_SCREEN_THEME_DIR on
 * external storage. They then read a font, image or JSON text file from that folder. When a file
 * is missing or cannot be loaded, they generally return null instead of throwing.
 */
package com.ixtavik.boost.cleaner.applock.db;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;

import com.ixtavik.boost.cleaner.applock.service.LockScreenService;
import com.ixtavik.boost.cleaner.applock.utils.BitmapUtil;
import com.ixtavik.boost.cleaner.applock.view.LockScreenView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LockScreenUtils {
    /**
     * 默认锁屏时钟颜色
     */
    public static int DEFAULT_CLOCK_TIME_COLOR = 0xff303030;
    /**
     * 默认锁屏时钟字体大小
     */
    public static float DEFAULT_CLOCK_TIME_SIZE = 180f;
    /**
     * These strings are the intent action names and extra keys shared by senders and receivers, so
     * changing a value here changes what both sides must use.
     */
    public static final String ACTION_APPLICATION_PASSED = "com.btod.professionalapplockapplication_passed";
    public static final String BlockedPackageName = "locked package name";
    public static final String BlockedActivityName = "locked activity name";
    public static final String FROM_SHOW_LOCK_SCREEN = "from_show_lock_screen";
    public static final String EXTRA_PACKAGE_NAME = "com.btod.professionalapplockextra_package_name";
    public static final String ACTION_APP_SCREEN_LOCK_STATE = "com.btod.professionalapplockapp_screen_lock_state";
    /**
     * 显示锁屏启动服务
     */
    public static final String SHOW_LOCK_SCREEN = "show_lock_screen";
    /**
     * 检查锁屏启动服务
     */
    public static final String CHECK_LOCK_SCREEN = "com.btod.professionalapplockcheck_lock_screen";

    /**
     * 锁屏默认存放的基本本地路径
     */
    public static final String BASE_LOCAL_SCREEN_THEME_DIR = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/.ProfAppLockScreen";

    /**
     * 锁屏包名json文件
     */
    public static final String DEFAULT_JSON_NAME = "lock_conf.json";

    /**
     * 默认的锁屏ID 0
     */
    public static String Default_SCREEN_THEME_ID = "S_0";


    /**
     * 启动服务的方式显示锁屏
     *
     * @param context
     * @param packageName  当前包名
     * @param activityName 当前acitvity 名字
     */
    public static void showLockScreenByStartService(Context context, String packageName, String activityName) {
        Intent mIntent = new Intent(context, LockScreenService.class);
        // Sends the blocked package and activity names under BlockedPackageName and
        // BlockedActivityName alongside the show flag.
        mIntent.putExtra(SHOW_LOCK_SCREEN, true).putExtra(BlockedActivityName, activityName).putExtra(BlockedPackageName, packageName);
        context.startService(mIntent);
    }

    /**
     * 启动服务的方式显示锁屏
     *
     * @param context
     * @param packageName    当前包名
     * @param activityName   当前acitvity 名字
     * @param fromStartTypes 启动的类型
     */
    public static void showLockScreenByStartService(Context context, String packageName, String activityName, String fromStartTypes) {
        Intent mIntent = new Intent(context, LockScreenService.class);
        // Same extras as the two-name variant, plus FROM_SHOW_LOCK_SCREEN carrying the start type.
        mIntent.putExtra(SHOW_LOCK_SCREEN, true).putExtra(BlockedActivityName, activityName).putExtra(BlockedPackageName, packageName)
                .putExtra(FROM_SHOW_LOCK_SCREEN, fromStartTypes);
        context.startService(mIntent);
    }

    /**
     * 启动服务的方式显示锁屏
     *
     * @param context
     * @param fromStartTypes 启动的类型
     */
    public static void showLockScreenByStartService(Context context, String fromStartTypes) {
        Intent mIntent = new Intent(context, LockScreenService.class);
        // Sends only the show flag and the start type, with no package or activity names.
        mIntent.putExtra(SHOW_LOCK_SCREEN, true).putExtra(FROM_SHOW_LOCK_SCREEN, fromStartTypes);
        context.startService(mIntent);
    }

    /**
     * 启动服务的方式检查登录是否能进入
     *
     * @param context
     * @param fromStartTypes 启动的类型
     */
    public static void checkLockScreenByStartService(Context context, String fromStartTypes) {
        Intent mIntent = new Intent(context, LockScreenService.class);
        // Sets CHECK_LOCK_SCREEN instead of SHOW_LOCK_SCREEN, so this intent carries no show flag
        // at all.
        mIntent.putExtra(CHECK_LOCK_SCREEN, true).putExtra(FROM_SHOW_LOCK_SCREEN, fromStartTypes);
        context.startService(mIntent);
    }

    /**
     * 隐藏锁屏
     *
     * @param context
     */
    public static void hideLockScreenByStartService(Context context) {
        Intent mIntent = new Intent(context, LockScreenService.class);
        // Only the show flag is sent, set to false, with no package, activity or start-type
        // extras.
        mIntent.putExtra(SHOW_LOCK_SCREEN, false);
        context.startService(mIntent);
    }

    /**
     * 锁屏隐藏
     *
     * @param mLockScreenView
     */
    public static void hideLockScreenViewAnimation(final LockScreenView mLockScreenView) {
        // Hides the view at once by setting it GONE and requesting a redraw; no animation runs
        // here.
        mLockScreenView.setVisibility(View.GONE);
        mLockScreenView.invalidate();
        System.out.println("------------->LockScreenUtils.hideLockScreenViewAnimation");
    }

    /**
     * Loads a font from the theme folder; returns null if the folder is missing, the name is not a
     * regular file, or Typeface.createFromFile throws.
     */
    public static Typeface getTypeFaceByThemeId_Name(Context context, String themeId, String name) {
        Typeface mTypeface = null;
        File mThemeFolderFile = getThemeIdFolder(themeId);
        // getThemeIdFolder has already tried mkdirs, so this exists test fails only when that
        // creation failed.
        if (mThemeFolderFile != null && mThemeFolderFile.exists()) {
            File mThemeFile = new File(mThemeFolderFile, name);
            // Sets the executable bit for the owner only, before the isFile check; the boolean
            // result is not used.
            mThemeFile.setExecutable(true, true);
            if (mThemeFile.isFile()) {
                try {
                    mTypeface = Typeface.createFromFile(mThemeFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return mTypeface;
    }

    /**
     * 通过 themeId 和资源的名字 获取图片资源
     *
     * @param ThemeId 下载的主题ID
     * @param name    下载主题的名字
     * @return
     */
    @SuppressWarnings("deprecation")
    public static Drawable getImageDrawable(String ThemeId, String name) {
        Drawable mDrawable = null;
        File mThemeFolderFile = getThemeIdFolder(ThemeId);
        if (mThemeFolderFile != null && mThemeFolderFile.exists()) {
            File mThemeFile = new File(mThemeFolderFile, name);
            try {
                // createFromPath yields null for a missing or undecodable file; an
                // OutOfMemoryError while decoding is caught and leaves the result null without
                // logging.
                mDrawable = BitmapDrawable.createFromPath(mThemeFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {

            }
        }

        return mDrawable;
    }

    /**
     * 得到计算尺寸之后的图片
     *
     * @param ThemeId
     * @param name
     * @param width
     * @param height
     * @return
     */
    public static Bitmap getImageBitmapCompute(String ThemeId, String name, int width, int height) {
        File mThemeFolderFile = getThemeIdFolder(ThemeId);
        if (mThemeFolderFile != null && mThemeFolderFile.exists()) {
            File mThemeFile = new File(mThemeFolderFile, name);
            if (mThemeFile != null && mThemeFile.exists()) {
                // Decoding and sizing to width and height are handed to
                // BitmapUtil.getComputeBitmapFromFile; null is returned when the folder or the
                // file is absent.
                return BitmapUtil.getComputeBitmapFromFile(mThemeFile, width, height);
            }

        }
        return null;
    }

    /**
     * return bitmap from drawable
     *
     * @param ThemeId 下载的主题ID
     * @param name    下载主题的名字
     * @return bitmap from drawable
     */
    public static Bitmap getImageBitmap(String ThemeId, String name) {
        Bitmap dest = null;
        Drawable src = getImageDrawable(ThemeId, name);
        if (src != null) {
            try {
                // Converts with the litesuits BitmapUtil, not the BitmapUtil imported above; an
                // exception or an OutOfMemoryError leaves dest null.
                dest = com.litesuits.common.utils.BitmapUtil.drawableToBitmap(src);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {

            }

        }
        return dest;
    }

    /**
     * 通过主题ID
     *
     * @param theme_id
     * @return
     */
    public static File getThemeIdFolder(String theme_id) {
        // Example: theme_id S_0 gives BASE_LOCAL_SCREEN_THEME_DIR/S_0/zip_S_0.
        String str = BASE_LOCAL_SCREEN_THEME_DIR + "/" + theme_id + "/zip_" + theme_id;
        File mFolder = new File(str);
        // Creates the whole folder chain when it is missing, so even an unknown theme id gets a
        // folder back; the mkdirs result is not checked, and the method never returns null.
        if (!mFolder.exists() || !mFolder.isDirectory()) {
            mFolder.mkdirs();
        }
        return mFolder;
    }

    /**
     * 通过是否包含该字段
     *
     * @param str
     * @return
     */
    public static File[] getThemeFolder(final String str) {
        // Lists the direct children of the base folder whose names contain str anywhere, so S_1
        // matches both S_1 and S_12; returns null when the base folder does not exist.
        File mFolder = new File(BASE_LOCAL_SCREEN_THEME_DIR);
        if (mFolder != null && mFolder.exists() && mFolder.isDirectory()) {
            FileFilter mFilterByScreenId = new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().contains(str);
                }
            };
            return mFolder.listFiles(mFilterByScreenId);
        }
        return null;
    }

    /**
     * 通过name 获取 json
     *
     * @param theme_id
     * @param name
     * @return
     */
    public static String getThemeJson(String theme_id, String name) {
        String ret = null;
        File mThemeFolderFile = getThemeIdFolder(theme_id);
        if (mThemeFolderFile != null) {
            try {
                if (mThemeFolderFile.exists()) {
                    File mThemeFile = new File(mThemeFolderFile, name);
                    if (mThemeFile.exists()) {
                        InputStream mInputStream = new FileInputStream(mThemeFile);
                        if (mInputStream != null) {
                            InputStreamReader inputStreamReader = new InputStreamReader(mInputStream);
                            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                            StringBuilder sb = new StringBuilder();
                            String line = "";
                            // Each line is appended with a newline after it, so a file holding
                            // lines a and b comes back as a, newline, b, newline, whatever line
                            // endings the file itself used.
                            while ((line = bufferedReader.readLine()) != null) {
                                sb.append(line).append("\n");
                            }
                            // If opening or reading throws, the exception is caught and printed,
                            // and the method returns null.
                            mInputStream.close();
                            ret = sb.toString();
                        }
                    }
                }

            } catch (FileNotFoundException mException) {
                mException.printStackTrace();
            } catch (IOException mException) {
                mException.printStackTrace();
            }
        }
        return ret;
    }


}
