/*
 * Draws a square ring, centred in the view and sized to fit its shorter side, with a grey track.
 * An orange arc with round ends grows clockwise from 12 o'clock in proportion to progress divided
 * by max. Either setter redraws the view.
 */
package com.ixtavik.boost.cleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dial: a full ring track with an arc from the top, clockwise, for progress out of max.
 */
public class RoundProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Starts at 100, so a plain progress value reads as a percent.
     */
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0x55808080);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFFFF9800);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An inset of half the stroke width keeps the stroke inside the view; otherwise the ring's
        // outer edge would be cut off.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        // For example, a 300 x 200 px view with an 8 dp stroke at density 2 (16 px) gives size 200
        // and an inset of 8, so the oval spans 58 to 242 across and 8 to 192 down.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        mOval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // A max of 0 or less draws the track alone, which also avoids dividing by zero.
        if (mMax > 0) {
            // -90 degrees is 12 o'clock; progress 25 of max 100 sweeps 90 degrees, to 3 o'clock.
            canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mArcPaint);
        }
    }
}
