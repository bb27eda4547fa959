package com.ixtavik.boost.cleaner.clean.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts its whole number from the one it shows now to the one given by withNumber, over the
 * set duration, and tells its EndListener when the count has arrived.
 */
public class RiseNumberTextView extends TextView {

    public interface EndListener {
        void onEndFinish();
    }

    private int mFromNumber;
    private int mNumber;
    /**
     * In milliseconds; used for each start() unless setDuration changes it.
     */
    private long mDuration = 1000;
    private EndListener mEndListener;
    private ValueAnimator mAnimator;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void withNumber(int number) {
        mNumber = number;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    /**
     * The listener is read when the count ends, so it may be set after start().
     */
    public void setOnEnd(EndListener endListener) {
        mEndListener = endListener;
    }

    /**
     * Cancels a running count first. mFromNumber follows each shown value, so a restart counts on
     * from where the last count stopped, not from zero.
     */
    public void start() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mFromNumber, mNumber);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The shown value becomes the next start point.
                mFromNumber = (Integer) animation.getAnimatedValue();
                setText(String.valueOf(mFromNumber));
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Kept per animator, because cancel() fires onAnimationEnd too; a cancelled run must
            // not report its end.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        mAnimator.start();
    }
}
