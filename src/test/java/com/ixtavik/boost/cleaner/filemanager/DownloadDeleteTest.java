/*
 * Robolectric tests of the file manager's Download tab. The first test puts two files in the
 * public Downloads folder and waits until the group list lays out a row. It checks whichever file
 * is in the first row, removes it through the confirm dialog, and polls until Remove is disabled
 * again. The second test holds the Download fragment's groupVector lock while the activity starts
 * and the tabs switch, so that the scan is still running when Download is shown again.
 */
package com.ixtavik.boost.cleaner.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadDeleteTest {
    // The file manager's Download tab: check one file, Remove, confirm; only that file is
    // deleted and its row leaves the list.
    @Test
    public void removesTheCheckedDownload() throws Exception {
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The public Downloads folder may not exist yet in Robolectric's storage.
        download.mkdirs();
        new File(download, "a.txt").createNewFile();
        new File(download, "b.pdf").createNewFile();
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class)
                .setup().visible().get();
        RecyclerView groups = (RecyclerView) activity.findViewById(R.id.rlv_down);
        // Polls up to 500 times, every 10 ms, because the group rows appear only after the scan.
        for (int i = 0; i < 500 && groups.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView rows = (RecyclerView) groups.getChildAt(0).findViewById(R.id.rlv_down_child);
        View row = rows.getChildAt(0);
        // The test does not fix the row order, so the checked file is taken from the row's name
        // and the kept file is the other one.
        File checked = new File(download, ((TextView) row.findViewById(R.id.tv_down_show_name)).getText().toString());
        File kept = new File(download, checked.getName().equals("a.txt") ? "b.pdf" : "a.txt");
        row.findViewById(R.id.cb_check_down).performClick();

        View remove = activity.findViewById(R.id.btn_remove_file);
        // Checking a file enables Remove.
        assertTrue(remove.isEnabled());
        remove.performClick();
        // Clicks the confirm view of the latest dialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm_whats).performClick();
        // Remove is disabled again once the deletion has finished, and that is used as the signal
        // to stop polling.
        for (int i = 0; i < 500 && remove.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(checked.exists());
        assertTrue(kept.exists());
        assertEquals(2, rows.getAdapter().getItemCount()); // the kept file and the ad slot
    }

    // Recent, then Download again while the Download scan still runs (held here on its list's
    // lock): nothing to refresh yet, and the list comes once the scan ends.
    @Test
    public void downloadTabShownAgainDuringTheScan() throws Exception {
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        download.mkdirs();
        new File(download, "a.txt").createNewFile();
        ActivityController<FileManagerActivity> controller = Robolectric.buildActivity(FileManagerActivity.class).create();
        // The first entry of mFragments is the Download tab's fragment, and groupVector is the
        // list its scan fills.
        List<?> fragments = ReflectionHelpers.getField(controller.get(), "mFragments");
        Object groups = ReflectionHelpers.getField(fragments.get(0), "groupVector");
        TabLayout tabs = (TabLayout) controller.get().findViewById(R.id.tabs);
        // While this lock is held, the scan cannot finish filling groupVector. The start, the
        // switch to Recent (tab 1) and the switch back to Download (tab 0) therefore all happen
        // mid-scan.
        synchronized (groups) {
            controller.start().resume().visible();
            tabs.getTabAt(1).select();
            tabs.getTabAt(0).select();
        }
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rlv_down);
        for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the lock is released and the scan ends, the single file's group is shown exactly
        // once.
        assertEquals(1, list.getChildCount());
    }
}
