/*
 * Handles a tap on the low-memory notification by logging the same click event to Firebase and to
 * Analytics, then opening the boost screen.
 */
package com.ixtavik.boost.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.clean.activity.BoostActivityNew;

public class MemNotifiClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("MemNotifiClickReceiver", "onReceive");
        Firebase.getInstance(context).logEvent("内存不足通知", "点击");
        Analytics.getInstance(context).sendEvent("内存不足通知", "点击");
        // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from here.
        context.startActivity(new Intent(context, BoostActivityNew.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
