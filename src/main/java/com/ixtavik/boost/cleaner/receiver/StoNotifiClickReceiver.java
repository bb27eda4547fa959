/*
 * Handles a tap on the low-storage notification by logging the same click event to Firebase and to
 * Analytics, then opening the junk-cleaning screen.
 */
package com.ixtavik.boost.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.clean.activity.JunkActivityNew;

public class StoNotifiClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("StoNotifiClickReceiver", "onReceive");
        Firebase.getInstance(context).logEvent("存储不足通知", "点击");
        Analytics.getInstance(context).sendEvent("存储不足通知", "点击");
        // The receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed for the
        // launch to succeed.
        context.startActivity(new Intent(context, JunkActivityNew.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
