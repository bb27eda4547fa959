package com.ixtavik.boost.cleaner.applock.utils.os;

import android.text.TextUtils;

/**
 * Tells Xiaomi's MIUI apart by the system property only MIUI sets.
 */
public class MIUIUtils {

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /** The value of a system property, "" when it is unset or cannot be read. */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is hidden API, reached by reflection. get is static, so the
            // receiver is null.
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            // Any failure reads as unset, so isMIUI then gives false.
            return "";
        }
    }
}
