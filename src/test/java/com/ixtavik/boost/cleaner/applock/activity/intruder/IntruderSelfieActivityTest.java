/*
 * Checks the intruder photo screens end to end under Robolectric. save writes an empty file into
 * the app's files directory and stores a matching database row. The list activity then shows the
 * photos under day headings. Clicking a photo opens the viewer with the whole photo list and the
 * clicked index, and the viewer's delete removes both the file and the row. The @After method
 * empties the intruder table so rows do not carry into later tests.
 */
package com.ixtavik.boost.cleaner.applock.activity.intruder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.db.IntruderDBUtils;
import com.ixtavik.boost.cleaner.applock.entity.IntruderEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntruderSelfieActivityTest {

    /**
     * Builds the file name from the package and the time so each saved photo gets its own path.
     * createNewFile returns false if the file already exists, so a leftover from an earlier run
     * fails here rather than later.
     */
    private static IntruderEntity save(Context c, String pkg, long taken) throws Exception {
        File photo = new File(c.getFilesDir(), pkg + "_" + taken + ".png");
        assertTrue(photo.createNewFile());
        IntruderEntity e = new IntruderEntity();
        e.setIntruderPackageName(pkg);
        e.setFilePath(photo.getAbsolutePath());
        e.setDateTaken(taken);
        e.setReadFlag("unread");
        IntruderDBUtils.saveIntruder(c, e);
        return e;
    }

    @After
    public void clear() {
        IntruderDBUtils.clearIntruder(RuntimeEnvironment.getApplication());
    }

    @Test
    public void photosAreListedByDayAndDeletedFromTheViewer() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // GregorianCalendar months start at zero, so 0 is January. Noon on Jan 10 minus one hour
        // stays on Jan 10, and minus three days lands on Jan 7, which gives two day groups.
        long noon = new GregorianCalendar(2024, 0, 10, 12, 0).getTimeInMillis();
        save(c, "com.a", noon - 3 * 24 * 3600000L);
        save(c, "com.b", noon - 3600000L);
        IntruderEntity newest = save(c, "com.a", noon);

        IntruderSelfieActivity list = Robolectric.buildActivity(IntruderSelfieActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_intruder);
        // heading, the two photos of Jan 10, heading, the photo of Jan 7
        assertEquals(5, lv.getAdapter().getCount());
        // View type 0 is a day heading and type 1 is a photo row. The pattern below also proves
        // the newest day comes first.
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) {
            types[i] = lv.getAdapter().getItemViewType(i);
        }
        assertEquals("[0, 1, 1, 0, 1]", Arrays.toString(types));

        // Position 1 is the first photo under the newest heading. The viewer still gets index 0
        // with all three photos, newest first, so the index counts photos only and skips headings.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        ArrayList<IntruderEntity> photos = open.getParcelableArrayListExtra("entity");
        assertEquals(3, photos.size());
        assertEquals(0, open.getIntExtra("position", -1));
        assertEquals(newest.getFilePath(), photos.get(0).getFilePath());

        ShowIntruderImageActivity viewer = Robolectric.buildActivity(ShowIntruderImageActivity.class, open).setup().get();
        viewer.findViewById(R.id.iv_delete).performClick();
        // After the delete, the viewer reports RESULT_OK and stays open because two photos remain.
        // The photo's file is gone and only two rows are left in the table.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertFalse(viewer.isFinishing());               // two photos left to page through
        assertFalse(new File(newest.getFilePath()).exists());
        assertEquals(2, IntruderDBUtils.findAllIntruder(c).size());
    }
}
