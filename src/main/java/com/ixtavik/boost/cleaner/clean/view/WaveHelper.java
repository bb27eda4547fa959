/*
 * Animates a WaveView's water level from the start ratio to the end ratio with a decelerating
 * ValueAnimator, and feeds the elapsed play time in as the wave shift so the wave keeps moving
 * while the level changes. Callers set the ratios and duration, then call startAnimation, which
 * cancels any running move first. Progress is reported through the public mIsAnimaFinish flag and
 * the listener's startAnima and endAnima callbacks.
 */
package com.ixtavik.boost.cleaner.clean.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * Moves the water of a WaveView from the start level ratio to the end level ratio over the set
 * duration, shifting the wave meanwhile. mIsAnimaFinish is true while no move is running.
 */
public class WaveHelper {

    public interface WaveAnimaListener {
        void startAnima();

        void endAnima();
    }

    /**
     * Milliseconds of play time per whole wave shift: after 1500 ms played, the shift ratio is
     * 1.5.
     */
    private static final long SHIFT_CYCLE = 1000;

    /**
     * Public and also writable through setAnimaStstus, so callers can read it directly or override
     * it.
     */
    public boolean mIsAnimaFinish = true;
    private final WaveView mWaveView;
    private float mStartWaterLevelRatio;
    private float mEndWaterLevelRatio;
    private long mDuration = 1000;
    private WaveAnimaListener mWaveAnimaListener;
    private ValueAnimator mAnimator;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
    }

    public float getEndWaterLevelRatio() {
        return mEndWaterLevelRatio;
    }

    public void setStartWaterLevelRatio(float startWaterLevelRatio) {
        mStartWaterLevelRatio = startWaterLevelRatio;
    }

    public void setEndWaterLevelRatio(float endWaterLevelRatio) {
        mEndWaterLevelRatio = endWaterLevelRatio;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setAnimaStstus(boolean isAnimaFinish) {
        mIsAnimaFinish = isAnimaFinish;
    }

    public void setWaveAnimaListener(WaveAnimaListener waveAnimaListener) {
        mWaveAnimaListener = waveAnimaListener;
    }

    public void startAnimation() {
        // The cancelled move's end callback runs while mAnimator still points at it, so it sets
        // the flag true; the next line makes it false again for the new move, and that move's own
        // canceled flag stops endAnima from firing.
        cancel();
        mIsAnimaFinish = false;
        mWaveView.setShowWave(true);
        final ValueAnimator animator = ValueAnimator.ofFloat(mStartWaterLevelRatio, mEndWaterLevelRatio);
        animator.setDuration(mDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWaveView.setWaterLevelRatio((Float) animation.getAnimatedValue());
                // Not wrapped to 0..1: at 250 ms the ratio is 0.25, a quarter wave, and at 1250 ms
                // it is 1.25, which WaveView draws as the same shape.
                mWaveView.setWaveShiftRatio((float) animation.getCurrentPlayTime() / SHIFT_CYCLE);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each animator has its own listener, so a cancel only silences the endAnima of that
            // one move.
            private boolean mCanceled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (mWaveAnimaListener != null) {
                    mWaveAnimaListener.startAnima();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // An animator that has been replaced must not mark the newer move as finished.
                if (mAnimator == animator) {
                    mIsAnimaFinish = true;
                }
                if (!mCanceled && mWaveAnimaListener != null) {
                    mWaveAnimaListener.endAnima();
                }
            }
        });
        // Stored before start() so that cancel() and the identity check in onAnimationEnd refer to
        // this animator.
        mAnimator = animator;
        animator.start();
    }

    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
