/*
 * Checks how the lock pattern view turns touches into a password string. A 300 px square pad gets
 * a gesture that jumps over a dot, then a lone tap, and the strings its listener receives are
 * compared with the expected dot numbers.
 */
package com.ixtavik.boost.cleaner.applock;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.ixtavik.boost.cleaner.applock.listener.OnValidatePasswordListener;
import com.ixtavik.boost.cleaner.applock.view.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppLockRulesTest {

    /**
     * Feeds one event straight to onTouchEvent with down and event time 0; the last argument of
     * MotionEvent.obtain is the meta state.
     */
    private static void touch(View v, int action, float x, float y) {
        v.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void skippedDotsCountAndASingleDotIsReported() {
        Context c = RuntimeEnvironment.getApplication();
        LockPatternView pad = new LockPatternView(c);
        // A 300 px square gives 100 px cells, so dot centres lie at 50, 150 and 250 on each axis.
        pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 300, 300);
        final List<String> got = new ArrayList<>();
        pad.setOnValidatePasswordListener(new OnValidatePasswordListener() {
            @Override
            public void onValidatePassword(String password) {
                got.add(password);
            }
        });
        // top left, across to top right (over the top middle), down to middle right
        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
        // One move from dot 1 to dot 3; dot 2 lies between them and is added, giving 123.
        touch(pad, MotionEvent.ACTION_MOVE, 250, 50);
        touch(pad, MotionEvent.ACTION_MOVE, 250, 150);
        touch(pad, MotionEvent.ACTION_UP, 250, 150);
        // a single dot is reported too, so the caller can reject it as shorter than 4
        touch(pad, MotionEvent.ACTION_DOWN, 150, 250);
        touch(pad, MotionEvent.ACTION_UP, 150, 250);
        // Each ACTION_UP reports the drawn dots: 1236, then 8 for the lone dot at the middle
        // column of the bottom row.
        assertEquals(Arrays.asList("1236", "8"), got);
    }
}
