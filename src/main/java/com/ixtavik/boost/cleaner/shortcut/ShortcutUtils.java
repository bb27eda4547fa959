package com.ixtavik.boost.cleaner.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.ixtavik.boost.cleaner.R;

/**
 * The home-screen shortcut that opens the one-tap boost screen.
 */
public class ShortcutUtils {

    /**
     * Asks the launcher once per install to add the shortcut. The application calls this on
     * every start, so the request is remembered and not sent again.
     */
    public static void addShortcutToDesktopIntent(Context context) {
        SharedPreferences sp = context.getSharedPreferences("shortcut", Context.MODE_PRIVATE);
        if (sp.getBoolean("added", false)) {
            return;
        }
        Intent shortcutIntent = new Intent(context, ShortCutActivity.class);
        // A shortcut intent has to carry an action, or the shortcut cannot be built.
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        // Android 8 and later drop the launcher broadcast; the compat call pins the shortcut
        // there and sends the broadcast on older devices.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "one_tap_boost")
                .setIntent(shortcutIntent)
                .setShortLabel(context.getString(R.string.shortcut_name))
                .setIcon(IconCompat.createWithResource(context, R.mipmap.ic_launcher))
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
        // The flag is stored whatever the launcher answers, so the request is made at most once.
        // Clearing the app's data allows it again.
        sp.edit().putBoolean("added", true).apply();
    }
}
