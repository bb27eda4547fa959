/*
 * Runs IntruderDBUtils through saving, querying, updating, deleting and clearing against the
 * Robolectric application's database. Each step relies on the state the previous one left. Rows
 * come back newest first. The "today" query with 150 returns the two rows dated 200 and 300, out
 * of the rows dated 100, 200 and 300.
 */
package com.ixtavik.boost.cleaner.applock.db;

import android.content.Context;

import com.ixtavik.boost.cleaner.applock.entity.IntruderEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IntruderDBUtilsTest {

    private static IntruderEntity intruder(String pkg, long taken, String readFlag) {
        IntruderEntity e = new IntruderEntity();
        e.setIntruderPackageName(pkg);
        e.setFilePath("/sdcard/intruder/" + taken + ".jpg");
        e.setDateTaken(taken);
        e.setReadFlag(readFlag);
        return e;
    }

    @Test
    public void intrudersAreSavedFoundUpdatedAndDeleted() {
        Context c = RuntimeEnvironment.getApplication();
        assertTrue(IntruderDBUtils.noFindIntruder(c));
        IntruderDBUtils.saveIntruder(c, intruder("com.a", 100, "0"));
        IntruderDBUtils.saveIntruder(c, intruder("com.b", 300, "0"));
        IntruderDBUtils.saveIntruder(c, intruder("com.a", 200, "1"));

        List<IntruderEntity> all = IntruderDBUtils.findAllIntruder(c);
        assertEquals(3, all.size());
        assertEquals(300, all.get(0).getDateTaken());      // newest first
        assertEquals(2, IntruderDBUtils.findAllIntruderForToDay(c, 150).size());

        // For com.a, the row dated 100 has flag "0" and the row dated 200 has flag "1", so the "0"
        // lookup returns the row dated 100. Once its flag is updated to "1", no "0" row is left
        // and the lookup returns null.
        IntruderEntity unread = IntruderDBUtils.findIntruderByPackageNameAndReadFlag(c, "com.a", "0");
        assertEquals(100, unread.getDateTaken());
        unread.setReadFlag("1");
        IntruderDBUtils.updateIntruder(c, unread);
        assertNull(IntruderDBUtils.findIntruderByPackageNameAndReadFlag(c, "com.a", "0"));

        // Uses the row id read back from the database. After deleting it, the only com.a row left
        // is the one dated 200.
        IntruderDBUtils.deleteIntruderById(c, unread.getRowId());
        assertEquals(200, IntruderDBUtils.findIntruderByPackageName(c, "com.a").getDateTaken());
        IntruderDBUtils.clearIntruder(c);
        assertTrue(IntruderDBUtils.noFindIntruder(c));
    }
}
