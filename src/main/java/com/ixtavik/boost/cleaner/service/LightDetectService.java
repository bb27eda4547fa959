/*
 * Runs as a long-lived background service that checks memory use and free storage on each
 * screen-on and answers with an alert activity or a notification, spaced by counts and times kept
 * through ShardUtils. It also keeps a fixed notification (id 1100) whose ring image shows memory
 * use and whose photo button gets a red mark when the image observer sees a newer photo. A
 * Runnable reposting itself on the handler redraws that notification, a one-second Timer checks
 * for the evening notification, one receiver refetches through OkHttpUtils on connectivity change
 * and each minute tick, and another starts the lock screen. onCreate registers every observer and
 * receiver, and onDestroy unregisters them.
 */
package com.ixtavik.boost.cleaner.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.NotificationHelper;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.ShardUtils;
import com.ixtavik.boost.cleaner.clean.CleanUtils;
import com.ixtavik.boost.cleaner.clean.activity.BoostActivityNew;
import com.ixtavik.boost.cleaner.clean.activity.CleanActivityNew;
import com.ixtavik.boost.cleaner.clean.activity.JunkActivityNew;
import com.ixtavik.boost.cleaner.clean.sdutils.SDCardInfo;
import com.ixtavik.boost.cleaner.clean.sdutils.StorageUtil;
import com.ixtavik.boost.cleaner.cleanphoto.PhotoCleanActivity;
import com.ixtavik.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.ixtavik.boost.cleaner.cleanphoto.photoutils.PhotoRepository;
import com.ixtavik.boost.cleaner.controller.MemoryAlertActivity;
import com.ixtavik.boost.cleaner.controller.StorageAlertActivity;
import com.ixtavik.boost.cleaner.dailyreport.utils.PreferUtils;
import com.ixtavik.boost.cleaner.dailyreport.utils.TimeUntil;
import com.ixtavik.boost.cleaner.lockscreen.activity.LockScreenActivity;
import com.ixtavik.boost.cleaner.lockscreen.net.OkHttpUtils;
import com.ixtavik.boost.cleaner.notificationmanager.utils.NotificationManagerUtils;
import com.ixtavik.boost.cleaner.receiver.MemNotifiClickReceiver;
import com.ixtavik.boost.cleaner.receiver.StoNotifiClickReceiver;
import com.ixtavik.boost.cleaner.view.CircleProgressView;
import com.ixtavik.boost.cleaner.weather.service.RemindService;
import com.ixtavik.boost.cleaner.weather.utils.SpUtils;
import com.ixtavik.boost.cleaner.whatsappclean.WhatsAppActivity;
import com.bestgo.adsplugin.daemon.Daemon;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//亮屏时检测内存和存储使用情况，不足时弹窗或通知提示
//更新通知栏icon
public class LightDetectService extends Service {

    /**
     * Screen-on handler. Memory is high when the used percent is at least MAX_ROM (70), and
     * storage is low when free space is under 200 MB or under 10% of the total. When both hold,
     * the memory dialog path is skipped in favour of an immediate memory notification, and the
     * storage path still runs. Any other action sends the local "finish_activity" broadcast
     * instead.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                {
                    //内存检测 | 60分钟间隔
                    int memoryPercent = CleanUtils.getUsedPercentValue(LightDetectService.this);
                    int memoryCount = ShardUtils.getDialogMemoryCount(LightDetectService.this);
                    long memoryTime = ShardUtils.getLastDialogMemoryTime(LightDetectService.this);
                    boolean isMemNoti = false;
                    // For example, 70 takes the alert path and 69 takes none.
                    if(memoryPercent >= MAX_ROM){
                        isMemNoti = true;
                    }

                    //存储检测 | 60分钟间隔
                    int storageCount = ShardUtils.getDialogStorageCount(LightDetectService.this);
                    long storageTime = ShardUtils.getLastDialogStorageTime(LightDetectService.this);
                    SDCardInfo sdCardInfo = StorageUtil.getSDCardInfo();
                    SDCardInfo systemSpaceInfo = StorageUtil.getSystemSpaceInfo(context);
                    long availStorage;
                    long totalStorage;
                    // With an SD card, its free and total sizes are added to the system
                    // partition's, so both limits below apply to the combined space.
                    if(sdCardInfo != null) {
                        availStorage = sdCardInfo.free + systemSpaceInfo.free;
                        totalStorage = sdCardInfo.total + systemSpaceInfo.total;
                    }else{
                        availStorage = systemSpaceInfo.free;
                        totalStorage = systemSpaceInfo.total;
                    }
                    boolean isStoNoti = false;
                    // Sizes are bytes and the percent uses integer division. For example, 150 MB
                    // free fails the 200 MB test, and 5 GB free of 64 GB gives 500/64 = 7, under
                    // 10, so either case counts as low.
                    if(!((availStorage / 1024/ 1024) >= 200) || !(availStorage * 100 / totalStorage >= 10)){
                        isStoNoti = true;
                    }

                    // In this case the memory count and the one-hour spacing are not consulted, so
                    // the memory notification is posted on every screen-on while both stay low.
                    boolean isBothNoti = false;
                    if(isMemNoti && isStoNoti){
                        isMemNoti = false;
                        Log.e("两者检测","同时满足");
                        isBothNoti = true;
                    }

                    if(isMemNoti) {
                        Log.e("内存检测 count = ", memoryCount + "");
                        //一小时
                        boolean isShowDiaLog = false;
                        // Each of the first two alerts is a dialog, shown when the count is 0 or
                        // 1, and the count is then raised. After that, every alert is a
                        // notification. Either kind needs more than 3,600,000 ms (one hour) since
                        // the saved time, and both kinds update that time. More than a day since
                        // the saved time starts the count again with a dialog.
                        if (System.currentTimeMillis() - memoryTime > 86400000L) {
                            Log.e("内存检测", "间隔过长 reset");
                            ShardUtils.setDialogMemoryCount(LightDetectService.this, 0);
                            isShowDiaLog = true;
                        } else if (System.currentTimeMillis() - memoryTime > 3600000L && memoryCount <= 1) {
                            Log.e("内存检测", "need 弹窗");
                            ShardUtils.setDialogMemoryCount(LightDetectService.this, memoryCount + 1);
                            ShardUtils.setDialogMemoryTime(LightDetectService.this, System.currentTimeMillis());
                            Intent t = new Intent(LightDetectService.this, MemoryAlertActivity.class);
                            t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(t);
                        } else if (System.currentTimeMillis() - memoryTime > 3600000L && memoryCount > 1) {
                            Log.e("内存检测", "need 通知");
                            ShardUtils.setDialogMemoryTime(LightDetectService.this, System.currentTimeMillis());
                            popMemoryNotifi();
                        }
                        if (isShowDiaLog) {
                            ShardUtils.setDialogMemoryTime(LightDetectService.this, System.currentTimeMillis());
                            ShardUtils.setDialogMemoryCount(LightDetectService.this, 1);
                            Intent t = new Intent(LightDetectService.this, MemoryAlertActivity.class);
                            t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(t);
                        }
                    }
                    // Only the saved memory time is updated here. The count is left as it was.
                    if(isBothNoti){
                        Log.e("内存检测 t", "need 通知");
                        ShardUtils.setDialogMemoryTime(LightDetectService.this, System.currentTimeMillis());
                        popMemoryNotifi();
                    }

                    // Storage follows the same dialog, count and time rules as memory, using its
                    // own count and time.
                    if(isStoNoti) {
                        //一小时
                        Log.e("存储检测", "need 提醒");
                        Log.e("存储检测 _count = ", storageCount + "");
                        boolean isShowDiaLog2 = false;
                        if (System.currentTimeMillis() - storageTime > 86400000L) {
                            Log.e("存储检测", "间隔过长 reset");
                            isShowDiaLog2 = true;
                            ShardUtils.setDialogStorageCount(LightDetectService.this, 0);
                        } else if (System.currentTimeMillis() - storageTime > 3600000L  && storageCount <= 1) {
                            Log.e("存储检测", "need 弹窗");
                            ShardUtils.setDialogStorageCount(LightDetectService.this, storageCount + 1);
                            ShardUtils.setDialogStorageTime(LightDetectService.this, System.currentTimeMillis());
                            Intent t = new Intent(LightDetectService.this, StorageAlertActivity.class);
                            t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(t);
                        } else if (System.currentTimeMillis() - storageTime > 3600000L && storageCount > 1) {
                            Log.e("存储检测", "need 通知");
                            ShardUtils.setDialogStorageTime(LightDetectService.this, System.currentTimeMillis());
                            popStorageNotifi();
                            return;
                        }
                        if (isShowDiaLog2) {
                            ShardUtils.setDialogStorageTime(LightDetectService.this, System.currentTimeMillis());
                            ShardUtils.setDialogStorageCount(LightDetectService.this, 1);
                            Intent t = new Intent(LightDetectService.this, StorageAlertActivity.class);
                            t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(t);
                        }
                    }
                }

            }else{
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("finish_activity"));
            }

        }

    };


    /**
     * Builds a custom-layout notification whose tap broadcasts to MemNotifiClickReceiver, posts
     * it, then logs a display event to both event helpers. It uses id 0, the same id as
     * popStorageNotifi and the evening notification, so a later one replaces whichever of them is
     * showing. When both memory and storage are low in one screen-on, the storage notification can
     * therefore replace this one.
     */
    private void popMemoryNotifi() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.notifi_icon, 0);
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notification_memory);
        builder.setContent(remoteView);
        Intent intent = new Intent(this, MemNotifiClickReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
        builder.setContentIntent(pi)
                .setTicker("Cleaner")
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.FLAG_ONGOING_EVENT)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, builder.build());
        Firebase.getInstance(this).logEvent("内存不足通知", "显示");
        Analytics.getInstance(this).sendEvent("内存不足通知","显示");

    }

    /**
     * Storage counterpart of popMemoryNotifi, with the notification_storage layout, a tap that
     * broadcasts to StoNotifiClickReceiver, and the shared notification id 0.
     */
    private void popStorageNotifi() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.notifi_icon, 0);
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notification_storage);
        builder.setContent(remoteView);
        Intent intent = new Intent(this, StoNotifiClickReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
        builder.setContentIntent(pi)
                .setTicker("Cleaner")
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.FLAG_ONGOING_EVENT)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, builder.build());
        Firebase.getInstance(this).logEvent("存储不足通知", "显示");
        Analytics.getInstance(this).sendEvent("存储不足通知","显示");
    }

    /**
     * Used-memory percent at or above which screen-on alerts start and realPreNotice takes its
     * true branch.
     */
    private static final int MAX_ROM = 70;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, the same value the screen-on checks write as a
     * literal.
     */
    public static final long FIRSH_INSTALL_ONEDAY = 1000 * 60 * 60 * 24L;
    private CircleProgressView circleProgressView;
    Handler handler = new Handler();
    private PhotoChangeObserver Observer;
    Bitmap noticeBitmap;
    public PhotoChangeReciver photoReciver;
    /**
     * Static flag set by PhotoChangeObserver on a newer photo and cleared by a tap on the photo
     * button. It picks the photo button's image in showNotification.
     */
    public static boolean isChangeFlag=false;
    Uri imagesUri;
    public static String NET_WORK_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    private Timer mWidgetTimerSecond;
    /**
     * Kept so each start can remove the previous Runnable from the handler before replacing it.
     */
    private Runnable mNoticeRefresh;
    private NotificationHelper notificationHelper;
    public LightDetectService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {

        return null;
    }

    /**
     * Each start cancels the previous Timer and removes the pending refresh before creating new
     * ones, so repeated starts leave one timer and one refresh cycle rather than stacking them.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (mWidgetTimerSecond != null) mWidgetTimerSecond.cancel();
        mWidgetTimerSecond = new Timer();
        mWidgetTimerSecond.schedule(new TimerTask() {
            @Override
            public void run() {
                showNotifi_WhatsApp();
            }
        }, 0 , 1000);

        initQiPaoService();
        handler.removeCallbacks(mNoticeRefresh);
        mNoticeRefresh = new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    try {
                        NotificationManagerUtils.toggleNotificationListenerService(LightDetectService.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reposting before the work keeps the 500,000 ms (about 8.3 minute) cycle alive
                // even if the update below throws.
                handler.postDelayed(this,500000);
                int usedPercentValue = CleanUtils.getUsedPercentValue(LightDetectService.this);
                noticeBitmap = realPreNotice(usedPercentValue);
                showNotification(noticeBitmap, isChangeFlag);
            }
        };
        // The first run happens on a new thread. Later runs come from postDelayed on the handler's
        // thread.
        new Thread(mNoticeRefresh).start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        circleProgressView = new CircleProgressView(this);
        Daemon.run(this.getApplicationContext(), LightDetectService.class, 10);
        IntentFilter mfilter = new IntentFilter();
        mfilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mReceiver, mfilter);
        ArrayList<ChildPhoto> childsContainss = new ArrayList<>();
        // The first item is taken as the newest photo. Its date seeds the saved time, or 0 when
        // there are no photos, so the observer flags only photos newer than those present at
        // service start.
        List<ChildPhoto> photo = PhotoRepository.getPhoto(this);
        Log.i("service", photo.size() + "childesize");
        if (photo.size() > 0) {
            Log.i("service", photo.get(0).getDate() + "childesize");
            PhotoClearApplication.getApplication().saveNewPhotoTime(photo.get(0).getDate());
        } else {
            PhotoClearApplication.getApplication().saveNewPhotoTime(0L);
        }
        Observer = new PhotoChangeObserver(handler, this);
        imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        getContentResolver().registerContentObserver(imagesUri, false, Observer);
        // Seeds newVideoTime without recording a path, so only videos added after start reach the
        // report list.
        checkNewVideo(false);
        getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, videoObserver);
        photoReciver = new PhotoChangeReciver();
        // "YES" is the action the notification's photo button broadcasts in showNotification.
        IntentFilter filter = new IntentFilter("YES");
        registerReceiver(photoReciver, filter);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(NET_WORK_CHANGE);
        filter2.addAction(Intent.ACTION_TIME_TICK);
        // Fetches once at creation. After that, JsonReciver fetches again on each connectivity
        // change or time tick.
        OkHttpUtils.getResult(this);
        registerReceiver(JsonReciver, filter2);
        registerLockScreenReciver();
        notificationHelper = new NotificationHelper(this);
        notificationHelper.buildNotification();
    }

    /**
     * ACTION_TIME_TICK arrives once a minute, so the fetch repeats every minute as well as on
     * connectivity changes.
     */
    private BroadcastReceiver JsonReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(NET_WORK_CHANGE) || action.equals(Intent.ACTION_TIME_TICK)) {
                OkHttpUtils.getResult(LightDetectService.this);
            }

        }
    };

    /**
     * Undoes everything onCreate and onStartCommand set up: both observers, all four receivers,
     * the helper's notification, the Timer and the pending refresh Runnable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(Observer);
        getContentResolver().unregisterContentObserver(videoObserver);
        if (mReceiver != null) unregisterReceiver(mReceiver);
        if (photoReciver != null) unregisterReceiver(photoReciver);
        if (JsonReciver != null)unregisterReceiver(JsonReciver);
        if (lockScreenReciver != null)unregisterReceiver(lockScreenReciver);
        notificationHelper.killNotification();
        if (mWidgetTimerSecond != null) mWidgetTimerSecond.cancel();
        handler.removeCallbacks(mNoticeRefresh);
    }

    /**
     * Sets a listener that answers true at 70 or more and false below it, then draws the ring at
     * the given percent and returns its bitmap for the notification.
     */
    public Bitmap realPreNotice(final int percent) {
        if (percent >= MAX_ROM) {
            circleProgressView.getLengthListener(new CircleProgressView.LengthComparisonListener() {
                @Override
                public boolean lenthChange(boolean ischange) {

                    return true;
                }
            });

        } else {
            circleProgressView.getLengthListener(new CircleProgressView.LengthComparisonListener() {
                @Override
                public boolean lenthChange(boolean ischange) {
                    return false;
                }
            });
        }
        circleProgressView.setProgress(percent);
        Bitmap bitmap = circleProgressView.getBitmap();
        return bitmap;
    }

    /**
     * Posts notification 1100 with four buttons: three open CleanActivityNew, BoostActivityNew and
     * JunkActivityNew, and the photo button broadcasts "YES". The three activity PendingIntents
     * share request code 0 but target different components, so they stay distinct. FLAG_NO_CLEAR
     * keeps a clear-all from removing the notification, and reposting under the same id replaces
     * it. OutOfMemoryError and NullPointerException are swallowed, leaving the previous
     * notification in place.
     */
    public void showNotification(Bitmap noticeBitmap, boolean isChangeFlag) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    PhotoClearApplication.getApplication());
            builder.setSmallIcon(R.drawable.clean, 0);
            RemoteViews rvSmallPlayer = new RemoteViews(PhotoClearApplication.getApplication().getPackageName(),
                    R.layout.notification);
            //默认UI
            //扫一扫
            PendingIntent pi = PendingIntent.getActivity(this, 0,
                    new Intent(PhotoClearApplication.getApplication(), CleanActivityNew.class), 0);
            rvSmallPlayer.setOnClickPendingIntent(R.id.ll_no_icon, pi);
            //增强
            PendingIntent pb = PendingIntent.getActivity(this, 0,
                    new Intent(PhotoClearApplication.getApplication(), BoostActivityNew.class), 0);
            rvSmallPlayer.setOnClickPendingIntent(R.id.ll_no_boost, pb);
            if (noticeBitmap != null) {
                rvSmallPlayer.setImageViewBitmap(R.id.rpb_no, noticeBitmap);
            }
            //清理
            PendingIntent pc = PendingIntent.getActivity(this, 0, new Intent(PhotoClearApplication.getApplication(), JunkActivityNew.class), 0);

            rvSmallPlayer.setOnClickPendingIntent(R.id.ll_no_clean, pc);
            //照片
            Intent favIntent = new Intent();
            favIntent.setAction("YES");
            PendingIntent pf = PendingIntent.getBroadcast(this, 0, favIntent, 0);
            rvSmallPlayer.setOnClickPendingIntent(R.id.ll_no_photos, pf);
            builder.setPriority(Notification.PRIORITY_MAX);
            // The red oval marks a photo found since the last tap on the photo button.
            if (isChangeFlag) {
                rvSmallPlayer.setImageViewResource(R.id.remote_ivPhoto, R.drawable.red_oval_shape);
            } else {
                rvSmallPlayer.setImageViewResource(R.id.remote_ivPhoto, R.drawable.shape_bg);
            }
            builder.setContent(rvSmallPlayer);
            builder.setTicker("Cleaner");
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1100, notification);
            if (noticeBitmap != null) {
                System.gc();
            }
        } catch (OutOfMemoryError | NullPointerException e) {
        }
    }

    /**
     * Handles a tap on the photo button. It clears the flag, collapses the status bar panel, opens
     * PhotoCleanActivity, then redraws the notification with the last ring bitmap and no red mark.
     */
    class PhotoChangeReciver extends BroadcastReceiver {
        private PhotoChangeReciver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("YES")) {
                isChangeFlag = false;
                collapsingNotification(LightDetectService.this);
                Intent i = new Intent(LightDetectService.this, PhotoCleanActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                showNotification(noticeBitmap, isChangeFlag);
            }
        }
    }

    /**
     * On any change to external images, it compares the first photo's date with the saved newest
     * time. Only a strictly newer date sets the flag, saves the new time, adds the photo path to
     * the daily report list and redraws, so deletions and older items change nothing. onChange
     * works through LightDetectService.this and does not read mContext.
     */
    public class PhotoChangeObserver extends ContentObserver {
        public Context mContext;

        public PhotoChangeObserver(Handler handler) {
            super(handler);
        }

        public PhotoChangeObserver(Handler handler, Context context) {
            super(handler);
            this.mContext = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            ArrayList<ChildPhoto> childsContainss = new ArrayList<>();
            List<ChildPhoto> photo = PhotoRepository.getPhoto(LightDetectService.this);
            Log.i("service", photo.size() + "childsesize");
            if (photo.size() > 0) {
                Log.i("service", photo.get(0).getDate() + "childsesize");
                Log.i("service", PhotoClearApplication.getApplication().getNewPhotoTime() + "childsesizepreferences");
                if (photo.get(0).getDate() > PhotoClearApplication.getApplication().getNewPhotoTime()) {
                    isChangeFlag = true;
                    PhotoClearApplication.getApplication().saveNewPhotoTime(photo.get(0).getDate());
                    PreferUtils.addNewPhotoPath(LightDetectService.this, photo.get(0).getPath());
                    showNotification(noticeBitmap, isChangeFlag);
                }
            }
        }

    }

    /**
     * Videos the same way as photos: the newest one, when it is newer than the newest seen, goes
     * on the daily report's list.
     */
    private ContentObserver videoObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            checkNewVideo(true);
        }
    };
    /**
     * Newest video date seen. It starts at 0 until checkNewVideo(false) in onCreate seeds it.
     */
    private long newVideoTime;

    /**
     * Sorting by DATE_TAKEN descending puts the newest video in the first row, with column 0
     * holding its path and column 1 its date. For example, with 1000 saved and a newest row of
     * 1500, the time becomes 1500 and, when record is true, the path is added. The same 1500 again
     * changes nothing. The cursor is closed whenever the query returns one.
     */
    private void checkNewVideo(boolean record) {
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN}, null, null,
                MediaStore.Video.Media.DATE_TAKEN + " desc");
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getLong(1) > newVideoTime) {
                newVideoTime = cursor.getLong(1);
                if (record) {
                    PreferUtils.addNewVideoPath(this, cursor.getString(0));
                }
            }
            cursor.close();
        }
    }

    /**
     * Starts LockScreenActivity only when the application's lock-screen setting is on.
     */
    private void showLockScreen(Context context) {
        if (PhotoClearApplication.getApplication().getIslockScreen()) {
            Intent intent = new Intent(context, LockScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Registers for both screen on and screen off at priority 1000. Screen-on also reaches
     * mReceiver, so one screen-on can start both the lock screen and an alert.
     */
    private void registerLockScreenReciver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.setPriority(1000);
        registerReceiver(lockScreenReciver, filter);

    }

    private BroadcastReceiver lockScreenReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) ||
                    intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                showLockScreen(LightDetectService.this);
            }
        }
    };

    /**
     * Collapses the status bar panel by calling StatusBarManager through reflection on the
     * "statusbar" service object. API 16 and below use "collapse", and later versions use
     * "collapsePanels". With no service it returns at once, and reflection failures are only
     * printed.
     */
    public static void collapsingNotification(Context context) {
        Object sbservice = context.getSystemService("statusbar");
        if (null == sbservice) {
            return;
        }
        try {
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method method;
            if (Build.VERSION.SDK_INT <= 16) {
                method = statusbarManager.getMethod("collapse");
            } else {
                method = statusbarManager.getMethod("collapsePanels");
            }
            method.setAccessible(true);
            method.invoke(sbservice);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Called on every onStartCommand. Starting RemindService again while it runs only delivers
     * another start to it.
     */
    private void initQiPaoService() {
        Intent intent = new Intent(this, RemindService.class);
        startService(intent);
    }


    /**
     * Runs each second on the Timer thread. It posts only when the application reports the app
     * installed, the hour is 22 or 23, and TimeUntil's current integer is greater than the one
     * saved under "showWhatsNotifi" (0 before any post). Saving that integer afterwards stops
     * further posts until it grows.
     */
    private void showNotifi_WhatsApp() {

        try {
            int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (PhotoClearApplication.getApplication().isInstallWhatsApp && h >= 22 && TimeUntil.getNowTimeToInteger() - SpUtils.getInt(this, "showWhatsNotifi", 0) > 0) {
                Firebase.getInstance(PhotoClearApplication.getApplication()).logEvent("WhatsApp通知栏", "弹出");
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                Intent intent = new Intent(this, WhatsAppActivity.class);
                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this intent instead
                // of reusing it.
                PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                // Reuses the memory layout with its title, text and icon replaced, and posts under
                // id 0, the same id as the memory and storage alerts.
                RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notification_memory);
                remoteView.setTextViewText(R.id.tv_title, getString(R.string.whats_noti_title));
                remoteView.setTextViewText(R.id.tv_1, getString(R.string.whats_noti_msg));
                remoteView.setImageViewResource(R.id.iv_icon, R.drawable.whatsapp_notification);

                builder.setContent(remoteView);
                builder.setContentIntent(pi)
                        .setTicker(getResources().getString(R.string.whats_noti_ticker))
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(true);
                builder.setSmallIcon(R.drawable.whatsapp_notification, 0);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(0, builder.build());

                SpUtils.putInt(this, "showWhatsNotifi", TimeUntil.getNowTimeToInteger());
            }
        }catch (OutOfMemoryError error){

        }


    }

}
