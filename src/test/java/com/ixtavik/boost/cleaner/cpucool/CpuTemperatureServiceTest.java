/*
 * Sends battery-changed broadcasts to CpuTemperatureService and watches the notification manager.
 * Temperatures are in tenths of a degree. 379, or 37.9, is stored in myTemperature and posts
 * nothing. 380, or 38.0, posts notification 1101. A second hot reading within five minutes posts
 * nothing. After setCpuLast38 moves the last notice back by five minutes and 1 ms, the same
 * reading posts again.
 */
package com.ixtavik.boost.cleaner.cpucool;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.cpucool.service.CpuTemperatureService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CpuTemperatureServiceTest {

    private final PhotoClearApplication app = PhotoClearApplication.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Idles the main looper so the service's receiver handles the broadcast before the caller
     * asserts.
     */
    private void battery(int tenths) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notifiesFrom38DegreesAtMostOnceInFiveMinutes() {
        Robolectric.buildService(CpuTemperatureService.class).create().startCommand(0, 0);

        battery(379);
        assertEquals(379, PhotoClearApplication.myTemperature);
        assertEquals(0, shadowOf(notifications).size());

        battery(380);
        assertNotNull(shadowOf(notifications).getNotification(1101));

        // Cancelling all notifications makes the size checks below count only notices posted after
        // this point.
        notifications.cancelAll();
        battery(420);
        assertEquals(0, shadowOf(notifications).size());

        // Five minutes plus 1 ms ago is just outside the five-minute window, so the next reading
        // notifies.
        app.setCpuLast38(System.currentTimeMillis() - 5 * 60 * 1000 - 1);
        battery(420);
        assertEquals(1, shadowOf(notifications).size());
    }
}
