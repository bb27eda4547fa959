/*
 * Declares one no-argument callback, onTouchStart, for telling code that a touch has started.
 */
package com.ixtavik.boost.cleaner.applock.listener;

public interface OnTouchStartListener {

    void onTouchStart();
}
