/*
 * Builds a temporary folder of files with set modification times, runs
 * GetAllFileUtils.getGroupVector over its root and checks the grouping, order and type codes
 * through a one-line rendering of each group. The file helper creates parent folders and stamps
 * each time, and describe flattens a group into "title: name=type ..." with "ad" standing for a
 * child that has no file.
 */
package com.ixtavik.boost.cleaner.filemanager;

import static org.junit.Assert.assertEquals;

import com.ixtavik.boost.cleaner.filemanager.download.entitiy.ChildTypeFile;
import com.ixtavik.boost.cleaner.filemanager.download.entitiy.GroupTypeFile;
import com.ixtavik.boost.cleaner.filemanager.download.utils.GetAllFileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Calendar;
import java.util.Vector;

public class GetAllFileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // As the Download tab does: every file under the folder, nested ones too, except hidden ones,
    // typed by extension (FileTypeConfig codes); today's files newest first with the ad slot after
    // the third, then the earlier days' files newest first.
    @Test
    public void groupsFilesByDayNewestFirstWithTheirTypes() throws Exception {
        // Today's local midnight, with milliseconds left as they are. The today files sit one to
        // five seconds after it, so they fall on today whatever the clock reads.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long today = day.getTimeInMillis();
        long dayMs = 24 * 60 * 60 * 1000L;
        file("a.mp3", today + 1000);
        file("sub/b.pdf", today + 2000);
        file("c.apk", today + 3000);
        file("d.docx", today + 4000);
        // The leading dot makes this file hidden, so the expected output leaves it out although it
        // is the newest.
        file(".hidden.txt", today + 5000);
        // Both earlier files share the second group, with old.zip (two days back) listed before
        // older.txt (five days back).
        file("older.txt", today - 5 * dayMs);
        file("old.zip", today - 2 * dayMs);

        Vector<GroupTypeFile> groups = new GetAllFileUtils().getGroupVector(tmp.getRoot());

        assertEquals(2, groups.size());
        // The four visible today files run newest first, +4000 down to +1000 ms, and the ad slot
        // comes after the third of them.
        assertEquals("1: d.docx=5 c.apk=8 b.pdf=6 ad a.mp3=0 ", describe(groups.get(0)));
        assertEquals("2: old.zip=7 older.txt=4 ", describe(groups.get(1)));
    }

    private void file(String name, long time) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // The nested name needs sub/ to exist before createNewFile; for top-level names the root
        // already exists.
        f.getParentFile().mkdirs();
        f.createNewFile();
        f.setLastModified(time);
    }

    private static String describe(GroupTypeFile group) {
        StringBuilder sb = new StringBuilder(group.getTitle() + ": ");
        for (ChildTypeFile f : group.getChildTypeFiles()) {
            // A child without a file is the ad slot, so it is printed as "ad" instead of a name
            // and type.
            sb.append(f.getFile() == null ? "ad" : f.getFileName() + "=" + f.getType()).append(' ');
        }
        return sb.toString();
    }
}
