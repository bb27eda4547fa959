/*
 * Runs a sticky service that decides when to open the daily privacy report. An hourly wake-up
 * alarm and local SHOW_DIALOG_ACTION broadcasts both reach mNetworkBroadcast, which schedules a
 * check 20 seconds later. One check is also scheduled 60 seconds after creation. A check opens the
 * report only from 21:00 on, only when the stored last-shown value is behind the current one, and
 * only while LockScreenStateReceiver.SCREEN_OFF is false. The service registers and unregisters
 * that screen receiver itself.
 */
package com.ixtavik.boost.cleaner.dailyreport.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ixtavik.boost.cleaner.TimeUntil;
import com.ixtavik.boost.cleaner.dailyreport.reciver.LockScreenStateReceiver;
import com.ixtavik.boost.cleaner.dailyreport.utils.PreferUtils;
import com.ixtavik.boost.cleaner.dailyreport.utils.ReportUtils;
import com.bestgo.adsplugin.daemon.Daemon;

import java.util.Calendar;

public class AlarmService extends Service {

    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;
    public static final String SHOW_REPORT = "show_report";
    public static final int SHOW_DAILY_SAFETY_WHAT = 122;
    public static final int SHOW_FIRST_DAILY_SAFETY_WHAT = 123;
    /**
     * Bound to the looper of the thread that constructs the service, so checks run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_DAILY_SAFETY_WHAT) {
                // HOUR_OF_DAY runs 0 to 23, so a check before 21:00 does nothing and is not
                // retried until the next broadcast or alarm.
                if (21 <= Calendar.getInstance().get(Calendar.HOUR_OF_DAY)){
                    // Compares TimeUntil.getNowTimeToInteger with the value stored by PreferUtils;
                    // the report opens only when the current value is strictly greater.
                    if ((TimeUntil.getNowTimeToInteger() - PreferUtils.getLastShowDailyReportTime(AlarmService.this)) > 0
                            && !LockScreenStateReceiver.SCREEN_OFF) {
                        System.out.println("AlarmService.handleMessage------------->");
                        ReportUtils.startDailyPrivacyReportActivity(AlarmService.this);
                    }
                }
            }
        }
    };

    private BroadcastReceiver mNetworkBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(SHOW_DIALOG_ACTION, intent.getAction())) {
                // Removing the pending check before re-posting merges bursts: several broadcasts
                // within 20 seconds lead to one check, 20 seconds after the last.
                mHandler.removeMessages(SHOW_DAILY_SAFETY_WHAT);
                mHandler.sendEmptyMessageDelayed(SHOW_DAILY_SAFETY_WHAT, 20 * 1000L);
            }
        }
    };
    public static final String SHOW_DIALOG_ACTION = "show_dialog_action";
    private BroadcastReceiver mScreenStateReceiver = new LockScreenStateReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Daemon.run(this.getApplicationContext(), AlarmService.class, 10);
        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction(Intent.ACTION_SCREEN_ON);
        commandFilter.addAction(Intent.ACTION_SCREEN_OFF);
        commandFilter.addAction(Intent.ACTION_USER_PRESENT);
        this.registerReceiver(mScreenStateReceiver, commandFilter);
        commandFilter.setPriority(1000);

        IntentFilter filter = new IntentFilter();
        filter.addAction(SHOW_DIALOG_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mNetworkBroadcast, filter);
        // The hourly alarm's PendingIntent sends a global broadcast: the receiver hears it too.
        this.registerReceiver(mNetworkBroadcast, filter);
        mHandler.sendEmptyMessageDelayed(SHOW_DAILY_SAFETY_WHAT, 60 * 1000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mScreenStateReceiver != null) {
            this.unregisterReceiver(mScreenStateReceiver);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNetworkBroadcast);
        this.unregisterReceiver(mNetworkBroadcast);
        mHandler.removeMessages(SHOW_DAILY_SAFETY_WHAT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initAlarmManager();

        // START_STICKY asks the system to recreate the service after it is killed, and each start
        // re-arms the alarm.
        return START_STICKY;
    }

    private void initAlarmManager() {

        // Cancelling the old alarm first keeps repeated starts from stacking alarms; the
        // PendingIntent is built once and reused.
        if (mPendingIntent != null) {
            if (mAlarmManager != null) {
                mAlarmManager.cancel(mPendingIntent);
            }
        }
        if (mPendingIntent == null) {
            initPendIntent();
        }
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // A trigger time of 0 lies in the past, so the first broadcast fires right away and then
        // every 60 × 60 × 1000 ms, one hour; RTC_WAKEUP wakes the device for it.
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, 60 * 60 * 1000, mPendingIntent);
    }

    public void initPendIntent() {
        Intent intent = new Intent();
        intent.setAction(SHOW_DIALOG_ACTION);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces
        // its extras instead of creating a second one.
        mPendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
