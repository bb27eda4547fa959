package com.ixtavik.boost.cleaner.gameboost.utils;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class AccessibilityUtils {

    /**
     * True when accessibility is on and the given service of this app is among the enabled ones.
     */
    public static boolean isAccessibilitySettingsOn(Context context, Class<? extends AccessibilityService> service) {
        int enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // With accessibility off, or no enabled-services entry, the service cannot be running.
        if (enabled != 1 || services == null) {
            return false;
        }
        ComponentName wanted = new ComponentName(context, service);
        // The setting holds colon-separated flattened names such as "pkg/cls:pkg2/cls2".
        // unflattenFromString expands the short ".cls" form, so both forms match.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        for (String name : splitter) {
            if (wanted.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }
}
