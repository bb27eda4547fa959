/*
 * A FrameLayout that lets a ViewRevealManager alter the canvas before each child is drawn, so the
 * children can be masked by a reveal animation.
 */
package com.ixtavik.boost.cleaner.adviews.circularreveal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtavik.boost.cleaner.adviews.circularreveal.animation.RevealViewGroup;
import com.ixtavik.boost.cleaner.adviews.circularreveal.animation.ViewRevealManager;

public class RevealFrameLayout extends FrameLayout implements RevealViewGroup {
    /**
     * Fresh default manager, so drawing works before one is set; setViewRevealManager replaces it
     * and rejects null.
     */
    private ViewRevealManager manager = new ViewRevealManager();

    public RevealFrameLayout(Context context) {
        this(context, null);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Saves the canvas, lets the manager transform it for this child, then draws; the restore in
     * finally keeps the change from reaching siblings.
     */
    @Override protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        try {
            canvas.save();
            boolean result = manager.transform(canvas, child);
            // The non-short-circuit & still draws the child when transform returns false.
            return result & super.drawChild(canvas, child, drawingTime);
        } finally {
            canvas.restore();
        }
    }

    @Override public void setViewRevealManager(ViewRevealManager manager) {
        if (manager == null) {
            throw new NullPointerException("ViewRevealManager is null");
        }
        this.manager = manager;
    }

    @Override public ViewRevealManager getViewRevealManager() {
        return manager;
    }
}
