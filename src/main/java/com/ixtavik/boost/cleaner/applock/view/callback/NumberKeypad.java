package com.ixtavik.boost.cleaner.applock.view.callback;

/**
 * A keypad a number password is typed on.
 */
public interface NumberKeypad {
    /**
     * Switches tactile feedback on or off for typing on this keypad.
     */
    void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled);
}
