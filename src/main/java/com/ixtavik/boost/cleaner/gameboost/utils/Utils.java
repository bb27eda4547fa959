/*
 * Shows a layout full screen in a TYPE_TOAST window over other apps, and removes it when it is
 * tapped or a touch is cancelled. The dismiss listeners are attached only 500 ms after the view is
 * attached to the window, so touches in the first half second do not close it.
 */
package com.ixtavik.boost.cleaner.gameboost.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class Utils {

    public static void showOverlay(final Context context, @LayoutRes int layout) {
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT
        );

        // 1 is the portrait value of the ActivityInfo screen-orientation constants.
        mLayoutParams.screenOrientation = 1;
        mLayoutParams.gravity = Gravity.CENTER;

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root ignores the layout's own root parameters; the window size
        // comes from mLayoutParams.
        final View view = layoutInflater.inflate(layout, null);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Attaching the listeners after 500 ms keeps a touch already in progress from
                // closing the overlay as soon as it appears.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //  关闭
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // removeView is wrapped because the view may already be gone,
                                    // for example after a cancel followed by a tap; any failure is
                                    // only printed.
                                    wm.removeView(view);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        view.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    // A cancelled gesture removes the overlay and consumes the
                                    // event; other actions return false, so a normal tap still
                                    // reaches the click listener.
                                    case MotionEvent.ACTION_CANCEL:
                                        try {
                                            wm.removeView(view);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return true;
                                }
                                return false;
                            }
                        });

                    }
                }, 500);

            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        try {
            // If adding the window fails, the error is printed and the view is never attached, so
            // the delayed listeners are never installed.
            wm.addView(view, mLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
