package com.ixtavik.boost.cleaner.adviews.circularreveal.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * Prepares the canvas of a {@link RevealViewGroup} before each child is drawn.
 */
public class ViewRevealManager {

    /**
     * No reveal is set on any child, so the canvas is left as it is and the child is drawn whole.
     *
     * @return true: nothing masks the child
     */
    public boolean transform(Canvas canvas, View child) {
        // Keeps no state, so one instance can serve any number of layouts.
        return true;
    }
}
