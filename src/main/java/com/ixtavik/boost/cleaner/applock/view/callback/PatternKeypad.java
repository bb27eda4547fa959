package com.ixtavik.boost.cleaner.applock.view.callback;

import com.ixtavik.boost.cleaner.applock.listener.OnValidatePasswordListener;

/**
 * A keypad the pattern is drawn on.
 */
public interface PatternKeypad extends PasswordKeypad {
    /**
     * Sets the listener asked to validate what is drawn on this keypad.
     */
    void setOnValidatePasswordListener(OnValidatePasswordListener listener);

    /** In stealth mode the drawn path is not shown. */
    void setInStealthMode(boolean inStealthMode);

    void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled);
}
