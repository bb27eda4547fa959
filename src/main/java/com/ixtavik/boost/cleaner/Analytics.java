/*
 * Sends Google Analytics hits (events, timings, screen views) through one lazily created tracker,
 * held by a lazily created singleton. Every sender method fetches the tracker via getTracker,
 * which builds it from the R.xml.app_tracker configuration on first use. sendEvent is the entry
 * point that also records a one-time install event before the requested one; the _sendEvent
 * overloads skip that step.
 */
package com.ixtavik.boost.cleaner;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {
    private static Analytics instance;
    private Context       context;
    private static Tracker mTracker;
    private static Tracker mTracker1;

    public  Analytics(Context context){
        this.context = context;
    }

    /**
     * Keeps the context of the first caller; contexts passed on later calls are ignored.
     */
    public static Analytics getInstance(Context context){
        if(instance == null) {
            instance= new Analytics(context);
        }
        return instance;
    }

    /**
     * Gets the default {@link Tracker} for this application.
     * @return tracker
     */
    synchronized private Tracker getTracker() {
        // The tracker is static, so it is built once and reused for every later hit.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
           mTracker = analytics.newTracker(R.xml.app_tracker);
        }
        return mTracker;
    }

    /**
     * Log a screen hit.
     * @param screen screen name
     */
    private void _sendScreenView(String screen) {
        @SuppressWarnings("unused")
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        Tracker tracker = getTracker();
        // The screen name stays set on the tracker, so later hits sent through it carry it too.
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public void _sendEvent(String category,String action,String label) {
        Tracker tracker = getTracker();
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    /**
     * Sends a timing hit: time is the measured value and name is the timing variable.
     */
    public void sendTimeEvent(String category,long time,String name,String label) {
        Tracker tracker = getTracker();
        tracker.send(new HitBuilders.TimingBuilder()
                .setCategory(category)
                .setValue(time)
                .setVariable(name)
                .setLabel(label)
                .build());
    }



    public void sendEventValue(String category,String action,long value) {
        Tracker tracker = getTracker();
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setValue(value).build());
    }

    /**
     * Log a event hit.
     * @param category event category
     * @param action event action
     */
    public void _sendEvent(String category,String action) {
        Tracker tracker = getTracker();
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }

    /**
     * log a install event once in app.
     */
    private void _trackInstall() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag is committed synchronously before the hit goes out, so the install event is
        // sent once per lifetime of the app's data; clearing app data resets it.
        if(!sharedPref.getBoolean("tracked_install", false)) {
            sharedPref.edit().putBoolean("tracked_install",true).commit();
            Log.d("DEBUG", "track install");
            _sendEvent("Statistics","install");
        }
    }


    /**
     * Public path for ordinary events: checks install tracking first, logs to logcat, then sends
     * the event without a label.
     */
    public void sendEvent(String category,String action) {
        _trackInstall();
        Log.d("DEBUG","track event:"+category+":"+action);
        _sendEvent(category,action);
    }
}
