/*
 * Wires each annotated view field of a PatternFragment to its view in the inflated layout, and
 * clears those fields again on unbind. bind looks up each id with findRequiredView, then casts the
 * view to the field's declared type. unbind nulls the same six fields, so the fragment keeps no
 * views once its view is torn down.
 */
package com.ixtavik.boost.cleaner.applock.fragment.setpassword;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.view.LockPatternView;

public class PatternFragment$$ViewBinder<T extends com.ixtavik.boost.cleaner.applock.fragment.setpassword.PatternFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted field name
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_set_pattern, "field 'mTvSetPattern'");
    target.mTvSetPattern = finder.castView(view, R.id.tv_set_pattern, "field 'mTvSetPattern'");
    view = finder.findRequiredView(source, R.id.tv_chang_model, "field 'mTvChangModel'");
    target.mTvChangModel = finder.castView(view, R.id.tv_chang_model, "field 'mTvChangModel'");
    view = finder.findRequiredView(source, R.id.mlv, "field 'mMLv'");
    target.mMLv = finder.castView(view, R.id.mlv, "field 'mMLv'");
    view = finder.findRequiredView(source, R.id.tv_reset, "field 'mTvReset'");
    target.mTvReset = finder.castView(view, R.id.tv_reset, "field 'mTvReset'");
    view = finder.findRequiredView(source, R.id.iv_pattern, "field 'mIvPattern'");
    target.mIvPattern = finder.castView(view, R.id.iv_pattern, "field 'mIvPattern'");
  }

  @Override
  public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvSetPattern = null;
    target.mTvChangModel = null;
    target.mMLv = null;
    target.mTvReset = null;
    target.mIvPattern = null;
  }
}
