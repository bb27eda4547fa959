/*
 * Tests of when AlarmService starts DailyReportActivity. Each test sets the JVM's default time
 * zone so that the local hour is a chosen one, and creates the service. It then advances the main
 * looper's clock and reads the next activity the application started. setUp clears the static
 * LockScreenStateReceiver.SCREEN_OFF flag, which outlives a single test. tearDown puts the zone
 * back and destroys the service that each test stored in `service`.
 */
package com.ixtavik.boost.cleaner.dailyreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixtavik.boost.cleaner.dailyreport.reciver.LockScreenStateReceiver;
import com.ixtavik.boost.cleaner.dailyreport.service.AlarmService;
import com.ixtavik.boost.cleaner.dailyreport.utils.BroadCastUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

/** When AlarmService opens the day's report. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportDueTest {
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private ServiceController<AlarmService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A screen-off left over from an earlier test would otherwise hold the report back.
        LockScreenStateReceiver.SCREEN_OFF = false;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        service.destroy();
    }

    /** A default zone in which the local hour is now `hour`. */
    private static void localHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Turns the wanted local hour minus the current UTC hour into the range 0..23. Example: a
        // wanted hour of 22 at UTC 3 gives (19 % 24 + 24) % 24 = 19.
        int offset = ((hour - utc) % 24 + 24) % 24;
        // Offsets above 12 are written as negative, so 19 becomes GMT-5, and 3 − 5 = −2 is 22 the
        // day before. An offset of 0 gives GMT+0.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset > 12 ? offset - 24 : "+" + offset)));
    }

    private Intent nextReport(int afterSeconds) {
        // idleFor moves the looper clock forward and runs everything posted with a delay inside
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(afterSeconds));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensOnceADayFrom21() {
        localHour(22);
        service = Robolectric.buildService(AlarmService.class).create();
        Intent report = nextReport(61);
        assertEquals(DailyReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(true, report.getBooleanExtra("from_daily", false));

        // Showing the report marks the day as done. A later ACTION_SCREEN_ON therefore opens no
        // second report.
        Robolectric.buildActivity(DailyReportActivity.class, report).setup();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(nextReport(21));
    }

    @Test
    public void heldBackBefore21AndWhileTheScreenIsOff() {
        // At 10 local time, before 21, the first check within 61 s starts nothing.
        localHour(10);
        service = Robolectric.buildService(AlarmService.class).create();
        assertNull(nextReport(61));

        localHour(22);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Delivers the screen-off broadcast before the request, so the flag it sets is already in
        // place.
        shadowOf(Looper.getMainLooper()).idle();
        BroadCastUtils.sendShowDialogBroad(app);
        assertNull(nextReport(21));

        // ACTION_USER_PRESENT, the screen being unlocked, lets the held-back report open.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(DailyReportActivity.class.getName(), nextReport(21).getComponent().getClassName());
    }

    @Test
    public void theHourlyAlarmAsksForTheCheck() throws Exception {
        localHour(22);
        // startCommand schedules the alarm. The test then sends that alarm's PendingIntent itself
        // instead of waiting for the alarm time.
        service = Robolectric.buildService(AlarmService.class).create().startCommand(0, 0);
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        assertEquals(DailyReportActivity.class.getName(), nextReport(21).getComponent().getClassName());
    }
}
