/*
 * Exercises the app lock screens under Robolectric: saving a pattern drawn twice, locking an app
 * picked from the list, choosing the relock time, and the intruder flow from the find screen
 * through the photo viewer. Drawing goes through draw(), which turns dot digits into touch events
 * at cell centres. Results are read back from PreferUtils' stored values, IntruderDBUtils' records
 * and LockScreenService's static field, so two tests clear shared static or stored state before
 * they start.
 */
package com.ixtavik.boost.cleaner.applock;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.activity.AppLockSettingActivity;
import com.ixtavik.boost.cleaner.applock.activity.PassWordActivity;
import com.ixtavik.boost.cleaner.applock.activity.intruder.ShowIntruderImageActivity;
import com.ixtavik.boost.cleaner.applock.activity.photo.FindIntrudersActivity;
import com.ixtavik.boost.cleaner.applock.db.IntruderDBUtils;
import com.ixtavik.boost.cleaner.applock.entity.IntruderEntity;
import com.ixtavik.boost.cleaner.applock.fragment.AppsFragment;
import com.ixtavik.boost.cleaner.applock.service.LockScreenService;
import com.ixtavik.boost.cleaner.applock.utils.PreferUtils;
import com.ixtavik.boost.cleaner.manager.activity.ManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Draws through the pad's dots, named '1' (top left) to '9'. */
    private static void draw(View pad, String dots) {
        // The pad is taken as three equal columns of its width, and rows use the same cell size.
        float cell = pad.getWidth() / 3f;
        for (int i = 0; i < dots.length(); i++) {
            // Dot '6' gives d = 5: column 5 % 3 = 2 and row 5 / 3 = 1, so the touch lands at (2.5
            // * cell, 1.5 * cell).
            int d = dots.charAt(i) - '1';
            pad.onTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (d % 3 + .5f) * cell, (d / 3 + .5f) * cell, 0));
        }
        // Lifting the finger ends the gesture and makes the pad report the dots.
        pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void patternDrawnTwiceIsSaved() {
        // visible() lays the pad out, so draw() gets a non-zero width.
        PassWordActivity a = Robolectric.buildActivity(PassWordActivity.class).setup().visible().get();
        draw(a.findViewById(R.id.mlv), "1236");
        assertEquals(a.getString(R.string.confirm_pattern), ((TextView) a.findViewById(R.id.tv_set_pattern)).getText());
        // After the first drawing nothing is stored yet; the screen asks for the pattern again.
        assertEquals("", PreferUtils.getPatternPassword(a));
        draw(a.findViewById(R.id.mlv), "1236");
        // The same pattern drawn a second time is stored and the screen finishes.
        assertEquals("1236", PreferUtils.getPatternPassword(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void checkingAnAppInTheListLocksIt() throws Exception {
        // A pattern is stored first, so the app list is used with a pattern already set.
        PreferUtils.setPatternPassword(app, "1236");
        // Grants this app the usage-stats app op for its own uid.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.whatsapp";
        ri.activityInfo.name = "com.whatsapp.Main";
        ri.activityInfo.nonLocalizedLabel = "WhatsApp";
        // Makes the launcher query return one app, WhatsApp.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        // The adapter is static, so it is cleared to make the wait below see this run's adapter.
        AppsFragment.mAppListAdapter = null;

        ManagerActivity a = Robolectric.buildActivity(ManagerActivity.class).setup().visible().get();
        // Up to 100 passes of 50 ms real time each, idling the main looper between them, until the
        // fragment has built its adapter.
        for (int i = 0; i < 100 && AppsFragment.mAppListAdapter == null; i++) {
            Thread.sleep(50);
            shadowOf(app.getMainLooper()).idle();
        }
        RecyclerView rv = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppsFragment) {
                rv = (RecyclerView) f.getView().findViewById(R.id.rv);
            }
        }
        shadowOf(app.getMainLooper()).idle();
        // Position 0 is the heading, so the one app sits at position 1.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;   // under the "advanced" heading
        assertEquals("WhatsApp", ((TextView) row.findViewById(R.id.app_label)).getText().toString());
        row.performClick();
        // Clicking the row stores the package as locked.
        assertEquals("com.whatsapp", PreferUtils.getLockApp(app));
    }

    @Test
    public void relockTimeChosenInTheSettingsIsSaved() {
        AppLockSettingActivity a = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
        a.findViewById(R.id.rl_after_three_minutes).performClick();
        // The three-minute row stores 3 and checks its radio button, leaving every-time unchecked.
        assertEquals(3, PreferUtils.getReLockTime(a));
        assertTrue(((Checkable) a.findViewById(R.id.rb_after_three_minutes)).isChecked());
        assertTrue(!((Checkable) a.findViewById(R.id.rb_every_time)).isChecked());
    }

    @Test
    public void intruderFoundAfterUnlockIsShownAndDeletedFromTheViewer() throws Exception {
        // Clears earlier records so noFindIntruder at the end reflects this test alone.
        IntruderDBUtils.clearIntruder(app);
        File photo = new File(app.getFilesDir(), "com.chat_1.png");
        // An empty file is enough for the record's path.
        assertTrue(photo.createNewFile());
        IntruderEntity e = new IntruderEntity();
        e.setIntruderPackageName("com.chat");
        e.setFilePath(photo.getPath());
        e.setReadFlag("unread");
        // Saved unread, so the find screen has an unread record to act on.
        IntruderDBUtils.saveIntruder(app, e);

        FindIntrudersActivity find = Robolectric.buildActivity(FindIntrudersActivity.class,
                new Intent(app, FindIntrudersActivity.class).putExtra("entity", e)).setup().get();
        // Opening the find screen with the entity leaves no unread record for the package.
        assertNull(IntruderDBUtils.findIntruderByPackageNameAndReadFlag(app, "com.chat", "unread"));
        find.findViewById(R.id.ll_intruder).performClick();
        Intent open = shadowOf(find).getNextStartedActivity();
        // The viewer is built from the exact intent the find screen started.
        ShowIntruderImageActivity viewer = Robolectric.buildActivity(ShowIntruderImageActivity.class, open).setup().get();
        viewer.findViewById(R.id.iv_delete).performClick();
        assertTrue(viewer.isFinishing());
        // Hands the viewer's result back to the find screen, which then finishes as well.
        shadowOf(find).receiveResult(open, shadowOf(viewer).getResultCode(), null);
        assertTrue(find.isFinishing());
        // Deleting from the viewer removed the record.
        assertTrue(IntruderDBUtils.noFindIntruder(app));
        // a second later the service is back on and leaves the just unlocked app alone
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of looper time the service has recorded com.chat as its last package and
        // is enabled again.
        assertEquals("com.chat", LockScreenService.mLastPackageName);
        assertTrue(PreferUtils.getServiceEnabled(app));
    }
}
