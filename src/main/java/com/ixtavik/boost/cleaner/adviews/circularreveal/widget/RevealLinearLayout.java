/*
 * A LinearLayout whose children are drawn through a ViewRevealManager, which may alter the canvas
 * before each child so a reveal animation can mask it.
 */
package com.ixtavik.boost.cleaner.adviews.circularreveal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtavik.boost.cleaner.adviews.circularreveal.animation.RevealViewGroup;
import com.ixtavik.boost.cleaner.adviews.circularreveal.animation.ViewRevealManager;

/**
 * A LinearLayout that can be masked with a reveal Animation.
 */
public class RevealLinearLayout extends LinearLayout implements RevealViewGroup {
    /**
     * Default manager used until setViewRevealManager swaps it; the setter throws on null, so this
     * field is never null.
     */
    private ViewRevealManager manager = new ViewRevealManager();

    public RevealLinearLayout(Context context) {
        this(context, null);
    }

    public RevealLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    /**
     * Each child gets its own save/restore pair, so the manager's transform applies to that child
     * only; the result reported is the one from super.drawChild, not from transform.
     */
    @Override protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        try {
            canvas.save();
            manager.transform(canvas, child);
            return super.drawChild(canvas, child, drawingTime);
        } finally {
            canvas.restore();
        }
    }

    @Override
    public void setViewRevealManager(ViewRevealManager manager) {
        if (manager == null) {
            throw new NullPointerException("ViewRevealManager is null");
        }
        this.manager = manager;
    }

    @Override public ViewRevealManager getViewRevealManager() {
        return manager;
    }
}
