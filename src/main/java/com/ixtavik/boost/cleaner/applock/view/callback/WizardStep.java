package com.ixtavik.boost.cleaner.applock.view.callback;

import android.support.annotation.StringRes;

/**
 * One step of the set-password wizard, with its title.
 */
public interface WizardStep {
    /**
     * Takes a string resource id, as the annotation requires.
     */
    void setTile(@StringRes int resid);

    int getTitle();
}
