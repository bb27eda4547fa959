// Stand-in for the Google Analytics tracker, which can't be reached here: each hit, with the
// current screen name added, is written to the log instead of being sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final int configResId;
    private String screenName;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<String, String>(hit);
        if (screenName != null) {
            merged.put("screenName", screenName);
        }
        Log.d("Tracker", "hit for tracker " + configResId + ": " + merged);
    }
}
