/*
 * Robolectric tests of RemindService's floating ball and its alarms. Each test moves the default
 * time zone so that the local hour is a chosen one, seeds preferences and starts the service. It
 * then idles the main looper until the static RemindService.mBallView is attached to a window, and
 * taps the ball or fires the scheduled PendingIntents. Finally it checks the started activities
 * and services. The time zone and the static ball view are shared process-wide, so tearDown
 * restores both after every test.
 */
package com.ixtavik.boost.cleaner.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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
     * Captured before any test calls atHour, so tearDown can put back the zone of the whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ServiceController<RemindService> service;

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        service.destroy();
        RemindService.mBallView = null;   // else a later test's alarm removes it from another window manager
    }

    /**
     * Down time 0, at point (50,50), with no meta state; a DOWN then an UP at the same point is
     * delivered as a tap.
     */
    private static void tap(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, 50, 0));
    }

    /** Moves the default time zone so that the local hour is the given one. */
    private static void atHour(int hour) {
        // Worked example: for hour 8 at 22 UTC, (8-22)%24 is -14, because Java's % keeps the sign.
        // Adding 24 and taking %24 gives 10, which becomes "GMT+10". For hour 3 at 05 UTC the
        // offset is 22, which is over 12, so 22-24 gives "GMT-2".
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((hour - utc) % 24 + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 12 ? offset - 24 : "+" + offset)));
    }

    private void startInstalledOverADayAgo(Application app) {
        // Written before create(), so the service reads these values from its first start command.
        SpUtils.putBoolean(app, "isOneCode_weather", true);
        SpUtils.putLong(app, "weather_24h", 0L);
        // Cleared so that awaitBall waits for a ball made by this service, not one left from
        // earlier.
        RemindService.mBallView = null;
        service = Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
    }

    private static View awaitBall() throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds, each running the main looper's pending
        // posts.
        for (int i = 0; i < 1000 && (RemindService.mBallView == null || !RemindService.mBallView.isAttachedToWindow()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(RemindService.mBallView.isAttachedToWindow());
        return RemindService.mBallView;
    }

    @Test
    public void ballAtEightOpensWeatherWhoseBackOpensTheMainScreen() throws Exception {
        atHour(8);
        Application app = RuntimeEnvironment.getApplication();
        startInstalledOverADayAgo(app);
        View ball = awaitBall();
        // The ten-minute removal alarm goes by the registered action, beside the 07:00 alarm.
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(am).getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            // A null component means each alarm's intent is implicit, matched by its action.
            assertNull(shadowOf(alarm.operation).getSavedIntent().getComponent());
        }

        tap(ball, MotionEvent.ACTION_DOWN);
        tap(ball, MotionEvent.ACTION_UP);
        // Runs the click work posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent weather = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), weather.getComponent().getClassName());
        assertTrue(weather.getBooleanExtra("main_no_full", false));
        assertFalse(ball.isAttachedToWindow());
        assertTrue(System.currentTimeMillis() - SharedPreferencesUtils.getBallClickTime(app) < 60000);
        // Opened from the ball: the first Back opens the main screen, the second closes.

        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class, weather).setup().get();
        activity.onBackPressed();
        // The first Back keeps the activity open and starts CleanActivityNew in its place.
        assertFalse(activity.isFinishing());
        assertEquals(CleanActivityNew.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // Checked at night, the ball waits for its hours; removed by its ten-minute alarm, it shows
    // again a day later at midday.
    @Test
    public void ballWaitsForItsHourAndShowsAgainNextDayAfterItsRemoval() throws Exception {
        atHour(3);
        Application app = RuntimeEnvironment.getApplication();
        startInstalledOverADayAgo(app);
        Thread.sleep(1500);                                   // two checks at 03:00
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(RemindService.mBallView);

        // The service keeps running, so its next check reads the new zone's hour.
        atHour(13);
        View ball = awaitBall();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Interval 0 selects the one-shot removal alarm and skips the repeating daily one;
            // send() fires the alarm at once.
            if (alarm.interval == 0) {
                alarm.operation.send();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ball.isAttachedToWindow());

        // Both times are pushed back, so the service treats its next check as a new day; awaitBall
        // must then return a newly created view.
        SharedPreferencesUtils.setShowFloatTime(app, System.currentTimeMillis() - 24 * 3600 * 1000L);
        SpUtils.putLong(app, "weather_24h", 0L);              // a day later
        assertNotSame(ball, awaitBall());
    }

    // The 07:00 refresh alarm, daily: it reaches AlarmReceiver, which starts the service again.
    @Test
    public void dailySevenOClockAlarmReachesItsReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(RemindService.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm seven = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Keeps the alarm repeating every 86,400,000 ms, the daily refresh.
            seven = alarm.interval == 24 * 3600 * 1000L ? alarm : seven;
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(seven.triggerAtTime);
        // Read in the default zone; this test does not call atHour, so that is the zone the JVM
        // started with.
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));

        // Cleared so the next started service can only come from the alarm's delivery.
        shadowOf(app).clearStartedServices();
        seven.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RemindService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
