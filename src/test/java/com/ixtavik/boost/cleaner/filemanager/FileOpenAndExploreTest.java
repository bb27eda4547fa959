/*
 * Robolectric tests of opening files from the Download tab and of browsing in the explorer tab.
 * The first test points external storage at the Downloads folder's parent and waits for the rows.
 * It taps a PDF and a file of unknown extension, and checks the started intent and the toast. The
 * second test fills a temporary storage root with files, a hidden file and folders. It switches
 * the pager to the explorer page, finds its fragment, and follows the list and path through a
 * folder tap and two Back presses.
 */
package com.ixtavik.boost.cleaner.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.filemanager.fileexplore.FileViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileOpenAndExploreTest {
    /**
     * Gives the explorer test a fresh storage root that is deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Download tab, "open one": tapping a PDF row starts a view intent typed application/pdf on
    // the app's FileProvider URI; a file of unknown type only gets the toast.
    @Test
    public void downloadRowOpensATypedViewIntent() throws Exception {
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        download.mkdirs();
        // One storage, as on a device (Robolectric keeps public folders apart from it by default)
        ShadowEnvironment.setExternalStorageDirectory(download.getParentFile().toPath());
        new File(download, "b.pdf").createNewFile();
        // The .qqq extension has no known type, so tapping this file should start nothing.
        new File(download, "notes.qqq").createNewFile();
        FileManagerActivity a = Robolectric.buildActivity(FileManagerActivity.class).setup().visible().get();
        RecyclerView groups = (RecyclerView) a.findViewById(R.id.rlv_down);
        for (int i = 0; i < 1000 && groups.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView rows = (RecyclerView) groups.getChildAt(0).findViewById(R.id.rlv_down_child);

        row(rows, "b.pdf").performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The URI is made from the app's fileprovider authority, the root named "external" and the
        // path below the storage directory set above.
        assertEquals("content://com.ixtavik.boost.cleaner.fileprovider/external/Download/b.pdf",
                open.getData().toString());
        // Without the read grant, the viewer could not open the content URI.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        row(rows, "notes.qqq").performClick();
        // A null next activity shows the unknown file started no intent.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Unknown file cannot be opened", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches only the rows that are laid out and returns their ll_down view, which handles the
     * tap. If no row has that name it throws an AssertionError naming the file.
     */
    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = (TextView) rows.getChildAt(i).findViewById(R.id.tv_down_show_name);
            if (t != null && t.getText().toString().equals(name)) {
                return rows.getChildAt(i).findViewById(R.id.ll_down);
            }
        }
        throw new AssertionError(name);
    }

    // Explorer tab: folders first, hidden files left out; tapping a folder opens it; Back goes up
    // and, at the storage root, leaves the screen.
    @Test
    public void explorerOpensFoldersAndBackGoesUpToTheRoot() throws Exception {
        // Makes the temporary folder the storage root, so the explorer starts there and treats it
        // as the top.
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        tmp.newFile("b.txt");
        // A name starting with a dot, which the expected listing leaves out.
        tmp.newFile(".hidden");
        tmp.newFolder("Z");
        new File(tmp.newFolder("a"), "inner.txt").createNewFile();
        FileManagerActivity a = Robolectric.buildActivity(FileManagerActivity.class).setup().visible().get();
        ((ViewPager) a.findViewById(R.id.container)).setCurrentItem(2);
        // Runs the looper so the pager creates the explorer page's fragment and its view.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FileViewActivity) {
                tab = f.getView();
            }
        }
        ListView list = (ListView) tab.findViewById(R.id.lv_files);
        TextView path = (TextView) tab.findViewById(R.id.tv_file_path);
        // Folders come first with a trailing "/". "a" comes before "Z", so folders are sorted
        // ignoring case, since plain character order would put 'Z' (90) before 'a' (97).
        assertEquals("a/ Z/ b.txt ", items(list));

        // Position 0 is the folder "a".
        list.performItemClick(null, 0, 0);
        assertEquals("inner.txt ", items(list));
        assertEquals(new File(tmp.getRoot(), "a").getAbsolutePath(), path.getText().toString());

        // The first Back goes up to the root and leaves the screen open.
        a.onBackPressed();
        assertEquals("a/ Z/ b.txt ", items(list));
        assertFalse(a.isFinishing());
        // A second Back, at the storage root, finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * Each adapter item's text is followed by one space, so the expected strings end in a space.
     */
    private static String items(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(list.getAdapter().getItem(i)).append(' ');
        }
        return sb.toString();
    }
}
