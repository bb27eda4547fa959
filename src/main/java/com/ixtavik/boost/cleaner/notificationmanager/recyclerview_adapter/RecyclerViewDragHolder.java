package com.ixtavik.boost.cleaner.notificationmanager.recyclerview_adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A list row whose body can be dragged sideways to uncover a menu lying under it. With dragType
 * EDGE_RIGHT the menu sits at the right edge and the body slides left; with EDGE_LEFT the other
 * way. Released past half the menu width, the row stays open; close() slides it back.
 * The RecyclerView works with getDragViewHolder(); getHolder() leads back to this object.
 */
public abstract class RecyclerViewDragHolder {

    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;

    private final DragLayout mDragLayout;
    private final DragViewHolder mDragViewHolder;

    /**
     * Defaults to EDGE_RIGHT: the menu sits at the right and the body slides left.
     */
    public RecyclerViewDragHolder(Context context, View menu, View body) {
        this(context, menu, body, EDGE_RIGHT);
    }

    public RecyclerViewDragHolder(Context context, View menu, View body, int dragType) {
        mDragLayout = new DragLayout(context, menu, body, dragType);
        mDragViewHolder = new DragViewHolder(mDragLayout, this);
        // Called last, once the layout holds both the menu and the body.
        initView(mDragLayout);
    }

    /**
     * Looks up the row's views; itemView holds both the menu and the body.
     */
    public abstract void initView(View itemView);

    public RecyclerView.ViewHolder getDragViewHolder() {
        return mDragViewHolder;
    }

    public static RecyclerViewDragHolder getHolder(RecyclerView.ViewHolder holder) {
        // Valid only for holders from getDragViewHolder. Any other holder throws
        // ClassCastException.
        return ((DragViewHolder) holder).mDragHolder;
    }

    public void close() {
        mDragLayout.close();
    }

    private static class DragViewHolder extends RecyclerView.ViewHolder {
        final RecyclerViewDragHolder mDragHolder;

        DragViewHolder(View itemView, RecyclerViewDragHolder dragHolder) {
            super(itemView);
            mDragHolder = dragHolder;
        }
    }

    private static class DragLayout extends FrameLayout {
        private final View mMenu;
        private final View mBody;
        private final int mDragType;
        private final ViewDragHelper mDragHelper;

        DragLayout(Context context, View menu, View body, int dragType) {
            super(context);
            mMenu = menu;
            mBody = body;
            mDragType = dragType;
            // RecyclerView.LayoutParams, since this layout is the item view that the RecyclerView
            // adds.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The menu is added first so the body is drawn over it and hides it while the row is
            // closed.
            addView(menu, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dragType == EDGE_LEFT ? Gravity.LEFT : Gravity.RIGHT));
            addView(body, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    // Only the body moves. The menu stays in place and is uncovered.
                    return child == mBody;
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    // A menu width of 0, before it is laid out, gives no drag range, so no drag
                    // starts.
                    return mMenu.getWidth();
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    // Keeps the body between closed (0) and fully open. For example, with a 200 px
                    // menu, EDGE_RIGHT allows -200..0 and EDGE_LEFT allows 0..200.
                    if (mDragType == EDGE_LEFT) {
                        return Math.max(0, Math.min(mMenu.getWidth(), left));
                    }
                    return Math.max(-mMenu.getWidth(), Math.min(0, left));
                }

                @Override
                public void onViewReleased(View releasedChild, float xvel, float yvel) {
                    // Integer half: a 200 px menu opens when moved more than 100 px, and exactly
                    // 100 closes it.
                    boolean open = Math.abs(releasedChild.getLeft()) > mMenu.getWidth() / 2;
                    int openLeft = mDragType == EDGE_LEFT ? mMenu.getWidth() : -mMenu.getWidth();
                    mDragHelper.settleCapturedViewAt(open ? openLeft : 0, releasedChild.getTop());
                    // Starts the frames that computeScroll keeps going until the settling ends.
                    ViewCompat.postInvalidateOnAnimation(DragLayout.this);
                }
            });
        }

        void close() {
            // smoothSlideViewTo returns false when the body is already at 0, so no frame is
            // requested.
            if (mDragHelper.smoothSlideViewTo(mBody, 0, mBody.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        @Override
        public void computeScroll() {
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Lets the helper take the gesture from child views once it becomes a horizontal drag.
            return mDragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            mDragHelper.processTouchEvent(event);
            if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                // Keeps the RecyclerView from taking the gesture as a vertical scroll while the
                // row is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Returning true keeps the rest of the gesture coming to this layout.
            return true;
        }
    }
}
