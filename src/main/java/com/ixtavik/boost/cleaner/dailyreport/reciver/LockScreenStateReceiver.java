/*
 * Tracks screen state for the daily report and app lock. Screen-on and user-present both call
 * BroadCastUtils.sendShowDialogBroad and clear SCREEN_OFF. Screen-off sets SCREEN_OFF and starts
 * LockScreenService with RESET_RELOCK_TIMEOUT set to true. SCREEN_OFF is static, so AlarmService
 * reads it directly to decide whether a report may open.
 */
package com.ixtavik.boost.cleaner.dailyreport.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ixtavik.boost.cleaner.applock.service.LockScreenService;
import com.ixtavik.boost.cleaner.applock.service.ServiceConstant;
import com.ixtavik.boost.cleaner.dailyreport.utils.BroadCastUtils;

public class LockScreenStateReceiver extends BroadcastReceiver {

    public static final String TAG = "屏幕检测------->";
    public static long USER_TIME = 0l;
    public static boolean SCREEN_OFF = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_SCREEN_ON)) {//亮屏
            BroadCastUtils.sendShowDialogBroad(context);
            SCREEN_OFF = false;
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            SCREEN_OFF = true;
            // App lock: apps unlocked until the screen locks are locked again.
            context.startService(new Intent(context, LockScreenService.class)
                    .putExtra(ServiceConstant.RESET_RELOCK_TIMEOUT, true));
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            BroadCastUtils.sendShowDialogBroad(context);
            SCREEN_OFF = false;
        }

    }

    /**
     * 检测设备是否有充电状态，有返回true
     *
     * @return true:充电 false:未充电
     */
    private boolean IsChargingStatus(Context context) {
        // With no sticky battery intent available, the method reports charging.
        boolean isLoginDevice = true;

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver just returns the last sticky battery broadcast and leaves nothing
        // registered.
        Intent batteryStatus = context.getApplicationContext().registerReceiver(null, intentFilter);

        if (batteryStatus != null) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Both CHARGING and FULL count as charging; any other status, including the -1 default
            // for a missing extra, gives false.
            isLoginDevice = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
        }
        return isLoginDevice;
    }

}
