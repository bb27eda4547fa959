/*
 * Checks the manager screen's APK tab from loading to deletion. The Media provider answers every
 * query with the paths that apk() wrote to a temporary folder, and both read the shared static
 * list apks, so it is cleared and filled at the start of the test. The activity is switched to its
 * third page and the test waits until the list is enabled before checking order and header. It
 * then deletes first one ticked file and then all files. waitFor alternates sleeping with running
 * main-looper tasks so that worker-thread results reach the views.
 */
package com.ixtavik.boost.cleaner.manager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.entity.MyFile;
import com.ixtavik.boost.cleaner.manager.activity.ManagerActivity;
import com.ixtavik.boost.cleaner.manager.fragment.ApkFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Static because Robolectric creates the provider instance itself, so the test has no other
     * way to pass it the paths.
     */
    static final List<String> apks = new ArrayList<>();

    /** MediaStore stand-in: every query lists the test's files. */
    public static class Media extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Selection, arguments and sort order are ignored, so any ordering the list shows comes
         * from the activity. MatrixCursor.addRow throws unless the projection has exactly two
         * columns, which are filled in the order path, then file name.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : apks) {
                cursor.addRow(new Object[]{path, new File(path).getName()});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Writes size zero bytes so that File.length matches the size the list sorts and sums by: 3000
     * + 2000 + 1000 gives the 6000 in the header. It also records the path for Media.query.
     */
    private static File apk(File dir, String name, int size) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[size]);
        apks.add(f.getPath());
        return f;
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper after each sleep.
     * The last assertTrue fails the test if the condition never became true.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void apkFilesAreListedAndTheTickedOnesDeleted() throws Exception {
        apks.clear();
        File big = apk(tmp.getRoot(), "big.apk", 3000);
        File copy = apk(tmp.newFolder("copy"), "big.apk", 2000);   // the same name, another file
        File small = apk(tmp.getRoot(), "small.apk", 1000);
        // Registers the provider under the "media" authority, which MediaStore URIs use, so the
        // activity's queries reach Media.
        Robolectric.buildContentProvider(Media.class).create("media");
        PhotoClearApplication.path = new ArrayList<>();

        ManagerActivity a = Robolectric.buildActivity(ManagerActivity.class).setup().visible().get();
        Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
        // The app-lock menu item shows on the first page. After the pager moves to page 2, the
        // idle() call lets the page-change handling run, and then the item is hidden.
        assertTrue(toolbar.getMenu().findItem(R.id.menu_applock_set).isVisible());
        ((ViewPager) a.findViewById(R.id.vp_group)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(toolbar.getMenu().findItem(R.id.menu_applock_set).isVisible());

        View tab = null;
        // Takes the view of the ApkFragment the pager has attached. tab stays null if none is
        // attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApkFragment) {
                tab = f.getView();
            }
        }
        final ListView list = (ListView) tab.findViewById(R.id.lv_show_apk);
        // The list being enabled is taken as the sign that the background scan has finished.
        waitFor(() -> list.isEnabled());
        List<MyFile> rows = ApkFragment.apkAdapter.getData();
        assertEquals(4, rows.size());                     // largest first, then the ad entry
        assertEquals(big.getPath(), rows.get(0).getFilePath());
        // Same name as the first file but a different path, so rows are told apart by path and
        // both appear.
        assertEquals(copy.getPath(), rows.get(1).getFilePath());
        assertEquals(small.getPath(), rows.get(2).getFilePath());
        assertEquals(1, rows.get(3).type);
        // no ad shows here: the header counts the files only
        assertEquals(a.getString(R.string.manager_clean_apk_header, "3", Formatter.formatFileSize(a, 6000)),
                ((TextView) tab.findViewById(R.id.tv_showas)).getText().toString());

        // A ListView creates no child views until it is measured and laid out. 720×1280 leaves
        // room for the header and all four rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(1).findViewById(R.id.cb_check).performClick();   // child 0 is the header
        tab.findViewById(R.id.bt_remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        // Only the ticked first row's file goes. The count falls from 4 to 3: two files plus the
        // trailing entry.
        waitFor(() -> !big.exists() && ApkFragment.apkAdapter.getCount() == 3);
        assertTrue(copy.exists());
        assertTrue(small.exists());
        assertEquals(View.GONE, tab.findViewById(R.id.iv_nomatcher).getVisibility());

        ((CheckBox) tab.findViewById(R.id.cb_check_apk_all)).performClick();
        // Select-all ticks the remaining files. After confirmation only the trailing entry is left
        // (count 1) and the empty-state image shows.
        tab.findViewById(R.id.bt_remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> !small.exists() && !copy.exists() && ApkFragment.apkAdapter.getCount() == 1);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_nomatcher).getVisibility());
    }
}
