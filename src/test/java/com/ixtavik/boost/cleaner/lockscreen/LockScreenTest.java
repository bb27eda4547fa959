/*
 * With LightDetectService created, sends screen-off broadcasts and checks that LockScreenActivity
 * is started only while the application's lock-screen switch is on. It then builds that activity,
 * checks its clock reads as HH:MM, and finishes it through the slide listener.
 */
package com.ixtavik.boost.cleaner.lockscreen;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.lockscreen.activity.LockScreenActivity;
import com.ixtavik.boost.cleaner.lockscreen.net.ShareUrl;
import com.ixtavik.boost.cleaner.lockscreen.view.SildingTopBottomLayout;
import com.ixtavik.boost.cleaner.service.LightDetectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen: opened on screen off while its switch is on, shows the clock, slides away. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void screenOffOpensTheLockScreenOnlyWhileSwitchedOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Aims the theme-list fetch at a local port where nothing is expected to answer, so it
        // needs no network.
        ShareUrl.PICTURE_URL = "http://localhost:1/theme_list.json";   // the monitor fetches it
        // Activities started while creating the service are drained next, so later checks see only
        // what the broadcasts start.
        Robolectric.buildService(LightDetectService.class).create();
        while (shadowOf(app).getNextStartedActivity() != null) ;

        PhotoClearApplication.getApplication().setIsLockScreen(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper delivers the broadcast before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        PhotoClearApplication.getApplication().setIsLockScreen(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // Two digits, a colon, two digits.
        assertTrue(((TextView) lock.findViewById(R.id.tv_lock_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        // The listener is a private field, read by reflection and called as if the slide had
        // finished.
        SildingTopBottomLayout.OnSildingFinishListener slid =
                ReflectionHelpers.getField(lock.findViewById(R.id.sl_lock), "onSildingFinishListener");
        slid.onSildingFinish();
        assertTrue(lock.isFinishing());
    }
}
