/*
 * Fills the five view fields of the image-row holder from the inflated row: the container, the app
 * icon, the app label, the time text and the captured photo. bind looks each id up as required and
 * casts it to the field's type, so a missing id or a wrong widget type fails when the holder is
 * created. unbind nulls the same five fields so the holder no longer refers to the row's views.
 */
package com.ixtavik.boost.cleaner.applock.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.R;

public class ItemIntruderSelfieImvAdapter$ViewHolderIvg$$ViewBinder<T extends ItemIntruderSelfieImvAdapter.ViewHolderIvg> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_intruder, "field 'llIntruder'");
        target.llIntruder = finder.castView(view, R.id.ll_intruder, "field 'llIntruder'");
        view = finder.findRequiredView(source, R.id.iv_lock_app, "field 'ivLockApp'");
        target.ivLockApp = finder.castView(view, R.id.iv_lock_app, "field 'ivLockApp'");
        view = finder.findRequiredView(source, R.id.tv_lock_app, "field 'tvLockApp'");
        target.tvLockApp = finder.castView(view, R.id.tv_lock_app, "field 'tvLockApp'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.iv_intruder, "field 'ivIntruder'");
        target.ivIntruder = finder.castView(view, R.id.iv_intruder, "field 'ivIntruder'");
    }

    /**
     * Clears every field that bind set, in the same order, so nothing set by bind is left behind.
     */
    @Override public void unbind(T target) {
        target.llIntruder = null;
        target.ivLockApp = null;
        target.tvLockApp = null;
        target.tvTime = null;
        target.ivIntruder = null;
    }
}
