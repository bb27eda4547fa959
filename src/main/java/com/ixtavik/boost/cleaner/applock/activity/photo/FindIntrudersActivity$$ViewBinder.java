/*
 * Connects FindIntrudersActivity to its layout, the support class that ButterKnife.bind(this)
 * relies on. bind looks up eight views by resource id through the Finder and casts each one into
 * the matching field of the target activity. unbind clears the same eight fields, so the activity
 * no longer holds references to its views.
 */
package com.ixtavik.boost.cleaner.applock.activity.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.R;

public class FindIntrudersActivity$$ViewBinder<T extends FindIntrudersActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field name
    // identifies which binding failed, so each field is filled in only if its view exists.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    // castView converts the found View to the field's declared type, such as ImageView, TextView
    // or LinearLayout, using the same id and description when it reports an error.
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_lock_app, "field 'mTvLockApp'");
    target.mTvLockApp = finder.castView(view, R.id.tv_lock_app, "field 'mTvLockApp'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.iv_intruder, "field 'mIvIntruder'");
    target.mIvIntruder = finder.castView(view, R.id.iv_intruder, "field 'mIvIntruder'");
    view = finder.findRequiredView(source, R.id.iv_lock_app, "field 'mIvLockApp'");
    target.mIvLockApp = finder.castView(view, R.id.iv_lock_app, "field 'mIvLockApp'");
    view = finder.findRequiredView(source, R.id.ll_intruder, "field 'mLlIntruder'");
    target.mLlIntruder = finder.castView(view, R.id.ll_intruder, "field 'mLlIntruder'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete'");
    target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
  }

  @Override
  public void unbind(T target) {
    // Sets every field that bind assigned back to null, so none of the activity's references to
    // its views are still held after unbinding.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvLockApp = null;
    target.mTvTime = null;
    target.mIvIntruder = null;
    target.mIvLockApp = null;
    target.mLlIntruder = null;
    target.mIvDelete = null;
  }
}
