package com.ixtavik.boost.cleaner.clean.view.countview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Shows a number going from the start value to the end value, adding the increment (negative to
 * count down) every time interval. The last step stops at the end value, and then
 * OnTextFinishChange is told. With auto start on, counting starts when the view is attached.
 */
public class CounterView extends TextView {

    public interface OnTextFinishChange {
        void finishChange();
    }

    /**
     * Always two decimals, so 5 shows as 5.00.
     */
    private final DecimalFormat mFormat = new DecimalFormat("0.00");
    private boolean mAutoStart = true;
    private float mStartValue;
    private float mEndValue;
    private float mIncrement = 1;
    private long mTimeInterval = 50;
    private float mCurrentValue;
    private OnTextFinishChange mOnTextFinishChange;

    private final Runnable mCounter = new Runnable() {
        @Override
        public void run() {
            // The direction comes from the increment's sign. With an increment of 0 the value
            // never moves, so the count only finishes if the start already reaches the end.
            boolean finished = mIncrement < 0 ? mCurrentValue <= mEndValue : mCurrentValue >= mEndValue;
            if (finished) {
                // The end value is shown rather than the last step. Counting by 3 from 0 to 10
                // shows 0, 3, 6, 9, then 10.00.
                setText(mFormat.format(mEndValue));
                if (mOnTextFinishChange != null) {
                    mOnTextFinishChange.finishChange();
                }
                return;
            }
            setText(mFormat.format(mCurrentValue));
            mCurrentValue += mIncrement;
            postDelayed(this, mTimeInterval);
        }
    };

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoStart(boolean autoStart) {
        mAutoStart = autoStart;
    }

    public void setStartValue(float startValue) {
        mStartValue = startValue;
    }

    public void setEndValue(float endValue) {
        mEndValue = endValue;
    }

    public void setIncrement(float increment) {
        mIncrement = increment;
    }

    public void setTimeInterval(long timeInterval) {
        mTimeInterval = timeInterval;
    }

    public void setOnTextFinishChange(OnTextFinishChange onTextFinishChange) {
        mOnTextFinishChange = onTextFinishChange;
    }

    public void start() {
        // Drops a pending step, so two counts never run at once on this view.
        removeCallbacks(mCounter);
        mCurrentValue = mStartValue;
        post(mCounter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach and restarts from the start value. Call setAutoStart(false) before
        // attaching to start by hand.
        if (mAutoStart) {
            start();
        }
    }
}
