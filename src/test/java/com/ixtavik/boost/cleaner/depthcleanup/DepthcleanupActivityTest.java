/*
 * Robolectric test of the deep cleanup screen. A stub images provider answers every query with the
 * same eight rows, and six packages with set cache and data sizes are added to the package
 * manager. The test opens the activity with a "size" extra and polls until both the photo grid and
 * the app list have adapters. It then checks counts, totals and ordering, and that the photo card
 * starts PhotoCleanActivity.
 */
package com.ixtavik.boost.cleaner.depthcleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.text.Html;
import android.text.format.Formatter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.entity.Appli;
import com.ixtavik.boost.cleaner.cleanphoto.PhotoCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DepthcleanupActivityTest {

    /** MediaStore's images: 7 photos of 1..7 KB, newest first, and one empty file. */
    public static class Media extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // MatrixCursor takes whatever projection is asked for. addRow throws
            // IllegalArgumentException unless the query asks for exactly six columns, because each
            // row here has six values in a fixed order.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; i <= 7; i++) {
                // Rows 0..7 have sizes of 0, 1000 … 7000 bytes, and a last value of 100 − i. Row 0
                // is the empty file. The seven non-empty files add up to 1000 + … + 7000 = 28000
                // bytes, the expected photo size.
                cursor.addRow(new Object[]{i, "/sdcard/DCIM/" + i + ".jpg", i + ".jpg", "image/jpeg", i * 1000, 100 - i});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    // The deep cleanup screen: up to six photos with the size of all of them; the four biggest
    // non-system apps with "N apps use size" over all of them; the photo card opens the photo
    // cleaner. (The RAM dial reads /proc/meminfo, the host's here, so it is not asserted.)
    @Test
    public void showsPhotosAndBiggestAppsAndOpensThePhotoCleaner() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        for (int i = 1; i <= 6; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.app" + i;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            // Package 6 is marked as a system app, so only com.app1..com.app5 count.
            info.applicationInfo.flags = i == 6 ? ApplicationInfo.FLAG_SYSTEM : 0;
            PackageStats stats = new PackageStats(info.packageName);
            // App i has a cache of i MB and 1 MB of data, so (i + 1) MB in all. Apps 1..5 give 2 +
            // 3 + 4 + 5 + 6 = 20 MB, the figure expected with "5" apps.
            stats.cacheSize = i << 20;
            stats.dataSize = 1 << 20;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
        }
        // The "size" extra comes back as the start of the junk message.
        DepthcleanupActivity a = Robolectric.buildActivity(DepthcleanupActivity.class,
                new Intent().putExtra("size", "1.20")).setup().visible().get();
        AdapterView<?> apps = (AdapterView<?>) a.findViewById(R.id.mlv_showapp);
        AdapterView<?> photos = (AdapterView<?>) a.findViewById(R.id.mgv_show_photo);
        // Polls up to 1000 times, every 10 ms, because both adapters are set only after the looper
        // runs.
        for (int i = 0; i < 1000 && (apps.getAdapter() == null || photos.getAdapter() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Six of the seven non-empty photos are shown, while the size covers all seven.
        assertEquals(6, photos.getAdapter().getCount());
        assertEquals(Formatter.formatFileSize(a, 28000), text(a, R.id.tv_photo_size));
        assertEquals(4, apps.getAdapter().getCount());
        assertEquals(4, ((AdapterView<?>) a.findViewById(R.id.mgv_show_icon)).getAdapter().getCount());
        // com.app5 comes first because at 6 MB it is the biggest non-system app.
        assertEquals("com.app5", ((Appli) apps.getAdapter().getItem(0)).packName);
        assertEquals(Html.fromHtml(a.getString(R.string.adavanced_uninstall_app_msg_format, "5",
                Formatter.formatFileSize(a, 20 << 20))).toString(), text(a, R.id.tv_show_unapp));
        assertTrue(text(a, R.id.tv_show_junkmsg).startsWith("1.20"));

        // Only the next started activity is checked, and nothing is asserted about its extras.
        a.findViewById(R.id.cd_photo).performClick();
        assertEquals(PhotoCleanActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(DepthcleanupActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
