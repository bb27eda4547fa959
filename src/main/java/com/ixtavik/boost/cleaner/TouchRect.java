package com.ixtavik.boost.cleaner;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Enlarges the touch area of a view by px on every side, through its parent's TouchDelegate.
 * The parent is measured only after layout, so the area is set once the parent has laid out.
 */
public class TouchRect {

    public TouchRect(final View view, final int px) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // post runs after the pending layout pass, when getHitRect has the view's real bounds in
        // the parent.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                // A negative inset grows the rect: px 10 on a 40 x 40 view gives 60 x 60.
                rect.inset(-px, -px);
                // A parent holds one TouchDelegate, so this replaces any earlier one.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
