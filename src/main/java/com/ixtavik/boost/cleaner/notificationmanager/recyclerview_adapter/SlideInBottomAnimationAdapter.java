/*
 * Wraps another RecyclerView adapter: creating holders, binding, item counts and view types all
 * pass straight to the inner adapter. On top of that, a newly bound row slides up into place. A
 * row animates only while the wrapper is attached to a list, and only when its position is higher
 * than any it has animated before. mLastPosition is the only state carried between binds. The
 * list's data observers are registered on both adapters, so notify calls made on the inner adapter
 * reach the list directly.
 */
package com.ixtavik.boost.cleaner.notificationmanager.recyclerview_adapter;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixtavik.boost.cleaner.notificationmanager.utils.ViewHelper;

/**
 * Wraps an adapter and slides each row up from the bottom of the list the first time its
 * position is shown. Data changes the inner adapter announces reach the list unchanged.
 */
public class SlideInBottomAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only source of rows and holders; every data change is expected to be announced on this
     * adapter.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /**
     * Set on attach and cleared on detach; while null, no row is animated, because the slide
     * distance comes from this list's height.
     */
    private RecyclerView mRecyclerView;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on the first bind.
     */
    private int mLastPosition = -1;

    @SuppressWarnings("unchecked")
    public SlideInBottomAnimationAdapter(RecyclerView.Adapter adapter) {
        // A raw adapter of any holder type is accepted and used as one of RecyclerView.ViewHolder,
        // hence the suppressed unchecked warning.
        mAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The inner adapter binds the content first, so the animation moves a fully filled row.
        mAdapter.onBindViewHolder(holder, position);
        // For example, after positions 0 to 5 have been bound, scrolling back to 3 fails 3 > 5 and
        // takes the else branch; only scrolling on to 6 animates again.
        if (position > mLastPosition && mRecyclerView != null) {
            // Starts one full list height below the row's place and moves to 0 in 300 ms.
            ObjectAnimator.ofFloat(holder.itemView, "translationY", mRecyclerView.getHeight(), 0)
                    .setDuration(300).start();
            mLastPosition = position;
        } else {
            // Rows that don't animate are passed to ViewHelper.clear before they are shown.
            ViewHelper.clear(holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        // Registering on the inner adapter too means its notifyItem calls reach the list's
        // observer without going through the wrapper.
        mAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        // Undoes both registrations, so the observer is not left attached to the inner adapter
        // after the list lets go.
        mAdapter.unregisterAdapterDataObserver(observer);
    }
}
