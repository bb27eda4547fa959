/*
 * Checks the notification listener path. NotificationManagerService is created first, then the
 * library's NotificationService listener is started and given posted notifications. A notification
 * from a package that is not excluded is taken off the bar; its package goes into mEntitiesMap and
 * its content intent into mNotificationLockMap under "package_id". A summary notification that
 * cannot be cleared is posted, and a row is saved on a worker thread, which kept() polls for. A
 * package listed in the ";"-separated exclusion string stays on the bar.
 */
package com.ixtavik.boost.cleaner.notificationmanager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.notificationmanager.notifyentity.NotificationEntity;
import com.ixtavik.boost.cleaner.notificationmanager.service.NotificationManagerService;
import com.ixtavik.boost.cleaner.notificationmanager.utils.NotificationDBUtils;
import com.litesuits.common.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerServiceTest {

    /**
     * The request code is the notification id, so each notification gets its own PendingIntent.
     * The package is passed as both package and op package, with no tag, the current user and the
     * present time.
     */
    private static StatusBarNotification posted(String pkg, int id, CharSequence text) {
        Context c = RuntimeEnvironment.getApplication();
        Notification n = new NotificationCompat.Builder(c).setSmallIcon(R.drawable.clean)
                .setContentTitle("title").setContentText(text)
                .setContentIntent(PendingIntent.getActivity(c, id, new Intent(), 0)).build();
        return new StatusBarNotification(pkg, pkg, id, null, 0, 0, n, Process.myUserHandle(), null,
                System.currentTimeMillis());
    }

    @Test
    public void anotherAppsNotificationIsTakenOffAndKeptButAnExcludedAppsIsLeft() throws Exception {
        NotificationDBUtilsTest.freshDb();
        PhotoClearApplication.mEntitiesMap.clear();
        // "com.google.android.gm" is a prefix of the only entry, so a plain substring check would
        // also exclude it. The assertions below require entries to match whole.
        PhotoClearApplication.getApplication().setUnNotification("com.google.android.gms;");
        Robolectric.buildService(NotificationManagerService.class).create();
        // startCommand(0, 1) is flags 0, start id 1. The listener is started after the service has
        // been created.
        NotificationService listener = Robolectric.buildService(NotificationService.class)
                .create().startCommand(0, 1).get();
        StatusBarNotification mail = posted("com.google.android.gm", 5, "new mail");
        StatusBarNotification excluded = posted("com.google.android.gms", 6, "update");
        // getActiveNotifications returns what is added to the shadow, minus whatever the listener
        // cancels, so onBar shows what stayed.
        shadowOf(listener).addActiveNotification(mail);
        shadowOf(listener).addActiveNotification(excluded);

        listener.onNotificationPosted(mail);
        listener.onNotificationPosted(excluded);

        StatusBarNotification[] onBar = listener.getActiveNotifications();
        assertEquals(1, onBar.length);
        assertEquals("com.google.android.gms", onBar[0].getPackageName());
        assertEquals(Collections.singleton("com.google.android.gm"), PhotoClearApplication.mEntitiesMap.keySet());
        // Checked by identity: the exact PendingIntent from the posted notification is kept.
        assertSame(mail.getNotification().contentIntent,
                PhotoClearApplication.mNotificationLockMap.get("com.google.android.gm_5"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification summary = shadowOf(nm).getNotification("NotificationEntity".hashCode());
        assertNotNull(summary);
        // FLAG_NO_CLEAR keeps the summary from being swiped or cleared away.
        assertTrue((summary.flags & Notification.FLAG_NO_CLEAR) != 0);

        List<NotificationEntity> kept = kept();
        assertEquals(1, kept.size());
        assertEquals("com.google.android.gm_5", kept.get(0).get_id());
        assertEquals("new mail", kept.get(0).getText());
    }

    // Chat apps post styled text (a bold sender); its words are kept.
    @Test
    public void styledTextIsKept() throws Exception {
        NotificationDBUtilsTest.freshDb();
        Robolectric.buildService(NotificationManagerService.class).create();
        NotificationService listener = Robolectric.buildService(NotificationService.class)
                .create().startCommand(0, 1).get();
        SpannableString text = new SpannableString("Ann: lunch?");
        // Bold span over the first four characters, "Ann:". The stored text must read as the plain
        // words.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        StatusBarNotification chat = posted("com.example.chat", 7, text);
        shadowOf(listener).addActiveNotification(chat);

        listener.onNotificationPosted(chat);

        assertEquals("Ann: lunch?", kept().get(0).getText());
    }

    /**
     * Polls up to 100 times, 50 ms apart, without idling the main looper, so the save must not
     * depend on it. If nothing arrives, it returns an empty list and the caller's get(0) fails.
     */
    private static List<NotificationEntity> kept() throws Exception {
        List<NotificationEntity> kept = null;
        for (int i = 0; i < 100 && (kept == null || kept.isEmpty()); i++) {
            Thread.sleep(50);                     // saved on the app's executor
            kept = NotificationDBUtils.findAllNotification(RuntimeEnvironment.getApplication());
        }
        return kept;
    }
}
