/*
 * Attaches views to a PrivacyActivity. bind looks up seven views by id from the given source and
 * stores each in the matching activity field, and unbind clears the same fields. bind must run
 * after the layout has been set, or the lookups fail.
 */
package com.ixtavik.boost.cleaner.privacyclean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.R;

public class PrivacyActivity$$ViewBinder<T extends PrivacyActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
      // Each pair finds the view by id, failing with the quoted field text if the layout lacks it,
      // then casts the view to the field's declared type before assigning it.
      View view;
      view = finder.findRequiredView(source, R.id.rv_high, "field 'mRvHigh'");
      target.mRvHigh = finder.castView(view, R.id.rv_high, "field 'mRvHigh'");
      view = finder.findRequiredView(source, R.id.rv_middle, "field 'mRvMiddle'");
      target.mRvMiddle = finder.castView(view, R.id.rv_middle, "field 'mRvMiddle'");
      view = finder.findRequiredView(source, R.id.rv_low, "field 'mRvLow'");
      target.mRvLow = finder.castView(view, R.id.rv_low, "field 'mRvLow'");
      view = finder.findRequiredView(source, R.id.ll_high, "field 'mLlHigh'");
      target.mLlHigh = finder.castView(view, R.id.ll_high, "field 'mLlHigh'");
      view = finder.findRequiredView(source, R.id.ll_middle, "field 'mLlMiddle'");
      target.mLlMiddle = finder.castView(view, R.id.ll_middle, "field 'mLlMiddle'");
      view = finder.findRequiredView(source, R.id.ll_low, "field 'mLlLow'");
      target.mLlLow = finder.castView(view, R.id.ll_low, "field 'mLlLow'");
      view = finder.findRequiredView(source, R.id.fl_privaty_180, "field 'mFlPrivaty'");
      target.mFlPrivaty = finder.castView(view, R.id.fl_privaty_180, "field 'mFlPrivaty'");
    }

    @Override
    public void unbind(T target) {
      // Clears every bound field, so the activity keeps no view references once it is unbound.
      target.mRvHigh = null;
      target.mRvMiddle = null;
      target.mRvLow = null;
      target.mLlHigh = null;
      target.mLlMiddle = null;
      target.mLlLow = null;
      target.mFlPrivaty = null;
    }
}
