package com.ixtavik.boost.cleaner;

import android.content.Context;

import com.bestgo.adsplugin.ads.analytics.IFirebase;

/**
 * Event logger (category, action[, label]) that the screens and the ads helper share. No Firebase
 * SDK is in the app, so each event goes on to the Google Analytics tracker of {@link Analytics}.
 */
public class Firebase implements IFirebase {
    private static Firebase instance;
    private final Context context;

    private Firebase(Context context) {
        // Only the application context is kept, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so two threads can't each create an instance.
     */
    public static synchronized Firebase getInstance(Context context) {
        if (instance == null) {
            instance = new Firebase(context);
        }
        return instance;
    }

    @Override
    public void logEvent(String category, String action) {
        Analytics.getInstance(context).sendEvent(category, action);
    }

    @Override
    public void logEvent(String category, String action, String label) {
        Analytics.getInstance(context)._sendEvent(category, action, label);
    }
}
