package com.ixtavik.boost.cleaner.cpuload;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.cpuload.entity.RealTimeProcessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCpuLoadActivityTest {

    private static RealTimeProcessInfo row(String pkg, String name, int cpu) {
        RealTimeProcessInfo p = new RealTimeProcessInfo();
        p.packageName = pkg;
        p.appName = name;
        p.cpuPercent = cpu + "%";
        p.cpuPercents = cpu;
        p.memorySize = "25.6M";
        return p;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Runs the main looper every 10 ms, up to tries times, until the next refresh is scheduled. */
    private static void awaitNextRefresh(Handler handler, MyCpuLoadActivity a, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !handler.hasCallbacks(a.refreshRunnable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Rows come from "top -n 1", a device command (this JVM's top prints no such table), so they
    // are put where the first load leaves them; the header's rate is read from /proc/stat.
    @Test
    public void refreshShowsTheRateAndRowsBusiestFirstAndStopOpensAppInfo() throws Exception {
        MyCpuLoadActivity a = Robolectric.buildActivity(MyCpuLoadActivity.class).setup().get();
        Handler handler = ReflectionHelpers.getField(a, "handler");
        awaitNextRefresh(handler, a, 1000);
        assertTrue(handler.hasCallbacks(a.refreshRunnable));      // first refresh done, next in 5 s
        assertEquals(View.GONE, a.findViewById(R.id.pbi_cpuload).getVisibility());
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_lrtpit_persent).matches("-?\\d+%"));

        a.cpuProcessList = new ArrayList<>(Arrays.asList(row("System", "System", 3), row("com.example.video", "Video", 12)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        awaitNextRefresh(handler, a, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // a frame lays the rows out
        RecyclerView list = a.findViewById(R.id.rlv_cpu);
        View busiest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Video", text(busiest, R.id.tv_irt_name));
        assertEquals("CPU: 12%   " + a.getString(R.string.memory) + ":25.6M", text(busiest, R.id.tv_irt_cpu_and_memory));
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_irt_stop).isEnabled());

        busiest.findViewById(R.id.tv_irt_stop).performClick();
        Intent info = shadowOf(PhotoClearApplication.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.video", info.getDataString());

        a.onBackPressed();
        assertFalse(handler.hasCallbacks(a.refreshRunnable));      // back ends the refresh loop
    }

    // Back (or any other end of the screen) while a refresh is still computing: its late result
    // starts no new loop.
    @Test
    public void refreshFinishingAfterTheScreenClosesStartsNoNewLoop() throws Exception {
        ActivityController<MyCpuLoadActivity> controller = Robolectric.buildActivity(MyCpuLoadActivity.class).setup();
        MyCpuLoadActivity a = controller.get();
        Handler handler = ReflectionHelpers.getField(a, "handler");
        awaitNextRefresh(handler, a, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));   // the next refresh starts computing
        a.onBackPressed();
        controller.pause().stop().destroy();
        awaitNextRefresh(handler, a, 300);                                  // its result has come by then
        assertFalse(handler.hasCallbacks(a.refreshRunnable));
    }
}
