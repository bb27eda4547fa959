package com.ixtavik.boost.cleaner.applock.view.callback;

/**
 * A view the password is entered on.
 */
public interface PasswordKeypad {
    /**
     * Empties whatever has been entered on this keypad so far.
     */
    void clear();

    /** Shakes the keypad to show a wrong entry, then clears it. */
    void shakeAnimation();
}
