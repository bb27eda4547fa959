// Stand-in for litesuits' NotificationService, which no registry here serves: a
// NotificationListenerService that hands its start commands and posted/removed notifications to
// the one listener registered through startNotificationService. It must be declared in the
// manifest with the BIND_NOTIFICATION_LISTENER_SERVICE permission and the
// android.service.notification.NotificationListenerService intent filter.
package com.litesuits.common.service;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

@TargetApi(18)
public class NotificationService extends NotificationListenerService {

    public interface NotificationListener {
        int onServiceStartCommand(NotificationService service, Intent intent, int flags, int startId);

        void onNotificationPosted(StatusBarNotification sbn);

        void onNotificationRemoved(StatusBarNotification sbn);
    }

    private static volatile NotificationListener sListener;

    /** Registers the listener, then starts the service so the listener receives it. */
    public static void startNotificationService(Context context, NotificationListener listener) {
        sListener = listener;
        try {
            context.startService(new Intent(context, NotificationService.class));
        } catch (RuntimeException e) {
            // Background start limits can refuse this; the listener still gets notifications
            // once the system binds the service.
            Log.w("NotificationService", "could not start the notification service", e);
        }
    }

    /** Whether the user has granted this app's NotificationService notification access. */
    public static boolean isNotificationListenEnable(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName ours = new ComponentName(context, NotificationService.class);
        for (String flat : enabled.split(":")) {
            if (ours.equals(ComponentName.unflattenFromString(flat))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationListener listener = sListener;
        if (listener != null) {
            return listener.onServiceStartCommand(this, intent, flags, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        NotificationListener listener = sListener;
        if (listener != null) {
            listener.onNotificationPosted(sbn);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        NotificationListener listener = sListener;
        if (listener != null) {
            listener.onNotificationRemoved(sbn);
        }
    }
}
