/*
 * Binds MyCpuLoadActivity's four view fields. bind looks each one up by id in the given source and
 * casts it into the matching field on the target, and unbind sets the same fields back to null.
 */
package com.ixtavik.boost.cleaner.cpuload;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.view.ProgressBarCircularIndeterminate;

public class MyCpuLoadActivity$$ViewBinder<T extends MyCpuLoadActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when the id is not found, so a layout
   * missing one of these views stops binding here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_lrtpit_persent, "field 'mTvLrtpitPersent'");
    target.mTvLrtpitPersent = finder.castView(view, R.id.tv_lrtpit_persent, "field 'mTvLrtpitPersent'");
    view = finder.findRequiredView(source, R.id.rlv_cpu, "field 'mRlvCpul'");
    target.mRlvCpul = finder.castView(view, R.id.rlv_cpu, "field 'mRlvCpul'");
    view = finder.findRequiredView(source, R.id.pbi_cpuload, "field 'mPbi'");
    target.mPbi = finder.castView(view, R.id.pbi_cpuload, "field 'mPbi'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTvLrtpitPersent = null;
    target.mRlvCpul = null;
    target.mPbi = null;
  }
}
