package com.ixtavik.boost.cleaner.clean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round spinner shown while a list loads.
 */
public class ProgressBarCircularIndeterminate extends ProgressBar {

    /**
     * Set after super has read the layout attributes, so the bar stays indeterminate whatever the
     * XML says.
     */
    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
