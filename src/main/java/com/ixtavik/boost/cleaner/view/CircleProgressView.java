package com.ixtavik.boost.cleaner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The memory ring of the notification, drawn off screen into a bitmap: a grey track, an arc for
 * the progress percent and the percent in the middle. The arc is red when the
 * LengthComparisonListener answers true, else blue; the text takes the arc's colour.
 */
public class CircleProgressView extends View {

    public interface LengthComparisonListener {
        /**
         * @param ischange whether the progress changed since the last bitmap
         * @return true to draw the arc in the warning colour
         */
        boolean lenthChange(boolean ischange);
    }

    private static final int SIZE_DP = 48;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private LengthComparisonListener mListener;
    private int mProgress;
    /**
     * Progress at the last bitmap. -1 means the first getBitmap reports a change.
     */
    private int mDrawnProgress = -1;

    public CircleProgressView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(4 * density);
        mTrackPaint.setColor(0xFFBDBDBD);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(4 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * density);
    }

    public void getLengthListener(LengthComparisonListener listener) {
        mListener = listener;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * Draws the ring at its current progress into a new square bitmap.
     */
    public Bitmap getBitmap() {
        // For example, 48 dp at density 3 gives a 144 px square.
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The inset of half the stroke keeps the ring inside the bitmap. A 4 dp stroke at density
        // 3 is 12 px, so the inset is 6 px.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, size - inset, size - inset);
        // The listener is asked on every call whether to warn. With no listener the arc is always
        // blue.
        boolean warn = mListener != null && mListener.lenthChange(mProgress != mDrawnProgress);
        mDrawnProgress = mProgress;
        mArcPaint.setColor(warn ? 0xFFF44336 : 0xFF1E88E5);
        mTextPaint.setColor(mArcPaint.getColor());
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // The arc starts at twelve o'clock and runs clockwise: 25 sweeps 90 degrees. Values over
        // 100 are not clamped.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mArcPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the text vertically.
        canvas.drawText(mProgress + "%", size / 2f, size / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
        return bitmap;
    }
}
