/*
 * Generated ButterKnife binder for AppLockSettingActivity: bind looks up each view by id in the
 * source and stores it in the matching package-visible field of the target, and unbind clears
 * those same fields. The activity calls ButterKnife.bind(this) in onCreate, which reaches this
 * class before any bound field is used.
 */
package com.ixtavik.boost.cleaner.applock.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.R;

/**
 * The name follows the Class$$ViewBinder convention that ButterKnife uses to find this binder by
 * reflection, so renaming it breaks binding.
 */
public class AppLockSettingActivity$$ViewBinder<T extends AppLockSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView fails with an error naming the field if the id is
   * absent from the source, and castView converts the View to the field's declared type, failing
   * the same way on a type mismatch.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_change_password, "field 'mRlChangePassword'");
    target.mRlChangePassword = finder.castView(view, R.id.rl_change_password, "field 'mRlChangePassword'");
    view = finder.findRequiredView(source, R.id.rl_intruder, "field 'mRlIntruder'");
    target.mRlIntruder = finder.castView(view, R.id.rl_intruder, "field 'mRlIntruder'");
    view = finder.findRequiredView(source, R.id.rl_after_screen_is_locked, "field 'mRlAfterScreenIsLocked'");
    target.mRlAfterScreenIsLocked = finder.castView(view, R.id.rl_after_screen_is_locked, "field 'mRlAfterScreenIsLocked'");
    view = finder.findRequiredView(source, R.id.rl_after_three_minutes, "field 'mRlAfterThreeMinutes'");
    target.mRlAfterThreeMinutes = finder.castView(view, R.id.rl_after_three_minutes, "field 'mRlAfterThreeMinutes'");
    view = finder.findRequiredView(source, R.id.rb_after_screen_is_locked, "field 'mRbAfterScreenIsLocked'");
    target.mRbAfterScreenIsLocked = finder.castView(view, R.id.rb_after_screen_is_locked, "field 'mRbAfterScreenIsLocked'");
    view = finder.findRequiredView(source, R.id.rb_after_three_minutes, "field 'mRbAfterThreeMinutes'");
    target.mRbAfterThreeMinutes = finder.castView(view, R.id.rb_after_three_minutes, "field 'mRbAfterThreeMinutes'");
    view = finder.findRequiredView(source, R.id.rl_every_time, "field 'mRlEveryTime'");
    target.mRlEveryTime = finder.castView(view, R.id.rl_every_time, "field 'mRlEveryTime'");
    view = finder.findRequiredView(source, R.id.rb_every_time, "field 'mRbEveryTime'");
    target.mRbEveryTime = finder.castView(view, R.id.rb_every_time, "field 'mRbEveryTime'");
    view = finder.findRequiredView(source, R.id.cb_display_app_relocking_hints, "field 'mCbDisplayAppRelockingHints'");
    target.mCbDisplayAppRelockingHints = finder.castView(view, R.id.cb_display_app_relocking_hints, "field 'mCbDisplayAppRelockingHints'");
    view = finder.findRequiredView(source, R.id.rl_display_app_relocking_hints, "field 'mRlDisplayAppRelockingHints'");
    target.mRlDisplayAppRelockingHints = finder.castView(view, R.id.rl_display_app_relocking_hints, "field 'mRlDisplayAppRelockingHints'");
    // The toolbar is bound last, yet initUI reads it first; order here does not matter because all
    // lookups finish before bind returns.
    view = finder.findRequiredView(source, R.id.toolbar_applock, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_applock, "field 'toolbar'");
  }

  /**
   * Sets to null all eleven fields that bind assigned, so the target stops referring to its views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRlChangePassword = null;
    target.mRlIntruder = null;
    target.mRlAfterScreenIsLocked = null;
    target.mRlAfterThreeMinutes = null;
    target.mRbAfterScreenIsLocked = null;
    target.mRbAfterThreeMinutes = null;
    target.mRlEveryTime = null;
    target.mRbEveryTime = null;
    target.mCbDisplayAppRelockingHints = null;
    target.mRlDisplayAppRelockingHints = null;
    target.toolbar = null;
  }
}
