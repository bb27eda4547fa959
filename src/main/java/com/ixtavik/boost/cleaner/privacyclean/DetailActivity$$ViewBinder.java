/*
 * Connects the views of a DetailActivity layout to its fields and releases them again. bind looks
 * up fifteen views by resource id in source, each through findRequiredView and then castView, and
 * stores them in the target's fields. unbind sets the same fifteen fields back to null. The
 * description string passed with each lookup names the field it fills, so a missing or wrongly
 * typed view is reported against that field. bind has to run before the activity touches these
 * fields, and after unbind they are null again.
 */
package com.ixtavik.boost.cleaner.privacyclean;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.R;

public class DetailActivity$$ViewBinder<T extends com.ixtavik.boost.cleaner.privacyclean.DetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled by a pair of calls: findRequiredView fetches the view by id from source,
   * and castView checks it against the field's declared type before it is assigned. The pairs are
   * independent of each other, so their order carries no meaning.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Scratch holder reused for each looked-up view before it is cast into its typed field.
    View view;
    view = (View) finder.findRequiredView(source, R.id.bt_unstall, "field 'mBtUnstall'");
    target.mBtUnstall = (Button) finder.castView(view, R.id.bt_unstall, "field 'mBtUnstall'");
    view = (View) finder.findRequiredView(source, R.id.bt_stop, "field 'mBtStop'");
    target.mBtStop = (Button) finder.castView(view, R.id.bt_stop, "field 'mBtStop'");
    view = (View) finder.findRequiredView(source, R.id.fl_bottom, "field 'mFlBottom'");
    target.mFlBottom = (FrameLayout) finder.castView(view, R.id.fl_bottom, "field 'mFlBottom'");
    view = (View) finder.findRequiredView(source, R.id.header_app_icon, "field 'mHeaderAppIcon'");
    target.mHeaderAppIcon = (ImageView) finder.castView(view, R.id.header_app_icon, "field 'mHeaderAppIcon'");
    view = (View) finder.findRequiredView(source, R.id.header_app_name, "field 'mHeaderAppName'");
    target.mHeaderAppName = (TextView) finder.castView(view, R.id.header_app_name, "field 'mHeaderAppName'");
    view = (View) finder.findRequiredView(source, R.id.header_score, "field 'mHeaderScore'");
    target.mHeaderScore = (TextView) finder.castView(view, R.id.header_score, "field 'mHeaderScore'");
    view = (View) finder.findRequiredView(source, R.id.ll_desc, "field 'mLlDesc'");
    target.mLlDesc = (LinearLayout) finder.castView(view, R.id.ll_desc, "field 'mLlDesc'");
    view = (View) finder.findRequiredView(source, R.id.ad_view, "field 'mAdView'");
    target.mAdView = (FrameLayout) finder.castView(view, R.id.ad_view, "field 'mAdView'");
    view = (View) finder.findRequiredView(source, R.id.tv_danger, "field 'mTvDanger'");
    target.mTvDanger = (TextView) finder.castView(view, R.id.tv_danger, "field 'mTvDanger'");
    view = (View) finder.findRequiredView(source, R.id.lv_danger, "field 'mLvDanger'");
    target.mLvDanger = (ListView) finder.castView(view, R.id.lv_danger, "field 'mLvDanger'");
    view = (View) finder.findRequiredView(source, R.id.ll_danger, "field 'mLlDanger'");
    target.mLlDanger = (LinearLayout) finder.castView(view, R.id.ll_danger, "field 'mLlDanger'");
    view = (View) finder.findRequiredView(source, R.id.tv_normal, "field 'mTvNormal'");
    target.mTvNormal = (TextView) finder.castView(view, R.id.tv_normal, "field 'mTvNormal'");
    view = (View) finder.findRequiredView(source, R.id.lv_normal, "field 'mLvNormal'");
    target.mLvNormal = (ListView) finder.castView(view, R.id.lv_normal, "field 'mLvNormal'");
    view = (View) finder.findRequiredView(source, R.id.ll_normal, "field 'mLlNormal'");
    target.mLlNormal = (LinearLayout) finder.castView(view, R.id.ll_normal, "field 'mLlNormal'");
    view = (View) finder.findRequiredView(source, R.id.tv_bg, "field 'mTvBg'");
    target.mTvBg = (TextView) finder.castView(view, R.id.tv_bg, "field 'mTvBg'");
  }

  /**
   * Clears exactly the fifteen fields that bind set, so the target no longer holds these views;
   * any read of them after this sees null.
   */
  @Override
  public void unbind(T target) {
    target.mBtUnstall = null;
    target.mBtStop = null;
    target.mFlBottom = null;
    target.mHeaderAppIcon = null;
    target.mHeaderAppName = null;
    target.mHeaderScore = null;
    target.mLlDesc = null;
    target.mAdView = null;
    target.mTvDanger = null;
    target.mLvDanger = null;
    target.mLlDanger = null;
    target.mTvNormal = null;
    target.mLvNormal = null;
    target.mLlNormal = null;
    target.mTvBg = null;
  }
}
