package com.ixtavik.boost.cleaner.applock.view.callback;

/**
 * A wizard step that ends with a confirmed password.
 */
public interface PasswordStep extends WizardStep {
    /**
     * The password this step ended with, once it has been confirmed.
     */
    String getPasswrod();
}
