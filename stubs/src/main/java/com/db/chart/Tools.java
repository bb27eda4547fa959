// Stand-in for williamchart's Tools, which no registry here serves: unit conversion.
package com.db.chart;

import android.content.res.Resources;

public final class Tools {
    private Tools() {
    }

    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
