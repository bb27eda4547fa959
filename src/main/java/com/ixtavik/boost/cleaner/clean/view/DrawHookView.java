/*
 * Animates a white completion mark. A ValueAnimator drives mProgress from 0 to 1 over one second,
 * and onDraw turns that fraction into an arc that closes into a circle, then a two-stroke check.
 * The animation starts the first time the view is both attached and shown, from either callback,
 * and the listener receives Check(true) when it ends.
 */
package com.ixtavik.boost.cleaner.clean.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "done" mark: once shown, it draws a circle and then a check mark inside it, and when the
 * drawing is complete it tells its MyCheckListener. It plays once per view.
 */
public class DrawHookView extends View {

    public interface MyCheckListener {
        void Check(boolean isChecked);
    }

    /**
     * Length of the whole run in milliseconds, split evenly between circle and check.
     */
    private static final long DURATION = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private MyCheckListener mMyCheckListener;
    private ValueAnimator mAnimator;
    /** 0 to 1: the first half draws the circle, the second half the check mark. */
    private float mProgress;

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke is 4 dp in pixels, for example 8 px at density 2.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setMycheckListener(MyCheckListener myCheckListener) {
        mMyCheckListener = myCheckListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startIfShown();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        startIfShown();
    }

    private void startIfShown() {
        // A non-null animator makes this one-shot, so later attach or visibility changes never
        // restart it. The window token check keeps it from starting before the view is attached.
        if (mAnimator != null || !isShown() || getWindowToken() == null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mMyCheckListener != null) {
                    // Reported only after the full run; with no listener set, the end goes
                    // unreported.
                    mMyCheckListener.Check(true);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mPaint.getStrokeWidth();
        // The drawing square is the shorter side minus one stroke, leaving half a stroke of margin
        // at the edges. For example, 100x80 with an 8 px stroke gives size 72, left 14 and top 4.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mOval.set(left, top, left + size, top + size);
        // The sweep doubles progress and caps at 1, starting at the top: progress 0.25 draws 180
        // degrees, and from 0.5 on the circle is whole.
        canvas.drawArc(mOval, -90, 360 * Math.min(mProgress * 2, 1), false, mPaint);
        if (mProgress <= 0.5f) {
            return;
        }
        // The check mark: a short stroke down to the low point, then a long one up to the right.
        float hook = (mProgress - 0.5f) * 2;
        float x1 = left + size * 0.27f, y1 = top + size * 0.52f;
        float x2 = left + size * 0.44f, y2 = top + size * 0.68f;
        float x3 = left + size * 0.74f, y3 = top + size * 0.36f;
        // hook runs from 0 to 1 over the second half. The short stroke fills in its first third
        // and the long stroke over the remaining two thirds; for example, hook 0.5 gives first 1
        // and second 0.25.
        float first = Math.min(hook * 3, 1);
        canvas.drawLine(x1, y1, x1 + (x2 - x1) * first, y1 + (y2 - y1) * first, mPaint);
        if (hook > 1 / 3f) {
            float second = (hook - 1 / 3f) * 1.5f;
            canvas.drawLine(x2, y2, x2 + (x3 - x2) * second, y2 + (y3 - y2) * second, mPaint);
        }
    }
}
