/*
 * Opens CpuCoolActivity and waits until its scan enables the cool button, polling at most 500
 * times at 20 ms. It then clicks the button and checks three things: the application's last
 * cooling time is at or after the click, CpuCoolFinishActivity is started, and the activity is
 * finishing.
 */
package com.ixtavik.boost.cleaner.cpucool;

import android.os.Looper;
import android.view.View;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CPU cooler: after its scan, "Cool down" records the time and hands on to the result. */
@RunWith(RobolectricTestRunner.class)
public class CpuCoolActivityTest {

    @Test
    public void coolDownRecordsTheTimeAndOpensTheFinishScreen() throws Exception {
        CpuCoolActivity a = Robolectric.buildActivity(CpuCoolActivity.class).setup().get();
        View cool = a.findViewById(R.id.btn_cpu_cool);
        for (int i = 0; i < 500 && !cool.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The time is taken right before the click, so the >= check holds even if the click is
        // recorded in the same millisecond.
        long before = System.currentTimeMillis();
        cool.performClick();
        assertTrue(PhotoClearApplication.getApplication().getCpuLastTime() >= before);
        assertEquals(CpuCoolFinishActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
