package com.ixtavik.boost.cleaner.cpuload.utils;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ToobarUtils {

    /**
     * Titles the toolbar, makes it the action bar with an up arrow, and routes that arrow to
     * onBackPressed (where screens stop their work).
     */
    public static void setToobar(String title, Toolbar toolbar, final AppCompatActivity activity) {
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Elevation is cleared on the action bar and, from Lollipop where views have elevation, on
        // the toolbar itself, so no shadow shows.
        activity.getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }
}
