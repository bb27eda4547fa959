package com.ixtavik.boost.cleaner.applock.activity.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app-lock settings screens.
 */
public class LockActivity extends AppCompatActivity {
}
