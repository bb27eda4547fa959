package com.ixtavik.boost.cleaner.filemanager;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.ixtavik.boost.cleaner.view.circleprogress.Utils;

/**
 * Screen size helpers for the photo grids; the WhatsApp grids use them too.
 */
public class DeviceUtils {

    /**
     * Width of the activity's display in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Goes through the activity's window manager, so an Activity is needed, not any Context.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        // The cast drops any fraction dp2px returns, so 10.7 px becomes 10.
        return (int) Utils.dp2px(context.getResources(), dpValue);
    }
}
