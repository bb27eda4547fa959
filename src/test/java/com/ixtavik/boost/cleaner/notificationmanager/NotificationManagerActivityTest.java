/*
 * Checks the screen of kept notifications in three cases. Without listener access it shows a toast
 * and sends the user to the system settings. With access it lists stored rows newest first, a tap
 * reschedules the saved PendingIntent, and deleting the last row empties the list. Clean-all
 * clears the database, the summary notification and the shared maps, then opens the result screen.
 * openWithTwo resets the database, grants access, stores two rows and lays out the list. Database
 * writes finish off the main thread, so waitFor polls for them.
 */
package com.ixtavik.boost.cleaner.notificationmanager;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.controller.FinishActivity;
import com.ixtavik.boost.cleaner.notificationmanager.notifyentity.NotificationEntity;
import com.ixtavik.boost.cleaner.notificationmanager.utils.NotificationDBUtils;
import com.litesuits.common.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Unlike an idle() loop, this advances the main-looper clock 50 ms per round, so delayed posts
     * also run. It makes at most 200 rounds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.call());
    }

    /**
     * Writes a row straight to the database. The text "text " plus the id lets each row be
     * recognised on screen.
     */
    private void keep(String id, long date) {
        NotificationEntity e = new NotificationEntity();
        e.set_id(id);
        e.setPackageName(id.substring(0, id.indexOf('_')));
        e.setDate(date);
        e.setText("text " + id);
        NotificationDBUtils.saveNotificationEntity(app, e);
    }

    /** Grants listener access and opens the screen with two kept notifications laid out. */
    private RecyclerView openWithTwo() throws Exception {
        NotificationDBUtilsTest.freshDb();
        // Listing the listener's flattened component name in this secure setting is what the
        // screen reads as access being granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        keep("com.old_1", 100);
        keep("com.new_2", 200);
        NotificationManagerActivity a = Robolectric.buildActivity(NotificationManagerActivity.class).setup().visible().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rlv_show_noti);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // Without measure and layout the RecyclerView has no children for getChildAt.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    @Test
    public void withoutAccessItAsksForIt() {
        // No listener is listed in the settings here, so the screen shows a toast and the
        // no-permission image.
        NotificationManagerActivity a = Robolectric.buildActivity(NotificationManagerActivity.class).setup().get();
        assertEquals(a.getString(R.string.toast_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_nopremission).getVisibility());
        a.findViewById(R.id.btn_no_or_ok).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void newestFirstTapOpensItsStoredActionAndDeleteRemovesTheLast() throws Exception {
        // Request code 9 and an immutable flag. The intent is filed in mNotificationLockMap under
        // the row's id, "com.new_2".
        PendingIntent tap = PendingIntent.getActivity(app, 9, new Intent("open.mail"), PendingIntent.FLAG_IMMUTABLE);
        PhotoClearApplication.mNotificationLockMap.put("com.new_2", tap);
        RecyclerView rv = openWithTwo();
        // The row with date 200 comes before the one with date 100.
        View newest = rv.getChildAt(0), oldest = rv.getChildAt(1);
        assertEquals("text com.new_2", ((TextView) newest.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("text com.old_1", ((TextView) oldest.findViewById(R.id.tv_message)).getText().toString());

        newest.findViewById(R.id.ll_item).performClick();
        AlarmManager am = app.getSystemService(AlarmManager.class);
        // The tap does not fire the intent at once; it is found among the alarms scheduled with
        // AlarmManager, compared by identity. Its map entry is then removed, and the row leaves
        // the database afterwards.
        assertTrue(shadowOf(am).getScheduledAlarms().stream().anyMatch(s -> s.operation == tap));
        assertNull(PhotoClearApplication.mNotificationLockMap.get("com.new_2"));
        waitFor(() -> NotificationDBUtils.findAllNotification(app).size() == 1);

        // Deleting the only remaining row empties the adapter at once, shows the empty image and
        // hides the clean button. The database catches up later.
        oldest.findViewById(R.id.delete).performClick();
        assertEquals(0, rv.getAdapter().getItemCount());
        View screen = (View) rv.getRootView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_no_noti).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_no_or_ok).getVisibility());
        waitFor(() -> NotificationDBUtils.findAllNotification(app).isEmpty());
    }

    // The slide-out ends through the layout-animation listener, which only drawing fires: the test
    // calls it as the last frame would.
    @Test
    public void cleanAllClearsEverythingAndOpensTheResultWithTheCount() throws Exception {
        RecyclerView rv = openWithTwo();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Posts a notification under the id the listener service uses for its summary, so
        // clean-all is expected to cancel it.
        nm.notify("NotificationEntity".hashCode(), new android.app.Notification());
        // A leftover package entry that clean-all must clear.
        PhotoClearApplication.mEntitiesMap.put("com.old", 0);
        Button clean = (Button) rv.getRootView().findViewById(R.id.btn_no_or_ok);
        // With access granted the button carries the ok_premission text and acts as clean-all.
        assertEquals(app.getString(R.string.ok_premission), clean.getText().toString());

        clean.performClick();
        assertNull(shadowOf(nm).getNotification("NotificationEntity".hashCode()));
        waitFor(() -> NotificationDBUtils.findAllNotification(app).isEmpty());
        // Calling the listener with a null animation runs the step that opens the result screen.
        rv.getLayoutAnimationListener().onAnimationEnd(null);
        // The result is started from the application context, so it is read from the application's
        // shadow.
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("noti", result.getStringExtra("flag"));
        // "2" is the number of rows cleared, passed as a string.
        assertEquals("2", result.getStringExtra("size"));
        assertTrue(PhotoClearApplication.mEntitiesMap.isEmpty());
    }
}
