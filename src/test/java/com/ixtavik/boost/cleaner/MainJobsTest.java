/*
 * Drives the app's main jobs end to end under Robolectric, one test per job: screens are built
 * through their lifecycle, clicked, and checked through their views, the activities and services
 * they start, stored preferences and shadowed system services. waitFor bridges to the app's own
 * threads and timers by polling while it advances the paused main looper. started() drains the
 * queue of started activities, so a test calls it once before an action to clear earlier starts.
 * Where a scan reads data Robolectric can't supply, the test writes the result into the screen's
 * field by reflection and then calls the step that follows the scan.
 */
package com.ixtavik.boost.cleaner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.applock.service.LockScreenService;
import com.ixtavik.boost.cleaner.clean.activity.BoostActivityNew;
import com.ixtavik.boost.cleaner.clean.activity.CleanActivityNew;
import com.ixtavik.boost.cleaner.clean.activity.JunkActivityNew;
import com.ixtavik.boost.cleaner.clean.FileUtils;
import com.ixtavik.boost.cleaner.clean.entity.ProcessInfo;
import com.ixtavik.boost.cleaner.cleanphoto.service.MyIntentService;
import com.ixtavik.boost.cleaner.controller.DeleteAppActivity;
import com.ixtavik.boost.cleaner.controller.FinishActivity;
import com.ixtavik.boost.cleaner.controller.MemoryAlertActivity;
import com.ixtavik.boost.cleaner.controller.StorageAlertActivity;
import com.ixtavik.boost.cleaner.cpucool.service.CpuTemperatureService;
import com.ixtavik.boost.cleaner.dailyreport.service.AlarmService;
import com.ixtavik.boost.cleaner.lockscreen.net.ShareUrl;
import com.ixtavik.boost.cleaner.deviceinfo.DeviceInfoActivity;
import com.ixtavik.boost.cleaner.gameboost.service.GameBoostService;
import com.ixtavik.boost.cleaner.manager.activity.ManagerActivity;
import com.ixtavik.boost.cleaner.manager.activity.UnInstallActivity;
import com.ixtavik.boost.cleaner.manager.fragment.AppFragment;
import com.ixtavik.boost.cleaner.notificationmanager.service.NotificationManagerService;
import com.ixtavik.boost.cleaner.receiver.MemNotifiClickReceiver;
import com.ixtavik.boost.cleaner.receiver.PackageAddRemoveReceiver;
import com.ixtavik.boost.cleaner.service.LightDetectService;
import com.ixtavik.boost.cleaner.shortcut.ShortCutActivity;
import com.ixtavik.boost.cleaner.view.circleprogress.ArcProgress;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per job of the start and the main screens (notes A §1, J1-J8). */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * A fresh folder for each test, deleted afterwards; J4 uses it as external storage.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The application Robolectric built from the manifest; its onCreate has already run when a
     * test starts, which is what J1 inspects.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void themeListOnThisMachine() {
        // The field is static, so setting it before each test keeps every run's theme list fetch
        // on the local host and off the network.
        ShareUrl.PICTURE_URL = "http://localhost:1/theme_list.json";   // the monitor fetches it
    }

    // Up to about 10 s of real time for the scan threads and timers, so a slow machine passes too.
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Each pass sleeps 10 ms of real time for background threads, then lets the main looper
        // run what is due in the next 100 ms, so delayed messages posted to the main thread fire;
        // 1000 passes also move the looper about 100 s.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so a condition still false after the last pass fails
        // the test here, at the wait, rather than at a later assertion.
        assertTrue(done.call());
    }

    private List<String> started() {
        List<String> names = new ArrayList<>();
        // Pops every recorded activity start, oldest first, until the queue is empty; calling it
        // and ignoring the result clears earlier starts.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ProcessInfo process(String name, boolean checked) {
        ProcessInfo p = new ProcessInfo();
        p.setPackName(name);
        p.setAppName(name);
        // 1 << 20 bytes is 1 MiB, so freed totals in J3 and J6 come out in whole MiB.
        p.setMemSize(1 << 20);
        p.setChecked(checked);
        return p;
    }

    // J1: the manifest's application starts the app's services and stores the install day and version.
    @Test
    public void appStartStartsTheServicesAndStoresInstallDayAndVersion() {
        List<String> services = new ArrayList<>();
        // Drains the services the application started in its onCreate; their order is not checked,
        // only that each of the seven classes below is among them.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(i.getComponent().getClassName());
        }
        for (Class<?> c : new Class<?>[]{LightDetectService.class, NotificationManagerService.class,
                AlarmService.class, MyIntentService.class, CpuTemperatureService.class,
                LockScreenService.class, GameBoostService.class}) {
            assertTrue(c.getName(), services.contains(c.getName()));
        }
        // The stored install day is compared with today's value in the same integer form TimeUntil
        // produces.
        assertEquals(TimeUntil.getNowTimeToInteger(), ShardUtils.getFirstInstallTime(app));
        assertEquals(1, ShardUtils.getVersionCode(app));
        // The pinned shortcuts Robolectric's shortcut manager recorded; exactly one must be there,
        // pointing at ShortCutActivity.
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());   // the one-tap boost shortcut, pinned on Android 8+
        assertEquals(ShortCutActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }

    // J2: the launcher shows used/total storage on its arc; the memory arc opens boost, a drawer
    // item opens its screen once the drawer has closed.
    @Test
    public void mainScreenShowsStorageAndOpensBoostAndDrawerScreens() throws Exception {
        // Robolectric's StatFs blocks are 4096 bytes: 1000 total and 250 available give 4,096,000
        // bytes total and 3,072,000 used, shown as 2.93M/3.91M, and 750 of 1000 used gives the 75
        // the arc must reach.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        CleanActivityNew a = Robolectric.buildActivity(CleanActivityNew.class).setup().get();
        assertEquals("2.93M/3.91M", text(a, R.id.tv_show_junk_new));
        final ArcProgress arc = (ArcProgress) a.findViewById(R.id.ap_Junk);
        // Waited for rather than read at once, since the arc's progress may be set after setup
        // returns.
        waitFor(() -> arc.getProgress() == 75);

        // Clears the starts made during setup so the next call sees only the click's.
        started();
        a.findViewById(R.id.ap_boost).performClick();
        assertEquals(Arrays.asList(BoostActivityNew.class.getName()), started());

        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open at once when the menu action runs.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_device, 0);
        // Nothing starts while the drawer is still open: the screen holds the navigation until the
        // drawer has closed.
        assertEquals(0, started().size());
        drawer.closeDrawer(GravityCompat.START, false);
        assertEquals(Arrays.asList(DeviceInfoActivity.class.getName()), started());
    }

    // J3: boost kills only the checked processes and shows what was freed; a visit within five
    // minutes skips the scan. The process list can't be fed under Robolectric (it reads /proc), so
    // it is put where the scan leaves it.
    @Test
    public void boostKillsTheCheckedProcessesAndSkipsTheScanWithinFiveMinutes() throws Exception {
        final BoostActivityNew a = Robolectric.buildActivity(BoostActivityNew.class).setup().get();
        // The adapter appears once the screen's own scan has finished; the field is set only after
        // that, so the scan's result can't overwrite the injected list.
        waitFor(() -> ((ListView) a.findViewById(R.id.lv_process)).getAdapter() != null);
        List<ProcessInfo> infos = Arrays.asList(process("com.a", true), process("com.b", false));
        // Two entries of 1 MiB each, and only com.a is checked.
        ReflectionHelpers.setField(a, "infos", infos);
        // Recomputes the freeable size from the injected list, as the screen would after its scan.
        a.initFreeableSize();
        a.findViewById(R.id.tv_clean_up).performClick();
        // Robolectric records the last package passed to killBackgroundProcesses, so com.a here
        // means it was killed and com.b was not killed after it.
        assertEquals("com.a", shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
        // The static list of killed entries must hold the checked entry and nothing else.
        assertEquals(infos.subList(0, 1), BoostActivityNew.killedProcessInfos);
        // The expected text for 1 MiB freed, formatted by the same Formatter call the text is
        // compared against.
        String freed = a.getString(R.string.clean_memory_success_clean_new, Formatter.formatFileSize(a, 1 << 20));
        // Waited for because the size text reaches its final value later than the click.
        waitFor(() -> text(a, R.id.tv_boost_size).equals(freed));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_boost_finish).getVisibility());

        // A second screen built right after the first clean, well inside five minutes: its clean
        // section is hidden and it shows the phone_boost_second_in text instead of scanning.
        BoostActivityNew b = Robolectric.buildActivity(BoostActivityNew.class).setup().get();
        assertEquals(View.GONE, b.findViewById(R.id.rl_clean).getVisibility());
        assertEquals(b.getString(R.string.phone_boost_second_in), text(b, R.id.tv_boost_size));
    }

    // J4: junk made under external storage is found and removed, other files stay, and the size
    // is added to the day's junk total.
    @Test
    public void junkCleanRemovesTheFoundJunkAndAddsToTheDaysTotal() throws Exception {
        // 3000 bytes under app/cache in the temporary folder, the file the clean must find;
        // newFolder creates both levels.
        final File junk = new File(tmp.newFolder("app", "cache"), "x.dat");
        Files.write(junk.toPath(), new byte[3000]);
        // 500 bytes in a folder the clean must leave alone.
        File keep = new File(tmp.newFolder("keep"), "photo.jpg");
        Files.write(keep.toPath(), new byte[500]);
        // Points external storage at the temporary folder, so the scan walks these two files.
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        PhotoClearApplication pca = PhotoClearApplication.getApplication();
        // Stamping the time as now keeps the 1000 bytes saved next as today's figure.
        pca.setJunkSizeLastTime(System.currentTimeMillis());
        pca.saveJunkFileSize(1000);                         // an earlier clean today

        final JunkActivityNew a = Robolectric.buildActivity(JunkActivityNew.class).setup().get();
        // The clean button becomes visible once the scan has finished.
        waitFor(() -> a.findViewById(R.id.btn_junk_clean).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.btn_junk_clean).performClick();
        // Waits for both the deletion and the finish panel, since neither is done when the click
        // returns.
        waitFor(() -> !junk.exists() && a.findViewById(R.id.fl_junk_finish).getVisibility() == View.VISIBLE);
        assertTrue(keep.exists());
        // 3000 bytes is 2.93K at 1024 bytes per K.
        assertEquals(a.getString(R.string.junk_clean_comp, "2.93K"), text(a, R.id.tv_junk_size));
        // 1000 from the earlier clean plus the 3000 just removed.
        assertEquals(4000, pca.getJunkFileSize());
        // A delta of 0 demands the exact float 2.93f, so formatFileLength must round 3000 / 1024 =
        // 2.9296 to two places.
        assertEquals(2.93f, FileUtils.formatFileLength(3000), 0f);  // where the countdown starts
    }

    // J5: the result screen shows the size from the extras; Back after an uninstall goes to the
    // app manager.
    @Test
    public void finishShowsTheCleanedSizeAndUninstallBackOpensTheManager() {
        // The size extra is a string and appears in the text as given, with no formatting.
        FinishActivity a = Robolectric.buildActivity(FinishActivity.class,
                new Intent().putExtra("flag", "noti").putExtra("size", "5")).setup().get();
        assertEquals(a.getString(R.string.finish_cleaned, "5"), text(a, R.id.tv_photo_size));

        FinishActivity u = Robolectric.buildActivity(FinishActivity.class,
                new Intent().putExtra("flag", "UNINSTALL")).setup().get();
        // Clears the starts made while setting up both screens.
        started();
        // With the UNINSTALL flag, Back starts ManagerActivity and finishes this screen.
        u.onBackPressed();
        assertEquals(Arrays.asList(ManagerActivity.class.getName()), started());
        assertTrue(u.isFinishing());
    }

    // J6: the one-tap boost scans once its icon has come in and shows its card; it stops every
    // scanned process and says how many and how much. As in J3 the list is put where the scan
    // leaves it.
    @Test
    public void shortcutStopsTheProcessesAndShowsTheCard() throws Exception {
        final ShortCutActivity a = Robolectric.buildActivity(ShortCutActivity.class).setup().get();
        // Waiting for the card means the screen's own scan is done, so the list injected next is
        // not replaced.
        waitFor(() -> a.findViewById(R.id.cd_short_dialog).getVisibility() == View.VISIBLE);
        // Both entries are checked, 1 MiB each.
        ReflectionHelpers.setField(a, "infos", Arrays.asList(process("com.a", true), process("com.b", true)));
        a.initFreeableSize();
        a.killSelected();
        // Two processes of 1 MiB are 2 << 20 bytes, 2 MiB, formatted the same way as the expected
        // text.
        assertEquals("2 processes stopped, " + Formatter.formatFileSize(a, 2 << 20) + " freed",
                text(a, R.id.tv_show_shortmsg));
        // com.b is the last package passed to killBackgroundProcesses, so both entries were killed
        // in list order.
        assertEquals("com.b", shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
        // The static total holds bytes: the same 2 << 20.
        assertEquals(2 << 20, ShortCutActivity.killtotalsize);
    }

    // J7: the monitor posts its persistent notification and, with storage low, opens the storage
    // alert on screen-on.
    @Test
    public void monitorPostsItsNotificationAndAlertsLowStorageOnScreenOn() throws Exception {
        // 10 available blocks of 1000 leave 1% of the data partition free, low enough for the
        // alert.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 10, 10);
        LightDetectService s = Robolectric.buildService(LightDetectService.class).create().startCommand(0, 0).get();
        final NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The service posts its notification from its own timer, so the test polls for id 1100.
        waitFor(() -> shadowOf(nm).getNotification(1100) != null);
        ((Timer) ReflectionHelpers.getField(s, "mWidgetTimerSecond")).cancel();
        // Cancelling the service's per-second timer first keeps it from running through the rest
        // of the test; FLAG_NO_CLEAR means the notification can't be swiped away.
        assertTrue((shadowOf(nm).getNotification(1100).flags & Notification.FLAG_NO_CLEAR) != 0);

        started();
        // ACTION_SCREEN_ON goes to the receiver the service registered; idling the main looper
        // delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started().contains(StorageAlertActivity.class.getName()));
        // The first dialog is counted, so after two, later alerts become notifications.
        assertEquals(1, ShardUtils.getDialogStorageCount(app));
    }

    // J7: after the first two dialogs alerts are notifications, until a day without one brings the
    // dialog back.
    @Test
    public void lowStorageAlertIsADialogAgainAfterADay() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 10, 10);
        // Two dialogs already shown, the last one 25 hours ago, more than the day after which the
        // dialog returns.
        ShardUtils.setDialogStorageCount(app, 2);
        // 25 * 3600 * 1000L = 90,000,000 ms; the long literal keeps the arithmetic in long.
        ShardUtils.setDialogStorageTime(app, System.currentTimeMillis() - 25 * 3600 * 1000L);
        LightDetectService s = Robolectric.buildService(LightDetectService.class).create().startCommand(0, 0).get();
        ((Timer) ReflectionHelpers.getField(s, "mWidgetTimerSecond")).cancel();
        started();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started().contains(StorageAlertActivity.class.getName()));
        // The count starts over at 1 with this dialog rather than going to 3.
        assertEquals(1, ShardUtils.getDialogStorageCount(app));
    }

    // J7: the toolbar notification's Torch button switches the torch on and off; Settings opens
    // the system settings.
    @Test
    public void toolbarNotificationTorchAndSettingsButtons() {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // One camera with id "0" and default characteristics, so the torch has something to
        // switch.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        LightDetectService s = Robolectric.buildService(LightDetectService.class).create().startCommand(0, 0).get();
        ((Timer) ReflectionHelpers.getField(s, "mWidgetTimerSecond")).cancel();
        // setPackage makes the broadcast explicit to this app, so it reaches the receiver behind
        // the notification's button.
        Intent torch = new Intent(NotificationHelper.TORCH).setPackage(app.getPackageName());
        app.sendBroadcast(torch);
        shadowOf(Looper.getMainLooper()).idle();
        // The first broadcast turns the torch on; the same broadcast again turns it off.
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        app.sendBroadcast(torch);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        started();
        app.sendBroadcast(new Intent(NotificationHelper.SETTING).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Read directly, since the drain above leaves this start as the next one.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        // NEW_TASK is required for starting an activity from a non-activity context such as a
        // receiver.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // J8 and the memory alert: the low-memory notification and the alert's button open boost.
    @Test
    public void lowMemoryNotificationAndAlertOpenBoost() {
        // The receiver starts boost first and the alert's button second, which gives the two
        // entries in order.
        new MemNotifiClickReceiver().onReceive(app, new Intent());
        MemoryAlertActivity m = Robolectric.buildActivity(MemoryAlertActivity.class).setup().get();
        m.findViewById(R.id.btn_alert_ok).performClick();
        String boost = BoostActivityNew.class.getName();
        assertEquals(Arrays.asList(boost, boost), started());
        // Pressing OK also finishes the alert.
        assertTrue(m.isFinishing());
    }

    // J8: a removal by someone else opens the delete dialog with the app's label; an uninstall
    // batch started in App Manager opens the uninstall screen once all its removals arrived.
    @Test
    public void packageRemovalOpensDeleteDialogOrUninstallScreen() throws Exception {
        PackageAddRemoveReceiver r = new PackageAddRemoveReceiver();
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.getPackageName()));
        // isMyApp false marks this removal as made outside App Manager.
        PhotoClearApplication.isMyApp = false;
        r.onReceive(app, removed);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(DeleteAppActivity.class.getName(), i.getComponent().getClassName());
        // The dialog's label is the app name from resources, since the removed package is this
        // app's own.
        assertEquals(app.getString(R.string.app_name), i.getStringExtra("label"));

        // App Manager's batch of two, after that outside removal: it counts from zero.
        for (String name : new String[]{"com.a", "com.b"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
            // Each package is added as installed, so App Manager lists both.
            shadowOf(app.getPackageManager()).addPackage(info, new PackageStats(name));
        }
        ActivityController<ManagerActivity> c = Robolectric.buildActivity(ManagerActivity.class).setup();
        View tab = null;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            // Keeps the view of the AppFragment among the screen's fragments.
            tab = f instanceof AppFragment ? f.getView() : tab;
        }
        final ListView apps = (ListView) tab.findViewById(R.id.lv_show_apk);
        // The item click listener is set once the list has loaded.
        waitFor(() -> apps.getOnItemClickListener() != null);
        // A ListView creates its rows only after measure and layout; 720 by 1280 is tall enough
        // for the header and both rows.
        apps.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 720, 1280);
        apps.getChildAt(1).findViewById(R.id.cb_check).performClick();   // child 0 is the header
        apps.getChildAt(2).findViewById(R.id.cb_check).performClick();
        tab.findViewById(R.id.bt_remove).performClick();
        // Confirms the batch removal in the dialog App Manager shows.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        List<String> prompts = new ArrayList<>();
        // Each poll drains the started activities into prompts until both packages have a delete
        // prompt.
        waitFor(() -> {
            for (Intent d; (d = shadowOf(app).getNextStartedActivity()) != null; ) {
                prompts.add(d.getAction() + " " + d.getDataString());
            }
            return prompts.size() == 2;
        });
        // Sorted so the check doesn't depend on the order the prompts were started in.
        Collections.sort(prompts);
        assertEquals(Arrays.asList(Intent.ACTION_DELETE + " package:com.a", Intent.ACTION_DELETE + " package:com.b"), prompts);
        // com.a's prompt is confirmed and com.b's cancelled: back on the list, only com.a leaves.
        shadowOf(app.getPackageManager()).removePackage("com.a");
        // Each poll cycles the screen through pause and resume, and the wait ends once the adapter
        // holds two entries, the first being com.b.
        waitFor(() -> c.pause().resume().postResume().get() != null && AppFragment.appAdapter.getCount() == 2);
        assertEquals("com.b", AppFragment.appAdapter.getData().get(0).packName);
        // The first removal broadcast of the batch of two starts nothing.
        r.onReceive(app, removed);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The second completes the batch and opens the uninstall screen; isMyApp is false again
        // afterwards.
        r.onReceive(app, removed);
        assertEquals(Arrays.asList(UnInstallActivity.class.getName()), started());
        assertFalse(PhotoClearApplication.isMyApp);
    }
}
