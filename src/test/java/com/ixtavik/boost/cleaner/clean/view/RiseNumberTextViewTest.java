package com.ixtavik.boost.cleaner.clean.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RiseNumberTextViewTest {

    // BoostActivityNew shows its result screen from the end listener, which it sets after start();
    // a count replaced by a new one before it ends must not report.
    @Test
    public void replacedCountDoesNotReportOnlyTheLastOneDoes() {
        RiseNumberTextView view = new RiseNumberTextView(RuntimeEnvironment.getApplication(), null);
        final int[] ends = new int[1];
        // The first count, 60 over 3.5 s, starts before any end listener is set.
        view.withNumber(60);
        view.setDuration(3500);
        view.start();
        view.setOnEnd(new RiseNumberTextView.EndListener() {
            @Override
            public void onEndFinish() {
                ends[0]++;
            }
        });
        // Restarting must drop the first count, so the listener hears only this one.
        view.withNumber(0);
        view.setDuration(1500);
        view.start();
        // Runs the count to its end.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ends[0]);
        // The text shows the last count's target.
        assertEquals("0", view.getText().toString());
    }
}
