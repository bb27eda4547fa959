// Stand-in for Fabric, which can't be reached here: starting kits only writes a log line.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private Fabric() {
    }

    /**
     * Real Fabric.with starts the given kits and returns the Fabric instance; this stub starts
     * nothing and returns void.
     */
    public static void with(Context context, Crashlytics... kits) {
        Log.d("Fabric", "crash reporting not available here; " + kits.length + " kit(s) not started");
    }
}
