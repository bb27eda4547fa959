/*
 * A started service that runs one location lookup when the start intent carries a true "request"
 * extra, by creating a MyLocationManager and calling start(); it offers no binding.
 */
package com.ixtavik.boost.cleaner.weather.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ixtavik.boost.cleaner.weather.manager.MyLocationManager;

public class MyLocationService extends Service {
    private final String TAG = getClass().getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "onStartCommand");
        // START_STICKY restarts may deliver a null intent, which starts no lookup; no reference to
        // the manager is kept.
        if (intent != null && intent.getBooleanExtra("request", false)) {
            MyLocationManager locationManager = new MyLocationManager(this);
            locationManager.start();
        }
        return START_STICKY;
    }
}
