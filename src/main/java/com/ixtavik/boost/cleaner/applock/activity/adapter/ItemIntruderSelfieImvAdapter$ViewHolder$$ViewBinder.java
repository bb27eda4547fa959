/*
 * Binds the single text view of the text-row holder in the intruder selfie list: bind looks up
 * tv_time in the source and stores it in mTvTime, and unbind clears it.
 */
package com.ixtavik.boost.cleaner.applock.activity.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.R;

public class ItemIntruderSelfieImvAdapter$ViewHolder$$ViewBinder<T extends ItemIntruderSelfieImvAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name if the inflated layout lacks tv_time,
        // so the layout and holder must stay in step.
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    }

    @Override public void unbind(T target) {
        target.mTvTime = null;
    }
}
