// Stand-in for the AppsFlyer SDK, which can't be reached here: tracking only writes a log line.
package com.appsflyer;

import android.app.Application;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
        Log.d("AppsFlyerLib", "tracking not available here; start ignored for " + application.getPackageName());
    }
}
