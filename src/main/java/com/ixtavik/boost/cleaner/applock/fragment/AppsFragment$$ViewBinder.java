/*
 * Connects AppsFragment's two view fields to the inflated layout when ButterKnife.bind runs in
 * onCreateView. The list goes into mRv from R.id.rv, and the loading spinner goes into pbi from
 * R.id.pbi_applock. unbind clears both fields, so nothing reads views from a layout that has been
 * torn down.
 */
package com.ixtavik.boost.cleaner.applock.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.view.ProgressBarCircularIndeterminate;

public class AppsFragment$$ViewBinder<T extends AppsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with ButterKnife's error naming the field if the id is absent,
        // and castView then checks the view type.
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = (RecyclerView) finder.castView(view, R.id.rv, "field 'mRv'");
        view = finder.findRequiredView(source, R.id.pbi_applock, "field 'pbi'");
        target.pbi = (ProgressBarCircularIndeterminate) finder.castView(view, R.id.pbi_applock, "field 'pbi'");
    }

    @Override
    public void unbind(T target) {
        target.mRv = null;
        target.pbi = null;
    }
}
