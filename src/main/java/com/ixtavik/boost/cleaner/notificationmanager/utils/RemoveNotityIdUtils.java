/*
 * Cancels the summary notification from any Context, using the same id the service posts it under:
 * the hash code of the simple class name of NotificationEntity.
 */
package com.ixtavik.boost.cleaner.notificationmanager.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.ixtavik.boost.cleaner.notificationmanager.notifyentity.NotificationEntity;

public class RemoveNotityIdUtils {

    public static void cancelNotification(Context context) {
        NotificationManager mNoManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNoManager.cancel(NotificationEntity.class.getSimpleName().hashCode());
    }
}
