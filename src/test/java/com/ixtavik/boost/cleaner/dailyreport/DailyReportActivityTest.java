package com.ixtavik.boost.cleaner.dailyreport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.TimeUntil;
import com.ixtavik.boost.cleaner.dailyreport.utils.PreferUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The report counts the day's new apps, photos and videos that are still there. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void countsWhatIsStillInstalledOrOnDisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"com.kept", "com.locked"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        com.ixtavik.boost.cleaner.applock.utils.PreferUtils.setLockApp(app, new String[]{"com.locked"});
        String photos = tmp.newFile("a.jpg") + ";" + tmp.newFile("b.jpg");
        String video = tmp.newFile("v.mp4").getPath();
        app.getSharedPreferences("daily_report", 0).edit()
                .putString("new_app_packages", "com.kept;com.locked;com.gone")
                .putString("new_photo_paths", photos + ";" + tmp.getRoot() + "/deleted.jpg")
                .putString("new_video_paths", video).commit();

        Activity a = Robolectric.buildActivity(DailyReportActivity.class).setup().get();
        for (int i = 0; i < 1000 && text(a, R.id.tv_report_videos).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("1 new apps", text(a, R.id.tv_report_apps));
        assertEquals("2 new photos", text(a, R.id.tv_report_photos));
        assertEquals("1 new videos", text(a, R.id.tv_report_videos));
        assertEquals(TimeUntil.getNowTimeToInteger(), PreferUtils.getLastShowDailyReportTime(app));
    }
}
