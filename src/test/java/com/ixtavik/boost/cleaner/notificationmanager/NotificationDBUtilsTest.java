/*
 * Runs NotificationDBUtils' save, read, delete-by-id and delete-all calls against the database of
 * Robolectric's application. freshDb clears the class's private static instance by reflection, so
 * the next call opens a database for the current test's application. The other notification tests
 * call it too, before their first save.
 */
package com.ixtavik.boost.cleaner.notificationmanager;

import android.content.Context;

import com.ixtavik.boost.cleaner.notificationmanager.notifyentity.NotificationEntity;
import com.ixtavik.boost.cleaner.notificationmanager.utils.NotificationDBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationDBUtilsTest {

    /**
     * The package name is the id up to its first underscore: "com.a_1" gives "com.a". An id with
     * no underscore makes indexOf return -1, and substring then throws.
     */
    private static NotificationEntity entity(String id, long date, String text) {
        NotificationEntity e = new NotificationEntity();
        e.set_id(id);
        e.setPackageName(id.substring(0, id.indexOf('_')));
        e.setDate(date);
        e.setText(text);
        return e;
    }

    /** NotificationDBUtils keeps its database for good: make it open one of this test's app. */
    static void freshDb() throws Exception {
        // The field is static, so set() takes a null target. Renaming the field breaks this lookup
        // with NoSuchFieldException.
        Field db = NotificationDBUtils.class.getDeclaredField("mNotificationDbUtils");
        db.setAccessible(true);
        db.set(null, null);
    }

    @Test
    public void recordsAreSavedReadNewestFirstAndCleared() throws Exception {
        freshDb();
        Context c = RuntimeEnvironment.getApplication();
        NotificationDBUtils.saveNotificationEntity(c, entity("com.a_1", 100, "first"));
        NotificationDBUtils.saveNotificationEntity(c, entity("com.b_7", 300, "second"));
        NotificationDBUtils.saveNotificationEntity(c, entity("com.c_2", 200, "third"));
        // a repost with the same package and id replaces the stored row
        NotificationDBUtils.saveNotificationEntity(c, entity("com.a_1", 400, "first again"));

        // Four saves leave three rows because "com.a_1" was replaced. They are ordered by date
        // descending: 400, 300, 200.
        List<NotificationEntity> all = NotificationDBUtils.findAllNotification(c);
        assertEquals(3, all.size());
        assertEquals("com.a_1", all.get(0).get_id());
        assertEquals("first again", all.get(0).getText());
        assertEquals("com.a", all.get(0).getPackageName());
        assertEquals(300, all.get(1).getDate());
        assertEquals(200, all.get(2).getDate());

        // Deleting one id removes only that row, leaving 2.
        NotificationDBUtils.deleteNotificationById(c, "com.b_7");
        assertEquals(2, NotificationDBUtils.findAllNotification(c).size());
        NotificationDBUtils.deleteNotificationEntityAll(c);
        assertTrue(NotificationDBUtils.findAllNotification(c).isEmpty());
    }
}
