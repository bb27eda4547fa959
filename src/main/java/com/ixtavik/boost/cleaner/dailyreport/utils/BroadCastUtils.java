package com.ixtavik.boost.cleaner.dailyreport.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixtavik.boost.cleaner.dailyreport.service.AlarmService;

public class BroadCastUtils {

    /**
     * Asks AlarmService for a daily report check; it listens through LocalBroadcastManager.
     */
    public static void sendShowDialogBroad(Context context) {
        // A local broadcast stays inside this process; a receiver registered with the system does
        // not get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AlarmService.SHOW_DIALOG_ACTION));
    }
}
