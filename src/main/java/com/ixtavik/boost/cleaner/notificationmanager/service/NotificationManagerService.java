/*
 * Runs as a background service that registers a callback with the NotificationService listener
 * component, and removes from the status bar each clearable notification that another app posts.
 * Each captured notification becomes a NotificationEntity. The entity is saved to the database on
 * the application's executor and added to the application-wide list and package map, and its
 * content intent is kept in the application's lock map under the same id. After each capture,
 * createLockNotification rebuilds one ongoing summary notification with up to six app icons and a
 * package count, and tapping it opens NotificationManagerActivity. The callback can only cancel
 * notifications after onServiceStartCommand has stored the service handle.
 */
package com.ixtavik.boost.cleaner.notificationmanager.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.notificationmanager.NotificationManagerActivity;
import com.ixtavik.boost.cleaner.notificationmanager.notifyentity.NotificationEntity;
import com.ixtavik.boost.cleaner.notificationmanager.utils.NotificationDBUtils;
import com.ixtavik.boost.cleaner.notificationmanager.utils.NotificationManagerUtils;
import com.bestgo.adsplugin.daemon.Daemon;
import com.litesuits.common.service.NotificationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NotificationManagerService extends Service {

    /**
     * Set to true each time the summary notification is posted; nothing in this class sets it
     * back, and cancelNotification leaves it unchanged.
     */
    public static boolean mNotificationLockerShow = false;
    /**
     * Handle to the listener service, filled in by onServiceStartCommand; while it is null, the
     * cancel steps in onNotificationPosted are skipped.
     */
    private NotificationService mNotificationService;

    /**
     * Callbacks from the NotificationService component; capture happens in onNotificationPosted.
     */
    private NotificationService.NotificationListener mNotificationListener = new NotificationService.NotificationListener() {
        @Override
        public int onServiceStartCommand(NotificationService service, Intent intent, int flags, int startId) {
            System.out.println("NotificationManagerService.onServiceStartCommand");
            // Keep the service so later callbacks can cancel notifications and read resources
            // through it.
            mNotificationService = service;
            // Returns 0 as the start mode, the value of Service.START_STICKY_COMPATIBILITY.
            return 0;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onNotificationPosted(StatusBarNotification sbn) {
            System.out.println("NotificationManagerService.onNotificationPosted");
            // StatusBarNotification exists from API 18, so each use of it is guarded by this level
            // check.
            if (Build.VERSION.SDK_INT >= 18)
                System.out.println(sbn.getPackageName() + "--------------");

            try {
                if (Build.VERSION.SDK_INT >= 18) {
                    // A notification is clearable when FLAG_NO_CLEAR is unset; notifications
                    // carrying that flag, including this service's own summary, are left alone.
                    boolean isClearable = (sbn.getNotification().flags & Notification.FLAG_NO_CLEAR) == 0;
                    // Besides the app's own package, the download provider, system UI and
                    // "android", packages in getUnNotification are skipped; wrapping both sides in
                    // ';' matches whole names only, so for a list "a.b;c.d;" the string
                    // ";a.b;c.d;" contains ";c.d;" but not ";c;".
                    String notificationPkg = sbn.getPackageName();
                    //noinspection ConstantConditions
                    if (
                        //不是正在运行的通知
                            isClearable
                            //不是我们自己
                    &&!(";" + PhotoClearApplication.getApplication().getUnNotification()).contains(";" + sbn.getPackageName() + ";")
                                    && !sbn.getPackageName().equals(getPackageName())
                            // 忽略File Received
                                    && (!sbn.getPackageName().equals("com.android.providers.downloads"))
                            // 忽略系统信息
                                    && (!sbn.getPackageName().equals("com.android.systemui"))
                            // 忽略来自Android系统的通知
                                    && !(sbn.getPackageName().equals("android"))
                            ) {

                        // Remove the original from the status bar: from API 21 by its key, before
                        // that by package, tag and id.
                        if (mNotificationService != null) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                mNotificationService.cancelNotification(sbn.getKey());
                            } else if (Build.VERSION.SDK_INT >= 18) {
                                mNotificationService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                            }
                        }

                        String title = "";
                        String subText = "";
                        String text = "";
                        // The id joins package and notification id, e.g. "com.example.app_7", so a
                        // repost with the same pair yields the same id and overwrites the lock map
                        // entry for that key.
                        String _id = sbn.getPackageName() + "_" + sbn.getId();
                        // Notification.extras and the android.title, android.subText and
                        // android.text keys are read only from API 19; below that the three
                        // strings stay empty, and a missing key gives null through
                        // charSequenceToString.
                        if (Build.VERSION.SDK_INT >= 19) {
                            Bundle extras = sbn.getNotification().extras;
                            title = charSequenceToString(extras.getCharSequence("android.title"));
                            subText = charSequenceToString(extras.getCharSequence("android.subText"));
                            text = charSequenceToString(extras.getCharSequence("android.text"));
                        }

                        NotificationEntity entity = new NotificationEntity();
                        entity.setDate(System.currentTimeMillis());
                        entity.setPackageName(notificationPkg);
                        entity.setSubTitle(subText);
                        entity.setText(text);
                        entity.setTitle(title);
                        entity.set_id(_id);
                        entity.setType(0);

                        // Keep the original content intent so the entry can later be opened with
                        // the action the app set; the key matches the entity's id.
                        PhotoClearApplication.getApplication().mNotificationLockMap.put(_id, sbn.getNotification().contentIntent);
                        // The database write runs on the application's executor, off the listener
                        // callback thread.
                        PhotoClearApplication.getApplication().getExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                NotificationDBUtils.saveNotificationEntity(PhotoClearApplication.getApplication().getApplicationContext(), entity);
                            }
                        });

                        // The map works as a set of packages that have captured notifications; its
                        // size is the count shown in the summary and its key order picks which
                        // icons appear.
                        if (!PhotoClearApplication.mEntitiesMap.containsKey(notificationPkg)) {
                            PhotoClearApplication.mEntitiesMap.put(notificationPkg, 0);
                        }
                        PhotoClearApplication.mEntitiesList.add(entity);
                        // Rebuild and repost the summary so it includes this notification's
                        // package.
                        createLockNotification();

                        // Cancel the original again after the summary has been posted, with the
                        // same key or package, tag and id as above.
                        if (mNotificationService != null) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                mNotificationService.cancelNotification(sbn.getKey());
                            } else if (Build.VERSION.SDK_INT >= 18) {
                                mNotificationService.cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception during capture is printed and dropped, so one failing notification
                // does not stop the listener.
                e.printStackTrace();
            }
        }

        @Override
        public void onNotificationRemoved(StatusBarNotification sbn) {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Daemon.run(getApplicationContext(), NotificationManagerService.class, 10);

        System.out.println("NotificationManagerService.onCreate");
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                // Start the listener component with mNotificationListener as its callback, then
                // toggle the component off and on so the system binds the listener again.
                NotificationService.startNotificationService(this, mNotificationListener);
                NotificationManagerUtils.toggleNotificationListenerService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("NotificationManagerService.onStartCommand");
        // Keeps the default start behaviour; the work happens in the listener callbacks.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }

    /**
     * Rebuilds the summary from the current package map on every call: copies the keys to a list,
     * shows one icon for each of the first six packages, sets the extra view and the count text,
     * and posts under the hash of "NotificationEntity", the same id that cancelNotification and
     * RemoveNotityIdUtils cancel.
     */
    public void createLockNotification() {
        RemoteViews mRemoteView = new RemoteViews(getPackageName(), R.layout.notification_manager);
        List<String> list = new ArrayList<>();
        Set<String> set = PhotoClearApplication.mEntitiesMap.keySet();
        for (String key : set) {
            list.add(key);
        }
        int size = list.size();
        // With 3 packages the tv_show_elum view is hidden and icon slots 1 to 3 are filled; with 8
        // it is shown and only slots 1 to 6 get icons, because the loop has no branch past index
        // 5.
        if (size < 6) {
            mRemoteView.setViewVisibility(R.id.tv_show_elum, View.GONE);
        } else {
            mRemoteView.setViewVisibility(R.id.tv_show_elum, View.VISIBLE);
        }
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                mRemoteView.setViewVisibility(R.id.iv_noti_icon1, View.VISIBLE);
                mRemoteView.setImageViewBitmap(R.id.iv_noti_icon1, NotificationManagerUtils.drawableToBitmap(NotificationManagerUtils.getIconFromPackageName(this, list.get(0))));
            } else if (i == 1) {
                mRemoteView.setViewVisibility(R.id.iv_noti_icon2, View.VISIBLE);
                mRemoteView.setImageViewBitmap(R.id.iv_noti_icon2, NotificationManagerUtils.drawableToBitmap(NotificationManagerUtils.getIconFromPackageName(this, list.get(1))));
            } else if (i == 2) {
                mRemoteView.setViewVisibility(R.id.iv_noti_icon3, View.VISIBLE);
                mRemoteView.setImageViewBitmap(R.id.iv_noti_icon3, NotificationManagerUtils.drawableToBitmap(NotificationManagerUtils.getIconFromPackageName(this, list.get(2))));
            } else if (i == 3) {
                mRemoteView.setViewVisibility(R.id.iv_noti_icon4, View.VISIBLE);
                mRemoteView.setImageViewBitmap(R.id.iv_noti_icon4, NotificationManagerUtils.drawableToBitmap(NotificationManagerUtils.getIconFromPackageName(this, list.get(3))));
            } else if (i == 4) {
                mRemoteView.setViewVisibility(R.id.iv_noti_icon5, View.VISIBLE);
                mRemoteView.setImageViewBitmap(R.id.iv_noti_icon5, NotificationManagerUtils.drawableToBitmap(NotificationManagerUtils.getIconFromPackageName(this, list.get(4))));
            } else if (i == 5) {
                mRemoteView.setViewVisibility(R.id.iv_noti_icon6, View.VISIBLE);
                mRemoteView.setImageViewBitmap(R.id.iv_noti_icon6, NotificationManagerUtils.drawableToBitmap(NotificationManagerUtils.getIconFromPackageName(this, list.get(5))));
            }
        }

        // The count is the number of distinct packages, not messages, and the format string is
        // read through the listener service's resources, so onServiceStartCommand must have run
        // first.
        mRemoteView.setTextViewText(R.id.tv_num_msg, String
                .format(mNotificationService.getResources().getString(
                        R.string.show_num_size),PhotoClearApplication.mEntitiesMap.size()+""));

        NotificationManager mNoManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContent(mRemoteView);
        Intent intent = new Intent(this, NotificationManagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Tapping the summary opens NotificationManagerActivity in a new task, as the service has
        // no activity task of its own.
        PendingIntent pendingIntent0 = PendingIntent.getActivity(this, 101, intent, 0);
        builder.setContentIntent(pendingIntent0);

        builder.setSmallIcon(R.drawable.clean, 0);
        builder.setAutoCancel(false);
        Notification notification = builder.build();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // FLAG_NO_CLEAR keeps the summary through clear-all and also makes onNotificationPosted
        // treat it as not clearable.
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        // The old summary is cancelled before the new one is posted under the same id.
        mNoManager.cancel(NotificationEntity.class.getSimpleName().hashCode());
        mNoManager.notify(NotificationEntity.class.getSimpleName().hashCode(), notification);
        mNotificationLockerShow = true;
    }

    /**
     * Removes the summary by the same id used in createLockNotification.
     */
    public void cancelNotification() {
        NotificationManager mNoManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNoManager.cancel(NotificationEntity.class.getSimpleName().hashCode());
    }

    /**
     * Passes null through, so a missing extras key yields a null string rather than "null".
     */
    private static String charSequenceToString(CharSequence value) {
        return value == null ? null : value.toString();
    }
}
