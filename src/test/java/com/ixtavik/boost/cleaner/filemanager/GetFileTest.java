/*
 * Registers an in-memory SQLite provider under authority "media", fills it with photo rows of a
 * path, size and date taken, and runs GetFile.getPhoto once per age bucket with that bucket's
 * cutoff strings. Each result is rendered as time limit, title and child count per group and
 * compared with the expected text. All times are relative to the moment the test runs.
 */
package com.ixtavik.boost.cleaner.filemanager;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ixtavik.boost.cleaner.filemanager.recent.entity.GroupFileorPhoto;
import com.ixtavik.boost.cleaner.filemanager.recent.utils.GetFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetFileTest {

    /** MediaStore's images table, queried with the caller's own selection. */
    public static class Media extends ContentProvider {
        /**
         * One in-memory database per provider instance, made in onCreate; create(null) keeps
         * nothing on disk.
         */
        SQLiteDatabase db;

        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Every row here leaves _display_name and mime_type null, since add fills only path,
            // size and date taken.
            db.execSQL("create table t (_id integer primary key, _data text, _display_name text,"
                    + " mime_type text, _size integer, datetaken integer)");
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The uri is ignored and the caller's selection, arguments and order go straight to
            // SQLite, so getPhoto's cutoffs are applied by the query itself.
            return db.query("t", columns, where, args, null, null, order);
        }

        public Uri insert(Uri uri, ContentValues values) {
            // The row goes to the single table whatever the uri, and the uri is handed back
            // unchanged.
            db.insert("t", null, values);
            return uri;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    // As the Recent tab does with FileManagerActivity's cutoffs: photos split by age bucket, then
    // by path into ScreenShot, Camera and DCIM groups of at most 9; empty DCIM files and other
    // folders are left out.
    @Test
    public void bucketsPhotosByAgeAndFolder() {
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        // Times are offsets from now, so each photo lands in the same bucket whenever the test
        // runs.
        long now = System.currentTimeMillis(), hour = 60 * 60 * 1000L, day = 24 * hour;
        // Ten minutes old, so it is newer than the one-hour cutoff given to bucket 0.
        add(media, "/sdcard/Pictures/Screenshots/s.png", 10, now - hour / 6);
        // Ten camera shots about two hours old, each one millisecond apart; the expected Camera
        // group holds only 9 of them, the group cap.
        for (int i = 0; i < 10; i++) {
            add(media, "/sdcard/DCIM/Camera/c" + i + ".jpg", 10, now - 2 * hour - i);
        }
        // Three two-day-old photos: only x.jpg should count, because empty.jpg has size 0 and
        // p.jpg is in no recognised folder, giving "DCIM 1" in bucket 2.
        add(media, "/sdcard/DCIM/x.jpg", 10, now - 2 * day);
        add(media, "/sdcard/DCIM/empty.jpg", 0, now - 2 * day);
        add(media, "/sdcard/Pictures/p.jpg", 10, now - 2 * day);
        // Thirty days old, so it is older than the seven-day cutoff and only bucket 3 picks it up.
        add(media, "/sdcard/DCIM/old.jpg", 10, now - 30 * day);
        // Cutoffs are strings because they travel as selection arguments. Buckets 0 and 3 get one
        // bound, and buckets 1 and 2 get an older and a newer bound.
        String h1 = "" + (now - hour), h24 = "" + (now - day), d7 = "" + (now - 7 * day);
        Context context = RuntimeEnvironment.getApplication();

        // Bucket 3 returns one DCIM photo, which must be old.jpg: x.jpg is newer than d7, and the
        // newer photos would raise the count if they were included.
        assertEquals("0 ScreenShot 1 ", describe(GetFile.getPhoto(context, 0, new String[]{h1})));
        assertEquals("1 Camera 9 ", describe(GetFile.getPhoto(context, 1, new String[]{h24, h1})));
        assertEquals("2 DCIM 1 ", describe(GetFile.getPhoto(context, 2, new String[]{d7, h24})));
        assertEquals("3 DCIM 1 ", describe(GetFile.getPhoto(context, 3, new String[]{d7})));
    }

    private static void add(Media media, String path, long size, long taken) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_size", size);
        values.put("datetaken", taken);
        // Inserts go straight through the provider object; the null uri does not matter since
        // insert ignores it.
        media.insert(null, values);
    }

    private static String describe(Iterable<GroupFileorPhoto> groups) {
        StringBuilder sb = new StringBuilder();
        for (GroupFileorPhoto g : groups) {
            // The first field printed matches the bucket index passed to getPhoto in every
            // expected string.
            sb.append(g.getTImeLimit()).append(' ').append(g.getTitle()).append(' ')
                    .append(g.getChildFileorPhoto().size()).append(' ');
        }
        return sb.toString();
    }
}
