/*
 * Draws a 270 degree arc, square and centred in the view, with its 90 degree gap at the bottom. A
 * grey track runs the full arc, and an orange arc with round ends is drawn over it from the same
 * start, sweeping in proportion to progress out of 100. The progress as a percent is written
 * centred in the view in the same orange. setProgress stores the value and redraws.
 */
package com.ixtavik.boost.cleaner.view.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270 degree arc open at the bottom, filled clockwise for progress out of 100, with the percent
 * in the middle.
 */
public class ArcProgress extends View {

    /**
     * Fixed scale: progress is read as a percent of 100.
     */
    private static final int MAX = 100;
    /**
     * Total sweep of the track; the gap at the bottom is 360 - 270 = 90 degrees.
     */
    private static final float ARC_ANGLE = 270;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke and text sizes come from Utils in dp and sp, so they scale with the screen and
        // the font settings.
        float stroke = Utils.dp2px(getResources(), 4);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mTrackPaint.setColor(0x55808080);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFFFF9800);
        mTextPaint.setColor(0xFFFF9800);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(Utils.sp2px(getResources(), 28));
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke width is kept inside the view, so the round-capped stroke isn't cut at
        // the edges.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        mOval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        // 90 degrees points straight down, so the start is 90 + 45 = 135 degrees (lower left) and
        // the track ends at 405, that is 45 degrees (lower right).
        float startAngle = 90 + (360 - ARC_ANGLE) / 2;
        canvas.drawArc(mOval, startAngle, ARC_ANGLE, false, mTrackPaint);
        // Progress 50 sweeps 270 * 50 / 100 = 135 degrees, from lower left round to the top.
        canvas.drawArc(mOval, startAngle, ARC_ANGLE * mProgress / MAX, false, mArcPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Moving the baseline down by half of (ascent + descent) centres the text's height on the
        // view's middle, since ascent is negative.
        canvas.drawText(mProgress + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
