package com.ixtavik.boost.cleaner.applock.view.callback;

import com.ixtavik.boost.cleaner.applock.listener.OnWizardFinishListener;

/**
 * The activity hosting the wizard: told when a step and when the whole wizard are done.
 */
public interface StartUp extends OnWizardFinishListener {
    /**
     * Called each time one step is done; the whole wizard reports separately.
     */
    void onStepFinish(WizardStep step);
}
