/*
 * Robolectric tests of the daily report screen and of how its lists of new apps, photos and videos
 * get filled. The first test writes the "daily_report" preferences directly, as semicolon-joined
 * package names and file paths that include entries no longer installed or on disk. It then polls
 * the main looper until the report's text views are filled. The second test fills the lists the
 * way the app does, through a stub MediaStore provider, the monitor service's content observers
 * and the package receiver. It then checks that showing the report empties the photo and video
 * lists.
 */
package com.ixtavik.boost.cleaner.dailyreport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.TimeUntil;
import com.ixtavik.boost.cleaner.cleanphoto.PhotoCleanActivityTest;
import com.ixtavik.boost.cleaner.dailyreport.utils.PreferUtils;
import com.ixtavik.boost.cleaner.lockscreen.net.ShareUrl;
import com.ixtavik.boost.cleaner.receiver.PackageAddRemoveReceiver;
import com.ixtavik.boost.cleaner.service.LightDetectService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The report counts the day's new apps, photos and videos that are still there. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportActivityTest {
    /**
     * Each test gets real files that the report's existence checks can find, and the folder is
     * removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void countsWhatIsStillInstalledOrOnDisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only com.kept and com.locked are installed, so com.gone in the stored list stands for an
        // app that was removed again.
        for (String name : new String[]{"com.kept", "com.locked"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Of the three stored packages, one is not installed and one is locked, which leaves the
        // expected "1 new apps".
        com.ixtavik.boost.cleaner.applock.utils.PreferUtils.setLockApp(app, new String[]{"com.locked"});
        // TemporaryFolder.newFile creates the file, and joining a File into a String uses its
        // path.
        String photos = tmp.newFile("a.jpg") + ";" + tmp.newFile("b.jpg");
        String video = tmp.newFile("v.mp4").getPath();
        // commit writes synchronously, so the values are stored before the activity reads them.
        // deleted.jpg is never created, so two of the three photo paths still exist.
        app.getSharedPreferences("daily_report", 0).edit()
                .putString("new_app_packages", "com.kept;com.locked;com.gone")
                .putString("new_photo_paths", photos + ";" + tmp.getRoot() + "/deleted.jpg")
                .putString("new_video_paths", video).commit();

        Activity a = Robolectric.buildActivity(DailyReportActivity.class).setup().get();
        // Polls every 10 ms, up to 1000 times (about 10 s), until the video count appears. The
        // other two counts are then expected to be set as well.
        for (int i = 0; i < 1000 && text(a, R.id.tv_report_videos).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("1 new apps", text(a, R.id.tv_report_apps));
        assertEquals("2 new photos", text(a, R.id.tv_report_photos));
        assertEquals("1 new videos", text(a, R.id.tv_report_videos));
        // Showing the report stores today's date, in the same integer form TimeUntil produces, as
        // the last time it was shown.
        assertEquals(TimeUntil.getNowTimeToInteger(), PreferUtils.getLastShowDailyReportTime(app));
    }

    /** MediaStore: the images table and a videos table beside it. */
    public static class Media extends PhotoCleanActivityTest.Media {
        /**
         * Builds on the parent's images table `t` in `db` and adds a video table with the same
         * columns.
         */
        public boolean onCreate() {
            super.onCreate();
            db.execSQL("create table video (_id integer primary key, _data text, _size integer, datetaken integer)");
            return true;
        }

        private static String table(Uri uri) {
            // Any URI whose path contains "video" goes to the video table, and every other URI
            // goes to the images table.
            return uri.getPath().contains("video") ? "video" : "t";
        }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Selection, arguments and sort order are passed through unchanged, with no grouping
            // or having clause.
            return db.query(table(uri), columns, where, args, null, null, order);
        }

        void add(Uri uri, File file, long taken) {
            // Each row gets a fixed size of 100 and the given datetaken. notifyChange then fires
            // every ContentObserver registered on that URI.
            db.execSQL("insert into " + table(uri) + " (_data, _size, datetaken) values (?, 100, ?)",
                    new Object[]{file.getPath(), taken});
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    // Where the app hears of them: an install (not an update) and the monitor's media observers.
    // A photo and a video from before the monitor started are not new. Shown once, the lists
    // start afresh.
    @Test
    public void recordsNewAppsPhotosAndVideosUntilTheReportIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the address that the monitor fetches at a local one, so the test does not reach
        // the real service.
        ShareUrl.PICTURE_URL = "http://localhost:1/theme_list.json";   // the monitor fetches it
        // Registers the stub under the "media" authority, the one MediaStore URIs use, so the
        // app's queries reach it.
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        // Rows with datetaken 1000 exist before the monitor is created. The expected count of 1
        // shows they are not taken as new.
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, tmp.newFile("old.jpg"), 1000);
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, tmp.newFile("old.mp4"), 1000);
        LightDetectService monitor = Robolectric.buildService(LightDetectService.class).create().get();

        PackageInfo info = new PackageInfo();
        info.packageName = "com.fresh";
        shadowOf(app.getPackageManager()).installPackage(info);
        PackageAddRemoveReceiver packages = new PackageAddRemoveReceiver();
        // A plain ACTION_PACKAGE_ADDED without EXTRA_REPLACING counts as a fresh install of
        // com.fresh.
        packages.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.fresh")));
        // With EXTRA_REPLACING set this is an update of the app itself, and it must not be added
        // to the new-apps list.
        packages.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName()))
                .putExtra(Intent.EXTRA_REPLACING, true));
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, tmp.newFile("new.jpg"), 2000);
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, tmp.newFile("new.mp4"), 2000);
        // Runs the observer callbacks that the notifyChange calls queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        monitor.onDestroy();

        Activity a = Robolectric.buildActivity(DailyReportActivity.class).setup().get();
        // The new-app list being emptied is the sign that the report was shown and the lists
        // started afresh.
        for (int i = 0; i < 1000 && PreferUtils.getNewAppPackageArray(app).length > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1 new apps", text(a, R.id.tv_report_apps));
        assertEquals("1 new photos", text(a, R.id.tv_report_photos));
        assertEquals("1 new videos", text(a, R.id.tv_report_videos));
        assertEquals(0, PreferUtils.getNewPhotoPathsArray(app).length + PreferUtils.getNewVideoPathsArray(app).length);
    }
}
