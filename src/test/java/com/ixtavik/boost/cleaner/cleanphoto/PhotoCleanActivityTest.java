package com.ixtavik.boost.cleaner.cleanphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.cleanphoto.db.PhotoDao;
import com.ixtavik.boost.cleaner.cleanphoto.db.PhotoTableItem;
import com.ixtavik.boost.cleaner.controller.FinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class PhotoCleanActivityTest {

    /** MediaStore's images table: queried with the caller's selection, rows deleted by id. */
    public static class Media extends ContentProvider {
        /**
         * Public so the tests can insert rows and read what is left.
         */
        public SQLiteDatabase db;

        public boolean onCreate() {
            // create(null) opens an in-memory database. The columns are the ones this table's rows
            // fill and the activity queries.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table t (_id integer primary key, _data text, _display_name text,"
                    + " mime_type text, _size integer, datetaken integer, bucket_display_name text)");
            return true;
        }

        /**
         * Passes the caller's columns, selection and order straight to SQLite; the URI is not
         * consulted.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return db.query("t", columns, where, args, null, null, order);
        }

        public int delete(Uri uri, String where, String[] args) {
            // Deletes only by the id parsed from the URI; the where clause and its arguments are
            // ignored.
            return db.delete("t", "_id=" + ContentUris.parseId(uri), null);
        }

        /** A row's thumbnail: its file. */
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mime, Bundle opts) throws FileNotFoundException {
            // Looks the file path up by the URI's last segment and opens the whole file, with
            // unknown length, read-only. It expects the row to exist.
            Cursor c = db.rawQuery("select _data from t where _id=?", new String[]{uri.getLastPathSegment()});
            c.moveToFirst();
            return new AssetFileDescriptor(ParcelFileDescriptor.open(new File(c.getString(0)),
                    ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    // The similar-photo cleaner: a, b, c are alike (d is not); b and c come checked, the user
    // unchecks c, Remove, confirm: only b leaves MediaStore and the result screen gets its size.
    @Test
    public void deletesTheCheckedPhotosOfAGroup() throws Exception {
        // Registers the provider under the authority "media", the one MediaStore URIs use, so the
        // activity's queries and deletes reach it.
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        PhotoDao dao = new PhotoDao(RuntimeEnvironment.getApplication());
        // The fingerprints differ from f by 1 and by 2 bits, and ~f differs from f in all 64 bits.
        // So photos 1 to 3 form one group and photo 4 stays out.
        long f = 0x0F0F0F0F0F0F0F0FL;
        long[] fingers = {f, f ^ 1, f ^ 3, ~f};
        for (int i = 1; i <= 4; i++) {
            String path = "/sdcard/DCIM/" + i + ".jpg";
            // Each row stores id i, size i*1000 (so photo 2 is 2000 bytes) and datetaken 10-i,
            // which makes photo 1 the newest.
            media.db.execSQL("insert into t values (?, ?, ?, 'image/jpeg', ?, ?, 'DCIM')",
                    new Object[]{i, path, i + ".jpg", i * 1000, 10 - i});
            PhotoTableItem item = new PhotoTableItem();
            item.id = 100 + i;   // apart from SimilarPhotoTest's: BSC.db's helper is one per process
            item.URL = path;
            item.digst = fingers[i - 1];
            dao.add(item);
        }
        PhotoCleanActivity a = Robolectric.buildActivity(PhotoCleanActivity.class).setup().visible().get();
        ListView groups = (ListView) a.findViewById(R.id.rl_group_list);
        // The groups load off the main thread, so the test polls up to about 10 s until the list
        // has an adapter.
        for (int i = 0; i < 1000 && groups.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, groups.getAdapter().getCount());
        // A ListView creates its child rows only after measure and layout. 720x1280 gives the
        // single group row room to appear.
        groups.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 720, 1280);
        ViewGroup grid = (ViewGroup) groups.getChildAt(groups.getChildCount() - 1).findViewById(R.id.rl_item_show);
        assertEquals(3, grid.getChildCount());
        // Child 2 is c. Only b is left checked, so the button should read one photo and 2000
        // bytes.
        grid.getChildAt(2).findViewById(R.id.cb_check_photo).performClick();   // uncheck c
        Button remove = (Button) a.findViewById(R.id.bt_photo_remove);
        assertEquals(a.getString(R.string.photo_remove, "1", Formatter.formatFileSize(a, 2000)),
                remove.getText().toString());

        remove.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm_ph).performClick();
        // Deletion runs asynchronously, and the activity finishes when it is done. The test polls
        // up to about 10 s for that.
        for (int i = 0; i < 1000 && !a.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // group_concat joins the remaining ids. "1,3,4" means only b's row, id 2, was deleted.
        Cursor left = media.db.rawQuery("select group_concat(_id) from t", null);
        left.moveToFirst();
        assertEquals("1,3,4", left.getString(0));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Formatter.formatFileSize(a, 2000), next.getStringExtra("size"));
        assertEquals("photoclen", next.getStringExtra("flag"));
    }
}
