/*
 * Reports lock-screen state by asking the system keyguard. From API 16 on it uses the public
 * KeyguardManager; below that it uses reflection on the hidden LockPatternUtils class. The
 * reflective helpers build a LockPatternUtils for the given context and invoke its methods by
 * name. Each helper turns any reflection failure into a false result rather than throwing.
 */
package com.ixtavik.boost.cleaner.lockscreen.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class CheckLockUtils {
    /**
     * 检测是否可以使用锁屏开关
     *
     * @return 可以使用true，否则false
     */
    public static boolean checkLockScreenSwitchEnable(Context mContext) {
        // API 16 is where KeyguardManager.isKeyguardSecure is available; earlier releases fall
        // back to the reflective isSecured below.
        if (Build.VERSION.SDK_INT >= 16) {
            KeyguardManager keyguardManager = (KeyguardManager) mContext
                    .getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager.isKeyguardSecure();
        } else {
            return CheckLockUtils.isSecured(mContext);
        }
    }

    /**
     * 检测锁屏开关是否被禁用
     *
     * @return 禁用true，否则false
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean checkLockScreenPassword(Context context) {

        try {
            Class<?> lockPatternUtilsCls = Class
                    .forName("com.android.internal.widget.LockPatternUtils");
            Object lockPatternUtils = lockPatternUtilsCls.getConstructor(
                    Context.class).newInstance(context);
            Method getActivePasswordQuality = lockPatternUtilsCls.getMethod(
                    "getActivePasswordQuality", new Class[]{});
            int mode = (Integer) getActivePasswordQuality.invoke(
                    lockPatternUtils, new Object[]{});
            System.out.println("mode=" + mode);
            // getBoolean is not public, so it needs getDeclaredMethod plus setAccessible, whereas
            // getMethod was enough for the public quality getter above.
            Method getBoolean = lockPatternUtilsCls.getDeclaredMethod(
                    "getBoolean", new Class[]{String.class, boolean.class});
            getBoolean.setAccessible(true);
            boolean disabled = (Boolean) getBoolean.invoke(lockPatternUtils,
                    new Object[]{"lockscreen.disabled", false});
            System.out.println("disabled=" + disabled);

            // The disabled setting counts only when the active quality is 0. Any other quality, or
            // an exception anywhere above, yields false.
            if (mode == 0) {
                return disabled;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return false;

    }

    /**
     * 判断锁屏开关
     *
     * @return 返回状态值
     */
    public static boolean isSecured(Context context) {
        boolean bool = false;
        try {
            Class<?> lockPatternUtilsCls = Class
                    .forName("com.android.internal.widget.LockPatternUtils");
            Object lockPatternUtils = lockPatternUtilsCls.getConstructor(

                    new Class[]{Context.class}).newInstance(
                    new Object[]{context});
            Method isSecureMethod = lockPatternUtilsCls.getMethod("isSecure", new Class[0]);

            Object isSecure = isSecureMethod.invoke(lockPatternUtils, new Object[0]);
            bool = (Boolean) isSecure;
        } catch (Exception e) {
            // Any failure, such as the class, constructor or method being absent, returns the
            // initial false.
            return bool;

        }
        return bool;
    }
}
