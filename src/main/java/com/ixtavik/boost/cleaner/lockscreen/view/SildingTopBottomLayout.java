/*
 * A RelativeLayout that lets the user drag sideways and, on release, slides its parent either off
 * to one side or back to rest. It moves the parent's scrollX, not itself: each touch move calls
 * scrollBy, and the release animation is a Scroller whose steps computeScroll applies with
 * scrollTo. A release past a third of this view's width to either side starts a slide-out. A left
 * slide-out ends in onSildingFinish and a right one in onSildingRightFinish. onLayout must run
 * before the first touch, because it sets the parent and the width.
 */
package com.ixtavik.boost.cleaner.lockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class SildingTopBottomLayout extends RelativeLayout {

    /**
     * 滑动的View
     */
    private ViewGroup mParentView;

    /**
     * Only computes positions for the release animations; computeScroll copies them onto the
     * parent.
     */
    private Scroller mScroller;
    /**
     * 系统常量, 可以比较出用户滑动的距离
     */
    private int mTouchSlop;
    /**
     * 布局宽度
     */
    private int viewWidth;
    /**
     * 记录滑动到达哪个位置，最后能修正不是的偏差补全.
     */
    private int tempX;
    /**
     * 是否正在滑动
     */
    private boolean isSilding;
    /**
     * 是否停止滑动（滑动完成）
     */
    private boolean isFinish;
    /**
     * 记录Down事件的位置
     */
    private int downX;

    private int downY;

    private OnSildingFinishListener onSildingFinishListener;

    /**
     * 是否有向右滑出屏幕的动作
     */
    private boolean isRigthFinsh;

    private OnSildingRigthFinishListener onSildingRightFinishListener;

    /**
     * 定义了一个可以左右滑动的布局,
     * 当用户松开手指的时候, 会自动判断滑出的距离
     * 是否大于自身宽度的三分之一, 如果大于就直接消除掉
     * 否则就自动回滚回去
     */
    public SildingTopBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SildingTopBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tempX = downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) ev.getRawX();
                int rawY = (int) ev.getRawY();
                // Intercepts only a mostly horizontal drag: more than the touch slop sideways
                // while staying within it vertically. Taps and vertical drags still reach the
                // children.
                if (Math.abs(rawX - downX) > mTouchSlop && Math.abs(rawY - downY) < mTouchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                // tempX holds the previous raw X, so deltaX is the movement since the last event.
                // Dragging right makes it negative, and a negative scrollBy moves the parent's
                // content right.
                int deltaX = tempX - moveX;
                tempX = moveX;
                int rawY = (int) event.getRawY();
                // Once set, isSilding stays true until ACTION_UP, even if the finger later drifts
                // vertically.
                if (Math.abs(moveX - downX) > mTouchSlop && Math.abs(rawY - downY) < mTouchSlop) {
                    isSilding = true;
                }

                if (isSilding) {
                    mParentView.scrollBy(deltaX, 0); // 屏幕卷动
                }
                break;
            case MotionEvent.ACTION_UP:
                isSilding = false;
                // With viewWidth 900 the threshold is 300. A scrollX of -350 (dragged right)
                // slides out right, 400 slides out left, and 120 animates back to 0.
                if (mParentView.getScrollX() <= -viewWidth / 3) {
                    isFinish = false;
                    isRigthFinsh = true;
                    // 如果卷动了足够的距离
                    scrollRight();
                } else if (mParentView.getScrollX() >= viewWidth / 3) {
                    isFinish = true;
                    scrollLeft();
                } else {
                    // 否则滚回原始位置
                    scrollOrigin();
                    isFinish = false;
                }
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture even when no child took
        // the down event.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            mParentView = (ViewGroup) this.getParent();
            viewWidth = this.getWidth();
        }
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    public void setOnSildingRightFinishListener(
            OnSildingRigthFinishListener onSildingRightFinishListener) {
        this.onSildingRightFinishListener = onSildingRightFinishListener;
    }

    /**
     * 向左滑出屏幕动画
     */
    private void scrollLeft() {
        // Stops one pixel short of a full width. From scrollX 400 with width 900, delta is 500, so
        // it scrolls by 499 to 899 over 500 ms; the duration in ms equals the distance.
        final int delta = (viewWidth - mParentView.getScrollX());
        // 调用startScroll方法来设置一些滚动的参数, 我们在computeScroll()方法中调用scrollTo滚动
        // 到指定位置
        mScroller.startScroll(mParentView.getScrollX(), 0, delta - 1, 0, Math.abs(delta));
        postInvalidate();
    }

    /**
     * 向右滑出屏幕动画
     */
    private void scrollRight() {
        // Mirror of scrollLeft: from -350 with width 900, delta is 550, so it scrolls by -549 to
        // -899 over 550 ms.
        final int delta = (viewWidth + mParentView.getScrollX());
        // 调用startScroll方法来设置一些滚动的参数, 我们在computeScroll()方法中调用scrollTo滚动
        // 到指定位置
        mScroller.startScroll(mParentView.getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
        postInvalidate();
    }

    /**
     * 回滚动画
     */
    private void scrollOrigin() {
        int delta = mParentView.getScrollX();
        // From scrollX 120 this scrolls by -120 to 0 in 120 ms; at 0 it is a zero-length,
        // zero-duration scroll.
        mScroller.startScroll(mParentView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // 调用startScroll的时候 scroller.computeScrollOffset()返回true，
        if (mScroller.computeScrollOffset()) {
            mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            // 滚动动画结束的时候调用回调接口
            if (mScroller.isFinished() && isFinish) {
                if (onSildingFinishListener != null) {
                    onSildingFinishListener.onSildingFinish();
                } else {
                    scrollOrigin();
                    isFinish = false;
                }
            }
            // 向右移出屏幕
            if (mScroller.isFinished() && isRigthFinsh) {
                isRigthFinsh = false;
                // The right listener is called without a null check, so it must be set before any
                // right slide-out completes.
                onSildingRightFinishListener.onSildingRightFinish();
                isFinish = false;
            }
        }
    }

    /**
     * 回调接口, 当执行滑动删除之后, 执行该接口的onSildingFinish方法
     */
    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    public interface OnSildingRigthFinishListener {
        void onSildingRightFinish();
    }

}
