/*
 * Resets a view's transform and animation state to defaults, so a reused view starts a new
 * animation from a known state.
 */
package com.ixtavik.boost.cleaner.notificationmanager.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ViewHelper {

    public static void clear(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // Pivot goes back to the centre of the measured size, e.g. 50 by 40 for a 100 by 80 view.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        // Clears any interpolator and start delay left on the view's animator by an earlier
        // animation.
        ViewCompat.animate(view).setInterpolator(null).setStartDelay(0);
    }
}
