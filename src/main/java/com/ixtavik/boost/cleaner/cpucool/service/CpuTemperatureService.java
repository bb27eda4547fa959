/*
 * Watches battery broadcasts and alerts the user when the battery runs hot. Each start registers a
 * receiver that copies temperature and level into static fields on the application. At 38.0 °C or
 * more it posts a notification that opens CpuCoolActivity, at most once per five minutes, timed by
 * a timestamp kept on the application object.
 */
package com.ixtavik.boost.cleaner.cpucool.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.cpucool.CpuCoolActivity;

public class CpuTemperatureService extends Service {

    public CpuTemperatureService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Battery-changed is a sticky broadcast, so registering delivers the current battery state
        // at once, then again on each change.
        IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, mIntentFilter);
        return super.onStartCommand(intent, flags, startId);
    }

    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Missing extras fall back to 30 for temperature and 60 for level.
                PhotoClearApplication.myTemperature = intent.getIntExtra
                        (BatteryManager.EXTRA_TEMPERATURE, 30);
                PhotoClearApplication.level = intent.getIntExtra
                        (BatteryManager.EXTRA_LEVEL, 60);
                // battery temperature is reported in tenths of a degree
                int temperature = PhotoClearApplication.myTemperature;
                // Dividing by 10.0f keeps the decimal: a reading of 385 becomes 38.5 and passes
                // the 38.0 test, while 379 becomes 37.9 and does nothing.
                float tem = temperature / 10.0f;
                if (tem >= 38.0f) {
                    // The throttle is 5 × 60 × 1000 = 300000 ms. If the last alert was at 1000000
                    // ms, a hot reading at 1200000 ms is skipped and one at 1300001 ms alerts.
                    if (System.currentTimeMillis() -
                            PhotoClearApplication.getApplication().getCpuLast38
                                    () > 5 * 60 * 1000) {
                        PhotoClearApplication.getApplication().setCpuLast38(System
                                .currentTimeMillis());
                        showNotifi_38();
                    }
                }
            }
        }
    };
    /**
     * Logs an analytics event, then posts an auto-cancelling notification. The fixed id 1101 makes
     * a new alert replace the previous one rather than stack, and FLAG_CANCEL_CURRENT swaps in a
     * fresh PendingIntent each time.
     */
    private void showNotifi_38() {

        Firebase.getInstance(PhotoClearApplication.getApplication()).logEvent("温度_38_通知栏", "弹出");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        int notifyId = 1101;
        Intent resultIntent = new Intent(this, CpuCoolActivity.class);
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentTitle(this.getResources().getString(R.string.noti38_title))
                .setContentText(this.getResources().getString(R.string.noti38_msg))
                .setContentIntent(resultPendingIntent)
                .setTicker(this.getResources().getString(R.string.noti38_ticker))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher);

        // 获取NotificationManager实例
        NotificationManager notifyManager = (NotificationManager) getSystemService(Context
                .NOTIFICATION_SERVICE);
        // 通过通知管理器发送通知
        notifyManager.notify(notifyId, mBuilder.build());
    }

}
