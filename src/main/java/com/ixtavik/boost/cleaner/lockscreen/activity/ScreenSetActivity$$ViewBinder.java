/*
 * Fills the annotated view fields of a ScreenSetActivity from its layout and clears them again.
 * bind looks up each view by resource id through the Finder, which fails when a required view is
 * missing, then casts it to the field's declared type. unbind sets the same six fields back to
 * null so the activity no longer holds its views.
 */
package com.ixtavik.boost.cleaner.lockscreen.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.R;

public class ScreenSetActivity$$ViewBinder<T extends ScreenSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The text passed with each id names the target field; ButterKnife puts it in the error message
   * when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_lock, "field 'mRvLock'");
    target.mRvLock = finder.castView(view, R.id.rv_lock, "field 'mRvLock'");
    view = finder.findRequiredView(source, R.id.srl, "field 'mSrl'");
    target.mSrl = finder.castView(view, R.id.srl, "field 'mSrl'");
    view = finder.findRequiredView(source, R.id.tv_switch, "field 'mSwitchText'");
    target.mSwitchText = finder.castView(view, R.id.tv_switch, "field 'mSwitchText'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.sw_enable_lockscreen, "field 'swEnableLockscreen'");
    target.swEnableLockscreen = finder.castView(view, R.id.sw_enable_lockscreen, "field 'swEnableLockscreen'");
    view = finder.findRequiredView(source, R.id.fl_google_mar10, "field 'flGoogleMar10'");
    target.flGoogleMar10 = finder.castView(view, R.id.fl_google_mar10, "field 'flGoogleMar10'");
  }

  /**
   * Must mirror bind: any field added there needs a matching null assignment here.
   */
  @Override public void unbind(T target) {
    target.mRvLock = null;
    target.mSrl = null;
    target.mSwitchText = null;
    target.toolbar = null;
    target.swEnableLockscreen = null;
    target.flGoogleMar10 = null;
  }
}
