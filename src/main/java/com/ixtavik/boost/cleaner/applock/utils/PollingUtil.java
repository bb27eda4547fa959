package com.ixtavik.boost.cleaner.applock.utils;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * AlarmManager polling that starts a service again and again with one action (the lock service's
 * foreground check below API 22).
 */
public class PollingUtil {

    private static PendingIntent getPendingIntent(Context context, int requestCode, String action, Intent intent) {
        intent.setAction(action);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent with the same component, action and request
        // code, and replaces its extras. So a cancel must build an intent that matches.
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** Repeats every interval ms, starting one interval from now. */
    public static void startPollingService(Context context, int interval, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context, 0, action, new Intent(context, cls));
        // ELAPSED_REALTIME does not wake the device, so a due alarm waits until it is awake. From
        // KitKat on, setRepeating is inexact. An interval of 500 fires first at 500 ms from now.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, interval, pendingIntent);
    }

    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The match ignores extras, so this also cancels startPollingForNoKikat's alarm for the
        // same class and action.
        manager.cancel(getPendingIntent(context, 0, action, new Intent(context, cls)));
    }

    /**
     * One exact alarm at triggerAtMillis (wall clock). It carries intent_state="intent_state_star",
     * so the service arms the next one when it arrives.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void startPollingForKITKAT(Context context, Class<?> cls, long triggerAtMillis, String action, int requestCode) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls).putExtra("intent_state", "intent_state_star");
        // RTC does not wake the device. Different request codes keep alarms apart; the same code
        // replaces the earlier alarm.
        manager.setExact(AlarmManager.RTC, triggerAtMillis, getPendingIntent(context, requestCode, action, intent));
    }

    /** As startPollingForKITKAT, for systems before KitKat, where set() is exact. */
    public static void startPollingForNoKikat(Context context, Class<?> cls, long triggerAtMillis, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls).putExtra("intent_state", "intent_state_star");
        // Request code 0, as in startPollingService. With the same class and action, this replaces
        // that alarm.
        manager.set(AlarmManager.RTC, triggerAtMillis, getPendingIntent(context, 0, action, intent));
    }
}
