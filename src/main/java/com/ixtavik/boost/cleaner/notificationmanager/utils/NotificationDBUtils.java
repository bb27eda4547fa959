/*
 * Wraps one lazily created DbUtils database named notification.db, at version 1, that stores
 * NotificationEntity rows. Each helper fetches the shared instance, runs one operation and prints
 * any DbException instead of throwing it, so callers get no sign of failure apart from a null
 * result from findAllNotification.
 */
package com.ixtavik.boost.cleaner.notificationmanager.utils;

import android.content.Context;

import com.ixtavik.boost.cleaner.notificationmanager.notifyentity.NotificationEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class NotificationDBUtils {
    /**
     * Shared database handle, created on first use and kept for the life of the process.
     */
    private static DbUtils mNotificationDbUtils;

    /**
     * Double-checked creation: the context of the first caller configures the database, and
     * contexts passed by later callers are not used.
     */
    public static DbUtils getNotificationDbUtils(Context context) {
        if (mNotificationDbUtils == null) {
            synchronized (String.class) {
                if (mNotificationDbUtils == null) {
                    DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(context);
                    daoConfig.setDbName("notification.db");
                    daoConfig.setDbVersion(1);
                    mNotificationDbUtils = DbUtils.create(daoConfig);
                }
            }
        }
        return mNotificationDbUtils;
    }

    /**
     * Inserts the entity or updates the row that has the same id.
     */
    public static void saveNotificationEntity(Context context, NotificationEntity entity) {
        try {
            getNotificationDbUtils(context).saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteNotificationByEntity(Context context, NotificationEntity entity) {
        try {
            getNotificationDbUtils(context).delete(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by id, which the service builds as package plus "_" plus notification id.
     */
    public static void deleteNotificationById(Context context, String _id) {
        try {
            getNotificationDbUtils(context).deleteById(NotificationEntity.class, _id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteNotificationEntityAll(Context context) {
        try {
            getNotificationDbUtils(context).deleteAll(NotificationEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all rows newest first, since orderBy("date", true) sorts descending, or null if the
     * query fails.
     */
    public static List<NotificationEntity> findAllNotification(Context context) {
        List<NotificationEntity> list = null;
        try {
            list = getNotificationDbUtils(context).findAll(Selector.from(NotificationEntity.class).orderBy("date", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
}
