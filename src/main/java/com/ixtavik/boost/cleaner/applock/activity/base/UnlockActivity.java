package com.ixtavik.boost.cleaner.applock.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app-lock screens that are shown without asking for the pattern.
 */
public class UnlockActivity extends AppCompatActivity {
    /**
     * Set in onCreate; null before it runs.
     */
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself, for subclass callbacks that need an Activity.
        mActivity = this;
    }
}
