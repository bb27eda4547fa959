/*
 * Shows an ongoing notification with Wi-Fi, Bluetooth, torch and settings buttons and keeps its
 * icons in step with the radios. buildNotification inflates the RemoteViews, wires each button to
 * a broadcast PendingIntent, posts the notification and registers this same object as receiver for
 * both system radio changes and the button actions. onReceive then either updates an icon and
 * reposts under the same id, or performs the button's action and logs it. killNotification cancels
 * and unregisters, and does nothing unless buildNotification ran first.
 */
package com.ixtavik.boost.cleaner;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.lang.reflect.Method;

/**
 * 常驻通知栏连接类
 */
@SuppressLint("NewApi")
public class NotificationHelper extends BroadcastReceiver {

    private final NotificationManager mNotificationManager;
    private final Context mContext;
    /**
     * The single notification id used by every notify call and by cancel, so reposting replaces
     * the shown bar instead of adding another.
     */
    private static final int NOTIFICATION_BAR = 1123;
    /**
     * Non-null only between buildNotification and killNotification; killNotification uses it to
     * tell whether there is anything to tear down.
     */
    private Notification mNotification = null;
    private RemoteViews mNotificationTemplate;
    /**
     * Torch state as last set by openTorch, not read back from the camera.
     */
    private boolean mTorchOn = false;
    public static final String WIFI_SWITCH = "com.devclubapps.boost.holaclean.WIFI_SWITCH";
    public static final String BLUETOOTH_SWITCH = "com.devclubapps.boost.holaclean.BLUETOOTH_SWITCH";
    public static final String TORCH = "com.devclubapps.boost.holaclean.TORCH";
    public static final String SETTING = "com.devclubapps.boost.holaclean.SETTING";
    /**
     * Distinct request codes, one per button, for the broadcast PendingIntents built in
     * initClickPendIntent.
     */
    private static final int WIFI_SWITCH_REQUEST = 50;
    private static final int BLUETOOTH_SWITCH_REQUEST = 51;
    private static final int TORCHE_REQUEST = 52;
    private static final int SETTING_REQUEST = 53;
    public static final String SHOW_NOTIFICATION_ACTION = "com.devclubapps.boost.holacleanshow_notification_action";//显示通知栏的广播
    public static final String HIDE_NOTIFICATION_ACTION = "com.devclubapps.boost.holacleanhide_notification_action";//退出通知栏的广播
    public static final String THEME_NOTIFICATION_ACTION = "com.devclubapps.boost.holacleantheme_notification_action";//切换通知栏主题的广播
    public static final String UNLOCK_NOTIFICATION_ACTION = "com.devclubapps.boost.holacleanunlock_notification_action";

    public NotificationHelper(Context context) {
        this.mContext = context;
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The template must exist before initCollapsedLayout writes icon levels and click intents into
     * it.
     */
    public void buildNotification() {
        mNotificationTemplate = new RemoteViews(mContext.getPackageName(),
                R.layout.notification_bar);
        initCollapsedLayout();
        mNotification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_flashlight_turned_off_svgrepo_com)
                .setContent(mNotificationTemplate).setAutoCancel(false)
                .build();

        // The ongoing flag keeps the user from swiping the notification away.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(NOTIFICATION_BAR, mNotification);
        registerWifiAndBluetoothAndRemoteViewReceiver();
    }

    /**
     * Guarded by mNotification, so repeated calls cancel and unregister only once.
     */
    public void killNotification() {
        if (mNotificationManager != null && mNotification != null) {
            mNotificationManager.cancel(NOTIFICATION_BAR);
            mNotification = null;
            unregisterWifiAndBluetoothAndRemoteViewReceiver();
        }
    }

    /**
     * Sets the initial icon levels from the current radio states, then attaches a click broadcast
     * to each of the four button areas.
     */
    private void initCollapsedLayout() {
        setWifiState();
        setBluetoothState();
        initClickPendIntent(WIFI_SWITCH, mContext, WIFI_SWITCH_REQUEST,
                R.id.ll_wlan);
        initClickPendIntent(BLUETOOTH_SWITCH, mContext,
                BLUETOOTH_SWITCH_REQUEST, R.id.ll_bluetooth);
        initClickPendIntent(TORCH, mContext, TORCHE_REQUEST, R.id.ll_torch);
        initClickPendIntent(SETTING, mContext, SETTING_REQUEST, R.id.ll_setting);
    }

    /**
     * The intent is limited to this app's package, and FLAG_UPDATE_CURRENT reuses an existing
     * matching PendingIntent while refreshing its extras.
     */
    private void initClickPendIntent(String action, Context context,
                                     int requestCode, int viewId) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationTemplate.setOnClickPendingIntent(viewId, pendingIntent);
    }

    private void setBluetoothState() {
        setBluetoothState(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    private void setWifiState() {
        setWifiState(((WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
    }

    /**
     * Calls setImageLevel on the Wi-Fi icon view, 1 for enabled and 0 for disabled; the change
     * shows only once the notification is reposted.
     */
    private void setWifiState(boolean isWifiEnable) {
        mNotificationTemplate.setInt(R.id.iv_wlan, "setImageLevel",
                isWifiEnable ? 1 : 0);
    }

    private void setBluetoothState(boolean isB) {
        mNotificationTemplate.setInt(R.id.iv_bluetooth, "setImageLevel",
                isB ? 1 : 0);
    }

    //开
    private void registerWifiAndBluetoothAndRemoteViewReceiver() {
        // The first filter takes the system's Wi-Fi and Bluetooth state broadcasts from any
        // sender.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(this, filter);
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction(WIFI_SWITCH);
        actionFilter.addAction(BLUETOOTH_SWITCH);
        actionFilter.addAction(TORCH);
        actionFilter.addAction(SETTING);
        // The second filter carries the button actions and accepts them only from senders holding
        // the C2D_MESSAGE permission named in Manifest.
        mContext.registerReceiver(this, actionFilter, Manifest.permission.C2D_MESSAGE, null);
    }

    //关
    private void unregisterWifiAndBluetoothAndRemoteViewReceiver() {
        // One call drops both registrations, since both used this same receiver instance.
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                // Only the final DISABLED and ENABLED states update the icon; ENABLING, DISABLING
                // and UNKNOWN pass with no change.
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        setWifiState(false);
                        // Reposting the same Notification object makes the status bar redraw the
                        // RemoteViews just modified.
                        mNotificationManager.notify(NOTIFICATION_BAR,
                                mNotification);
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        setWifiState(true);
                        mNotificationManager.notify(NOTIFICATION_BAR,
                                mNotification);
                        break;
                }
                break;

            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // Likewise only STATE_OFF and STATE_ON count; the turning-on and turning-off
                // states and the ERROR default are ignored.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        setBluetoothState(false);
                        mNotificationManager.notify(NOTIFICATION_BAR,
                                mNotification);
                        break;

                    case BluetoothAdapter.STATE_ON:
                        setBluetoothState(true);
                        mNotificationManager.notify(NOTIFICATION_BAR,
                                mNotification);
                        break;
                }
                break;

            // Toggling the radio here does not touch the icon; the icon follows when the system
            // sends the state change broadcast handled above.
            case WIFI_SWITCH:
                switchWifi();
                // Each button press is logged to both Analytics and Firebase with the same
                // category and action.
                Analytics.getInstance(mContext)._sendEvent("通知工具栏", "WIFI");
                Firebase.getInstance(mContext).logEvent("通知工具栏", "WIFI");
                break;

            case BLUETOOTH_SWITCH:
                switchBluetooth();
                Analytics.getInstance(mContext)._sendEvent("通知工具栏", "蓝牙");
                Firebase.getInstance(mContext).logEvent("通知工具栏", "蓝牙");
                break;

            // The torch and settings buttons also close the notification shade after acting.
            case TORCH:
                openTorch();
                collapsingNotification();
                Analytics.getInstance(mContext)._sendEvent("通知工具栏", "手电");
                Firebase.getInstance(mContext).logEvent("通知工具栏", "手电");
                break;

            case SETTING:
                openSeetting();
                collapsingNotification();
                Analytics.getInstance(mContext)._sendEvent("通知工具栏", "设置");
                Firebase.getInstance(mContext).logEvent("通知工具栏", "设置");
                break;
        }

    }

    private void openSeetting() {
        // The caller is a receiver, so the settings screen starts in a task of its own.
        mContext.startActivity(new Intent(Settings.ACTION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void switchWifi() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
    }

    private void switchBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isEnabled()) {
            adapter.disable();
        } else {
            adapter.enable();
        }
    }

    private void openTorch() {
        // setTorchMode exists only from API 23, so older devices get no torch action.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Uses the first camera id the system lists; mTorchOn flips only when setTorchMode
            // doesn't throw, so a failure leaves the stored state as it was.
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], !mTorchOn);
            mTorchOn = !mTorchOn;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //收起通知栏
    public void collapsingNotification() {
        // The status bar service is looked up by its string name and its collapse method is called
        // through reflection; any lookup or call failure is printed and ignored.
        Object service = mContext.getSystemService("statusbar");
        if (service != null) {
            try {
                Class<?> statusbarManager = Class
                        .forName("android.app.StatusBarManager");
                Method collapse = null;
                // API 16 and below name the method collapse; later levels use collapsePanels.
                if (Build.VERSION.SDK_INT <= 16) {
                    collapse = statusbarManager.getMethod("collapse");
                } else {
                    collapse = statusbarManager.getMethod("collapsePanels");
                }
                collapse.setAccessible(true);
                collapse.invoke(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
