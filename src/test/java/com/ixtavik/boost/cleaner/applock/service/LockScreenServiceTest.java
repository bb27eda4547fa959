/*
 * Drives LockScreenService under Robolectric. startLocking writes the locked app, pattern and
 * relock time to prefs and starts the service. front posts a usage event, waits until the
 * service's timer records that package in mLastPackageName, then handOver passes every service
 * start the app recorded back into onStartCommand. lockView finds the LockScreenView the service
 * added to the window manager. The tests check that the locked app is covered, that three wrong
 * patterns save an intruder photo, that the right pattern unlocks, and when the app is covered
 * again. clear stops the timer thread and empties the intruder table.
 */
package com.ixtavik.boost.cleaner.applock.service;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.activity.photo.FindIntrudersActivity;
import com.ixtavik.boost.cleaner.applock.db.IntruderDBUtils;
import com.ixtavik.boost.cleaner.applock.utils.PreferUtils;
import com.ixtavik.boost.cleaner.applock.view.LockScreenView;
import com.ixtavik.boost.cleaner.dailyreport.service.AlarmService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LockScreenServiceTest.JpegCamera.class)
public class LockScreenServiceTest {

    /** Robolectric's camera hands over an empty picture; this one a real JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Builds a 40x30 bitmap, compresses it to JPEG at quality 90 and passes the bytes straight
         * to the jpeg callback on the calling thread. The shutter and raw callbacks are not
         * called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private LockScreenService service;

    /** Puts the app in front, waits for a tick of the 200 ms timer to see it and hands the service its own requests. */
    private void front(String pkg) throws Exception {
        // The timestamp is the current time, so this event is the newest one the service's usage
        // query sees.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(EventBuilder.buildEvent()
                .setPackage(pkg).setClass(pkg + ".Main").setTimeStamp(System.currentTimeMillis()).setEventType(1).build());
        // Polls at most 100 times at 50 ms, about 5 s, with a real sleep so the service's timer
        // can tick. It idles the main looper to run what the timer posts. If the package is never
        // seen, the loop just ends, and the assertions that follow fail.
        for (int i = 0; i < 100 && !pkg.equals(LockScreenService.mLastPackageName); i++) {
            Thread.sleep(50);
            shadowOf(app.getMainLooper()).idle();
        }
        handOver();
    }

    /**
     * Robolectric records startService calls without delivering them, so this loop takes each
     * recorded intent and calls onStartCommand itself. The looper is idled first, to flush posted
     * work that may start services, and again afterwards, to run what the commands post.
     */
    private void handOver() {
        shadowOf(app.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(i, 0, 0);
        }
        shadowOf(app.getMainLooper()).idle();
    }

    private void startLocking(int relockTime) {
        // Clearing the static package makes the first front call register as a change of app.
        LockScreenService.mLastPackageName = null;
        // The singleton keeps an earlier test's application, whose prefs the service's receiver reads.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        PreferUtils.setLockApp(app, new String[]{"com.chat"});
        PreferUtils.setPatternPassword(app, "1236");
        PreferUtils.setReLockTime(app, app.getResources().getInteger(relockTime));
        // Drops service starts recorded before this service exists, so handOver does not replay
        // them into it.
        shadowOf(app).clearStartedServices();
        service = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 0).get();
    }

    private LockScreenView lockView() {
        LockScreenView lock = null;
        // Returns the last LockScreenView among the window manager's views, or null if none was
        // added.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof LockScreenView) {
                lock = (LockScreenView) v;
            }
        }
        return lock;
    }

    @After
    public void clear() {
        IntruderDBUtils.clearIntruder(app);   // the intruder database outlives the test
        if (service != null) {                // else its 200 ms timer ticks on into later tests
            service.onStartCommand(new Intent().putExtra(ServiceConstant.STOP_THREAD, true), 0, 0);
        }
    }

    @Test
    public void lockedAppIsCoveredUntilTheRightPatternAndIntruderIsPhotographed() throws Exception {
        // Registers camera 0 as front-facing. The shadow camera lists only the cameras added this
        // way.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        startLocking(R.integer.after_three_minutes);

        front("com.chat");
        LockScreenView lock = lockView();
        assertEquals(View.VISIBLE, lock.getVisibility());

        // After three wrong patterns, the warning view fl_wran shows. The photo is saved off the
        // main thread, so the test polls up to about 5 s for the database row, which carries the
        // read flag "unread".
        for (int i = 0; i < 3; i++) {
            lock.onValidatePassword("9999");
        }
        assertEquals(View.VISIBLE, lock.findViewById(R.id.fl_wran).getVisibility());
        for (int i = 0; i < 100 && IntruderDBUtils.noFindIntruder(app); i++) {
            Thread.sleep(50);
        }
        assertNotNull(IntruderDBUtils.findIntruderByPackageNameAndReadFlag(app, "com.chat", "unread"));

        // With the right pattern, 300 ms of looper time lets the delayed hide run. The service
        // then opens FindIntrudersActivity.
        lock.onValidatePassword("1236");
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, lock.getVisibility());
        assertEquals(FindIntrudersActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The relock time is after_three_minutes, so leaving com.chat and coming back at once
        // stays inside that window.
        front("com.launcher");
        front("com.chat");                   // unlocked a moment ago: not covered again
        assertEquals(View.GONE, lock.getVisibility());
    }

    // "After screen is locked": the unlocked app stays open until the screen goes off.
    @Test
    public void appUnlockedUntilScreenLockIsCoveredAgainAfterScreenOff() throws Exception {
        // Uses the after_screen_lock setting, so only screen-off ends the unlock.
        startLocking(R.integer.after_screen_lock);
        Robolectric.buildService(AlarmService.class).create();   // its receiver hears the screen
        front("com.chat");
        LockScreenView lock = lockView();
        lock.onValidatePassword("1236");
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(300));
        front("com.launcher");
        front("com.chat");
        assertEquals(View.GONE, lock.getVisibility());

        front("com.launcher");
        // The screen-off broadcast reaches AlarmService's receiver. handOver replays the service
        // starts it made, and after that com.chat is covered again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        handOver();
        front("com.chat");
        assertEquals(View.VISIBLE, lock.getVisibility());
    }
}
