/*
 * Declares a single callback, onWizardFinish, which receives the Fragment passed in by the caller.
 */
package com.ixtavik.boost.cleaner.applock.listener;

import android.support.v4.app.Fragment;

public interface OnWizardFinishListener {
    //回调接口
    public void onWizardFinish(Fragment action);
}
