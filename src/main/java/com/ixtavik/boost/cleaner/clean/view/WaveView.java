/*
 * Draws one translucent filled shape: a polyline tracing a sine wave across the width at the water
 * level, closed down to both bottom corners. Each setter stores its value and invalidates, so the
 * next onDraw rebuilds the path from the current ratios.
 */
package com.ixtavik.boost.cleaner.clean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filling the view from the bottom up to the water level ratio (0 empty, 1 full), with a
 * sine wave on top that moves along with the wave shift ratio. WaveHelper animates both.
 */
public class WaveView extends View {

    /**
     * On a 400 px tall view, crests and troughs sit 20 px from the level line.
     */
    private static final float AMPLITUDE_RATIO = 0.05f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mShowWave = true;
    private float mWaterLevelRatio;
    private float mWaveShiftRatio;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x55FFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (!mShowWave || width == 0 || height == 0) {
            return;
        }
        // Screen y grows downward, so a ratio of 0.25 on a 400 px view puts the level at y 300.
        float level = height * (1 - mWaterLevelRatio);
        float amplitude = height * AMPLITUDE_RATIO;
        mPath.reset();
        mPath.moveTo(0, height);
        // Samples every 4 px; when width is not a multiple of 4, the lineTo(width, height) below
        // closes the last gap.
        for (int x = 0; x <= width; x += 4) {
            // One sine period spans the whole width, so a shift of 1 brings the wave back to its
            // starting shape.
            double angle = 2 * Math.PI * ((double) x / width + mWaveShiftRatio);
            mPath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
