/*
 * Checks the network monitor's speed display. ShadowTrafficStats fixes the device byte totals that
 * the activity reads as a baseline. Once its refresh runnable is queued and 3.1 s of main-looper
 * time pass, the header and the first row show per-second rates. tearDown restores the default
 * counters so that later tests are not affected.
 */
package com.ixtavik.boost.cleaner.networkcheck;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetWorkCheckActivityTest {

    @After
    public void tearDown() {
        ShadowTrafficStats.restoreDefaults();
    }

    @Test
    public void showsBytesPerSecondSinceTheLastReadingOnHeaderAndBusiestRow() throws Exception {
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(500);
        NetWorkCheckActivity activity = Robolectric.buildActivity(NetWorkCheckActivity.class).setup().get();
        assertEquals(activity.getString(R.string.net_worktitle), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // the app list is read on a worker thread; its message to the main thread starts the refresh
        for (int i = 0; i < 500 && !activity.refreshHandler.hasCallbacks(activity.refreshRunnable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = activity.findViewById(R.id.rv_main);
        // The list is not empty, so position 0 below has a row to bind.
        assertTrue(list.getAdapter().getItemCount() > 0);

        // Received bytes rise by 6000 and sent bytes by 3000. The expected 2000 and 1000 are those
        // rises divided by 3, the seconds since the baseline.
        ShadowTrafficStats.setTotalRxBytes(7000);
        ShadowTrafficStats.setTotalTxBytes(3500);
        // 3100 ms is just past three seconds, so the queued refresh has run by the time the texts
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(3100, TimeUnit.MILLISECONDS);

        String down = Formatter.formatFileSize(activity, 2000);
        String up = Formatter.formatFileSize(activity, 1000);
        // The header appends "/S" with no space, while the row text below uses " /s".
        assertEquals(down + "/S", ((TextView) activity.findViewById(R.id.tv_wifi_header_down)).getText().toString());
        assertEquals(up + "/S", ((TextView) activity.findViewById(R.id.tv_wifi_header_up)).getText().toString());
        // Position 0 is the busiest app, so its download rate matches the header and its remove
        // button is enabled.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals(down + " /s", ((TextView) first.itemView.findViewById(R.id.tv_main_item_download)).getText().toString());
        assertTrue(first.itemView.findViewById(R.id.btn_wifi_remove).isEnabled());
    }
}
