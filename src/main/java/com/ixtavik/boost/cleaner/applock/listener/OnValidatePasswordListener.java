/*
 * Callback that receives a finished entry as a string; PatternFragment implements it to check each
 * drawn pattern.
 */
package com.ixtavik.boost.cleaner.applock.listener;

public interface OnValidatePasswordListener {
    //检验password回调方法
    void onValidatePassword(String password);
}
