package com.ixtavik.boost.cleaner.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixtavik.boost.cleaner.R;

/**
 * The home-screen shortcut that opens the one-tap boost screen.
 */
public class ShortcutUtils {

    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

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
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        Intent addIntent = new Intent(ACTION_INSTALL_SHORTCUT);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.shortcut_name));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_launcher));
        addIntent.putExtra("duplicate", false);
        context.sendBroadcast(addIntent);
        sp.edit().putBoolean("added", true).apply();
    }
}
