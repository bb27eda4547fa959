package com.ixtavik.boost.cleaner.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixtavik.boost.cleaner.clean.activity.CleanActivityNew;
import com.ixtavik.boost.cleaner.weather.service.RemindService;
import com.ixtavik.boost.cleaner.weather.utils.SharedPreferencesUtils;
import com.ixtavik.boost.cleaner.weather.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

/** RemindService's floating weather ball: shown in a morning hour, a tap opens the weather. */
@RunWith(RobolectricTestRunner.class)
public class WeatherBallTest {
    /**
     * Kept because the first test moves the default zone, which is JVM-wide.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ServiceController<RemindService> service;

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // Both tests assign service, so it is always stopped here.
        service.destroy();
    }

    private static void tap(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, 50, 0));
    }

    @Test
    public void ballAtEightOpensWeatherWhoseBackOpensTheMainScreen() throws Exception {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks the zone where it is now 08:00. With UTC hour 22, ((8 - 22) % 24 + 24) % 24 = 10
        // gives GMT+10. With UTC hour 9 the result is 23, and 23 - 24 gives GMT-1.
        int offset = ((8 - utc) % 24 + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 12 ? offset - 24 : "+" + offset)));
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putBoolean(app, "isOneCode_weather", true);   // installed over a day ago
        SpUtils.putLong(app, "weather_24h", 0L);
        // mBallView is static, so a ball left by an earlier run would satisfy the wait below at
        // once.
        RemindService.mBallView = null;
        service = Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
        // The ball is added asynchronously. This waits up to about 10 s, idling the main looper.
        for (int i = 0; i < 1000 && (RemindService.mBallView == null || !RemindService.mBallView.isAttachedToWindow()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View ball = RemindService.mBallView;
        assertTrue(ball.isAttachedToWindow());
        // The ten-minute removal alarm goes by the registered action, beside the 07:00 alarm.
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(am).getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            // A null component means the intent is routed by its action only.
            assertNull(shadowOf(alarm.operation).getSavedIntent().getComponent());
        }

        tap(ball, MotionEvent.ACTION_DOWN);
        // A down and up at the same point make a tap, not a drag.
        tap(ball, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        Intent weather = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
        assertTrue(weather.getBooleanExtra("main_no_full", false));
        assertFalse(ball.isAttachedToWindow());
        // The tap records its time, here within the last minute.
        assertTrue(System.currentTimeMillis() - SharedPreferencesUtils.getBallClickTime(app) < 60000);
        // Opened from the ball: the first Back opens the main screen, the second closes.

        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class, weather).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(CleanActivityNew.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // The 07:00 refresh alarm, daily: it reaches AlarmReceiver, which starts the service again.
    @Test
    public void dailySevenOClockAlarmReachesItsReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm seven = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // The only alarm with a 24 h interval (86,400,000 ms). If none exists, seven stays
            // null and the test fails below.
            seven = alarm.interval == 24 * 3600 * 1000L ? alarm : seven;
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(seven.triggerAtTime);
        // This test keeps the default zone, so the hour is read in the same zone the alarm was set
        // in.
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));

        // The service was started by the controller; clearing makes the next started service one
        // the receiver started.
        shadowOf(app).clearStartedServices();
        seven.operation.send();
        // Delivers the broadcast to the receiver, which runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RemindService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
