/*
 * Extends the default item animator with flips for added and removed rows, while moves and changes
 * still run through the superclass. animateAdd and animateRemove only record holders in pending
 * lists; an added row is first turned to -90 degrees about its top edge. runPendingAnimations then
 * starts the removals and the adds, and each flipping holder stays in mRunning until its end
 * listener reports it finished. endAnimation and endAnimations cancel these flips and report
 * pending ones as finished. isRunning covers all three lists plus the superclass, so the final
 * animations-finished call waits for every kind of animation.
 */
package com.ixtavik.boost.cleaner.notificationmanager.utils;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose added rows flip down into place around their top edge (rotationX -90 to 0)
 * and whose removed rows flip away (0 to 90), both with the given interpolator. Moves and
 * changes are animated as in DefaultItemAnimator.
 */
public class FlipInTopXAnimator extends DefaultItemAnimator {

    /**
     * Used for both the add and the remove flips.
     */
    private final Interpolator mInterpolator;
    /**
     * Holders queued by animateAdd, already set to -90 degrees and waiting for
     * runPendingAnimations.
     */
    private final List<RecyclerView.ViewHolder> mPendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mPendingRemoves = new ArrayList<>();
    /**
     * Holders whose flip has started and whose finished call has not yet been dispatched.
     */
    private final List<RecyclerView.ViewHolder> mRunning = new ArrayList<>();

    public FlipInTopXAnimator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Ends any flip or default animation still on this holder before it is queued again, so
        // the holder is never in two lists at once.
        endAnimation(holder);
        // The pivot sits on the top edge and the row starts at -90 degrees, edge-on, until its
        // flip starts.
        ViewCompat.setPivotY(holder.itemView, 0);
        ViewCompat.setRotationX(holder.itemView, -90);
        mPendingAdds.add(holder);
        // Returning true tells RecyclerView to call runPendingAnimations later.
        return true;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        mPendingRemoves.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // The superclass starts its own pending moves and changes first.
        super.runPendingAnimations();
        // Removals start before adds, all in the same frame.
        for (RecyclerView.ViewHolder holder : mPendingRemoves) {
            flip(holder, 90, false);
        }
        // Clearing after each loop keeps a holder from being started twice by a second run.
        mPendingRemoves.clear();
        for (RecyclerView.ViewHolder holder : mPendingAdds) {
            flip(holder, 0, true);
        }
        mPendingAdds.clear();
    }

    private void flip(final RecyclerView.ViewHolder holder, float rotationX, final boolean add) {
        // Tracking starts before the starting dispatch, so isRunning is already true while the
        // flip is under way.
        mRunning.add(holder);
        if (add) {
            dispatchAddStarting(holder);
        } else {
            dispatchRemoveStarting(holder);
        }
        ViewCompat.setPivotY(holder.itemView, 0);
        // An add flips to 0, level, over getAddDuration(); a remove flips to 90, away from the
        // viewer, over getRemoveDuration().
        ViewCompat.animate(holder.itemView).rotationX(rotationX)
                .setDuration(add ? getAddDuration() : getRemoveDuration())
                .setInterpolator(mInterpolator)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        // Removes this listener from the view's animator, which is shared by later
                        // animations on the same view, so their ends don't rerun this code.
                        ViewCompat.animate(view).setListener(null);
                        ViewHelper.clear(view);
                        // A holder no longer in mRunning has already been reported, so nothing is
                        // dispatched twice.
                        if (!mRunning.remove(holder)) {
                            return;
                        }
                        if (add) {
                            dispatchAddFinished(holder);
                        } else {
                            dispatchRemoveFinished(holder);
                        }
                        // The animations-finished call goes out only when this was the last flip
                        // and nothing pending or running remains in the superclass either.
                        if (!isRunning()) {
                            dispatchAnimationsFinished();
                        }
                    }
                }).start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        // Stops any flip on this view before the holder is settled.
        ViewCompat.animate(item.itemView).cancel();
        // A queued add is still at -90 degrees, so its view is cleared and it is reported finished
        // without ever animating.
        if (mPendingAdds.remove(item)) {
            ViewHelper.clear(item.itemView);
            dispatchAddFinished(item);
        }
        // A queued removal is reported finished at once, without a flip.
        if (mPendingRemoves.remove(item)) {
            dispatchRemoveFinished(item);
        }
        // The superclass ends any move or change on the same holder.
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        // The loops run over copies because endAnimation removes each holder from the list being
        // walked.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdds)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemoves)) {
            endAnimation(holder);
        }
        // Running flips are only cancelled here; their finished calls come from the end listener,
        // if it fires.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mRunning)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        // True while anything is queued or flipping here, or anything runs in the superclass.
        return super.isRunning() || !mPendingAdds.isEmpty() || !mPendingRemoves.isEmpty()
                || !mRunning.isEmpty();
    }
}
