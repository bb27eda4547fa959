/*
 * Converts dp and sp sizes to pixels using the display metrics of the given resources.
 */
package com.ixtavik.boost.cleaner.view.circleprogress;

import android.content.res.Resources;

public class Utils {
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // Adds 0.5 so that truncating the result later rounds it: 10 dp at density 1.5 gives 15.5.
        return dp * scale + 0.5f;
    }

    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }
}
