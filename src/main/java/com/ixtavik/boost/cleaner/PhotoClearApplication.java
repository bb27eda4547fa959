/*
 * Sets up the whole app process. onCreate stores the instance in a static field and starts a
 * background scan for .apk files. It then opens several SharedPreferences files, settles the
 * lock-screen flag and records launch and install times. Last, it configures the analytics, crash
 * and ad libraries and starts the app's background services. The remaining methods are small
 * get/set pairs over those preference files, each committing synchronously. They depend on
 * onCreate having assigned the preference fields first. Other components reach this state through
 * getApplication() and the public static fields.
 */
package com.ixtavik.boost.cleaner;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;

import com.ixtavik.boost.cleaner.applock.service.LockScreenService;
import com.ixtavik.boost.cleaner.clean.entity.Appli;
import com.ixtavik.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.ixtavik.boost.cleaner.cleanphoto.service.MyIntentService;
import com.ixtavik.boost.cleaner.cpucool.service.CpuTemperatureService;
import com.ixtavik.boost.cleaner.dailyreport.service.AlarmService;
import com.ixtavik.boost.cleaner.gameboost.entity.GameApp;
import com.ixtavik.boost.cleaner.gameboost.service.GameBoostService;
import com.ixtavik.boost.cleaner.gameboost.windowmanager.MyWindowManager;
import com.ixtavik.boost.cleaner.lockscreen.utils.CheckLockUtils;
import com.ixtavik.boost.cleaner.manager.apkmamager.FileUtilsAPK;
import com.ixtavik.boost.cleaner.notificationmanager.notifyentity.NotificationEntity;
import com.ixtavik.boost.cleaner.notificationmanager.service.NotificationManagerService;
import com.ixtavik.boost.cleaner.notificationmanager.utils.NotificationManagerUtils;
import com.ixtavik.boost.cleaner.service.LightDetectService;
import com.ixtavik.boost.cleaner.shortcut.ShortcutUtils;
import com.ixtavik.boost.cleaner.whatsappclean.entity.GroupEnity;
import com.bestgo.adsplugin.ads.AdAppHelper;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoClearApplication extends MultiDexApplication {

    /**
     * Paths of files ending in .apk. The background thread in onCreate replaces the whole list, so
     * readers see the initial empty list until that scan finishes.
     */
    public static List<String> path = new ArrayList<>();
    private static ExecutorService mExecutorService;
    /**
     * Assigned right after super.onCreate(). It is null before that, so getApplication() returns
     * null if called earlier in process startup.
     */
    public static PhotoClearApplication application;
    public static boolean isVersion;

    public static Map<String, Integer> mEntitiesMap = new HashMap<>();
    public static List<NotificationEntity> mEntitiesList = new ArrayList<>();
    public static Map<String, PendingIntent> mNotificationLockMap = new HashMap<>();
    // 应用集合
    public List<Appli> applis;
    public static String pathRecent;
    public static int unInstall;
    public static int unInstallCount;
    ///////photo

    public List<ChildPhoto> childPhotos;
    public static List<ChildPhoto> showphotoList = new ArrayList<>();


    public SharedPreferences preferences;
    public SharedPreferences spUnNotification;
    public SharedPreferences spLockScreen;
    public SharedPreferences cpuSp;
    public SharedPreferences spWhasapp;

    public SharedPreferences spSaveJunkFileSize;
    //whasapp
    public static boolean isInstallWhatsApp;
    public GroupEnity groupEnity;
    public static boolean isAdEnable = true;
    public static int level;
    public static String isBack;
    public static boolean mIsTopActivity = false;

    public MyWindowManager myWindowManager;

    public static boolean isClickRecent;
    public static long countAppSize;
    public static int myTemperature;//cpu

    public boolean mIsNeedOpenLockScreen;

    public static List<GameApp> appArrayList = new ArrayList<GameApp>();

    public static List<GameApp> gameApps = new ArrayList<>();


    public final  String GAMELISTSP="GAMELISTSP";
    public final String GAMELIST="GAMELIST";
    public SharedPreferences spSaveGameList;

    public static boolean isMyApp = false;
    /////theme
    public static String SELECT_THEME_ID = "SELECT_THEME_ID";
    public static String IS_JSON_SOWN = "json_down_ok";

    public PhotoClearApplication() {
    }

    public static PhotoClearApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        new NullAsyTask().execute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because it walks storage. When done, it posts what=1000
                // to messageHandler, whose handleMessage only reads msg.what and takes no further
                // action.
                path = FileUtilsAPK.getSpecificTypeOfFile(getApplication(), new String[]{".apk"});
                messageHandler.sendEmptyMessage(1000);
            }
        }).start();
        applis = new ArrayList<>();
        childPhotos = new ArrayList<>();
        Firebase.getInstance(this).logEvent("自定义真活跃", "启动主界面");
        // The "save" file holds the last-launch, CPU and new-photo timestamps used by the save/get
        // pairs below, and any flags written through saveIsBoolean.
        preferences = getApplicationContext().getSharedPreferences("save", MODE_APPEND);
        spUnNotification = getApplicationContext().getSharedPreferences("noti", MODE_APPEND);
        spLockScreen = getApplicationContext().getSharedPreferences("lockscreen", MODE_APPEND);
        cpuSp = getApplicationContext().getSharedPreferences("cpu", MODE_PRIVATE);

        //whasapp
        spWhasapp = getApplicationContext().getSharedPreferences("whats", MODE_PRIVATE);
        // Notification listener services exist from API level 18. isVersion therefore gates both
        // the toggle here and the start of NotificationManagerService further down.
        if (Build.VERSION.SDK_INT >= 18) {
            isVersion = true;
            NotificationManagerUtils.toggleNotificationListenerService(this);
        } else {
            isVersion = false;
        }
        spSaveJunkFileSize = getApplicationContext().getSharedPreferences("junksize", MODE_APPEND);
        // When both lock-screen checks return false, the flag is forced to true. Otherwise the
        // stored IS_LOCK value is written back unchanged, with false when nothing is stored yet.
        // For example, on a first run with both checks false it becomes true; with a password set
        // and no stored value it becomes false.
        if (!CheckLockUtils.checkLockScreenPassword(this) && !CheckLockUtils.checkLockScreenSwitchEnable(this)) {
            setIsLockScreen(true);
        } else {
            if (getIslockScreen()) {
                setIsLockScreen(true);
            } else {
                setIsLockScreen(false);
            }
        }
        // Overwrites LAST_TIME on every process start, so getLastTime() reports this launch rather
        // than any earlier one.
        saveLattime(System.currentTimeMillis());

        Intent intent = new Intent(this, LightDetectService.class);
        intent.putExtra("noSelfStar", true);
        startService(intent);
        if (isVersion) {
            startService(new Intent(this, NotificationManagerService.class));
        }
        startService(new Intent(this, AlarmService.class));
        ShortcutUtils.addShortcutToDesktopIntent(this);

        MyIntentService.startActionFoo(this, "start", "stone");
        startService(new Intent(this, CpuTemperatureService.class));
        Analytics.getInstance(getApplicationContext()).sendEvent("InApp", "Openapp");

        Fabric.with(this, new Crashlytics());
        FacebookSdk.sdkInitialize(this);


        // Ads are turned off only on API 22 (Android 5.1), and only when the lowercased brand
        // matches one vendor or the lowercased device code is one of two listed values. On every
        // other build, isAdEnable keeps its initial true.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 && (Build.BRAND.toLowerCase().equals("xiaomi") || Build.DEVICE.toLowerCase().equals("a0001") || Build.DEVICE.toLowerCase().equals("mako"))) {
            isAdEnable = false;
        }
        // The ad helper's static configuration fields are assigned before init(), so init runs
        // with them already set.
        AdAppHelper.GA_RESOURCE_ID = R.xml.app_tracker;
        AdAppHelper.ENABLE_UPLOAD_AD_EVENT = true;
        AdAppHelper.FIREBASE = Firebase.getInstance(this);
        AdAppHelper.getInstance(getApplicationContext()).init();

        System.out.println("time1--------------------" +System.currentTimeMillis());
        // Stores the current version code. It then seeds the first-install time: if
        // ShardUtils.isFirst reports false, the integer form of the current time minus one is
        // stored. If the stored value is still 0 afterwards, the current value itself is stored.
        ShardUtils.setVersionCode(this, AndroidUtils.getVersionCode(this));
        if (!ShardUtils.isFirst(this)) {
            ShardUtils.setFirstInstallTime(this, TimeUntil.formatTimeLongToInteger(System.currentTimeMillis()) - 1);
        }
        if (ShardUtils.getFirstInstallTime(this) == 0) {
            ShardUtils.setFirstInstallTime(this, TimeUntil.formatTimeLongToInteger(System.currentTimeMillis()));
        }
        GetShowFileManagerPhoto.LoadPhoto();
        mIsNeedOpenLockScreen = true;
        // Guarding this start means an exception from startService is printed instead of aborting
        // onCreate. The window manager creation and the GameBoostService start below still run.
        try {
            startService(new Intent(this, LockScreenService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        myWindowManager = new MyWindowManager(this);

        startService(new Intent(this, GameBoostService.class));

    }

    /**
     * Lazily builds one shared pool of five threads. The second null check inside the lock stops
     * two threads that both passed the outer check from each creating a pool. Later callers
     * receive the same instance.
     */
    public static ExecutorService getExecutorService() {
        if (mExecutorService == null) {
            synchronized (String.class) {
                if (mExecutorService == null) {
                    mExecutorService = Executors.newFixedThreadPool(5);
                }
            }
        }
        return mExecutorService;
    }

    public void saveIsBoolean(String key, boolean isSuaccess) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, isSuaccess);
        editor.commit();
    }

    public void saveLattime(long time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(IsClick.LAST_TIME, time);
        editor.commit();
    }

    public Long getLastTime() {
        return preferences.getLong(IsClick.LAST_TIME, 0);
    }

    public void saveLastCpu(long time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(IsClick.CPU_LAST_TIME, time);
        editor.commit();
    }

    public long getCpuLastTime() {
        return preferences.getLong(IsClick.CPU_LAST_TIME, 0);
    }

    public void saveNewPhotoTime(long time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(IsClick.PHOTO_NEWTIME, time);
        editor.commit();
    }

    public Long getNewPhotoTime() {
        return preferences.getLong(IsClick.PHOTO_NEWTIME, 0);
    }


    /**
     * Appends info to the stored string with no separator, so callers supply their own delimiter.
     * For example, stored "a;" plus "b;" becomes "a;b;". Repeated values are kept, not merged.
     */
    public void setUnNotification(String info) {
        SharedPreferences.Editor editor = spUnNotification.edit();
        String noti = spUnNotification.getString(IsClick.UN_NOTIFICATION, "");
        StringBuffer buffer = new StringBuffer(noti).append(info);
        editor.putString(IsClick.UN_NOTIFICATION, buffer + "");
        editor.commit();
    }

    /**
     * Clears the whole "noti" file. IS_ALL is dropped as well, so getUnIsAll() returns its default
     * true afterwards.
     */
    public void cleanUnNotification() {
        SharedPreferences.Editor editor = spUnNotification.edit();
        editor.clear();
        editor.commit();
    }

    public String getUnNotification() {
        return spUnNotification.getString(IsClick.UN_NOTIFICATION, "");
    }

    public void setUnIsAll(boolean isAll) {
        SharedPreferences.Editor editor = spUnNotification.edit();
        editor.putBoolean(IsClick.IS_ALL, isAll);
        editor.commit();
    }

    public boolean getUnIsAll() {
        return spUnNotification.getBoolean(IsClick.IS_ALL, true);
    }

    /**
     * add size to the stored junk file size
     *
     * @param size
     */
    public void saveJunkFileSize(long size) {
        // Adds to the running total rather than replacing it. For example, stored 100 plus size 50
        // is saved as 150. After cleanJunkFileSize removes the key, the next read starts from 0.
        long totoalSize = getJunkFileSize() + size;
        SharedPreferences.Editor editor = spSaveJunkFileSize.edit();
        editor.putLong("JUNK_FILE_SIZE", totoalSize);
        editor.commit();
    }

    public long getJunkFileSize() {
        return spSaveJunkFileSize.getLong("JUNK_FILE_SIZE", 0);
    }

    public void cleanJunkFileSize() {
        SharedPreferences.Editor editor = spSaveJunkFileSize.edit();
        editor.remove("JUNK_FILE_SIZE");
        editor.commit();
    }


    public void setJunkSizeLastTime(long time) {
        SharedPreferences.Editor editor = spSaveJunkFileSize.edit();
        editor.putLong("JUNK_LAST_TIME", time);
        editor.commit();
    }

    public void cleanJunkTime() {
        SharedPreferences.Editor editor = spSaveJunkFileSize.edit();
        editor.remove("JUNK_LAST_TIME");
        editor.commit();
    }

    public long getJunkLastTime() {
        return spSaveJunkFileSize.getLong("JUNK_LAST_TIME", 0);
    }

    /**
     * IS_LOCK shares the "lockscreen" file with the theme ID and the JSON flag below. Clearing
     * that file would reset all three.
     */
    public void setIsLockScreen(boolean isLockScreen) {
        SharedPreferences.Editor editor = spLockScreen.edit();
        editor.putBoolean(IsClick.IS_LOCK, isLockScreen);
        editor.commit();
    }

    public boolean getIslockScreen() {
        return spLockScreen.getBoolean(IsClick.IS_LOCK, false);
    }

    public void setSelectTheme(String theme) {
        SharedPreferences.Editor editor = spLockScreen.edit();
        editor.putString(SELECT_THEME_ID, theme);
        editor.commit();
    }

    public String getSelectThemeId() {
        return spLockScreen.getString(SELECT_THEME_ID, "");
    }

    public void setIsJsonDown(boolean isDown) {
        SharedPreferences.Editor editor = spLockScreen.edit();
        editor.putBoolean(IS_JSON_SOWN, isDown);
        editor.commit();
    }

    public boolean getIsJsonDown() {
        return spLockScreen.getBoolean(IS_JSON_SOWN, false);
    }

    /**
     * CPU_LAST_TIME is also written to the "save" file by saveLastCpu. The two stored values are
     * independent, so each getter must be paired with the setter for the same file.
     */
    public void saveLastCpuTime(long time) {
        SharedPreferences.Editor editor = cpuSp.edit();
        editor.putLong(IsClick.CPU_LAST_TIME, time);
        editor.commit();
    }

    public long getLastCpuTime() {
        return cpuSp.getLong(IsClick.CPU_LAST_TIME, 0);
    }

    /**
     * Separate timestamp under its own key in the "cpu" file; 0 until first set.
     */
    public void setCpuLast38(long time) {
        SharedPreferences.Editor editor = cpuSp.edit();
        editor.putLong("CPU_NOTI_SHOW_LAST_TIME_38", time);
        editor.commit();
    }

    public long getCpuLast38() {
        return cpuSp.getLong("CPU_NOTI_SHOW_LAST_TIME_38", 0);
    }


    //////whaspp
    public void setLastWhatsAPPTime(long time) {
        SharedPreferences.Editor editor = spWhasapp.edit();
        editor.putLong("WHATS_JUNK_CLEAN_LASTTIME", time);
        editor.commit();
    }

    public long getLastWhatsAppTime() {
        return spWhasapp.getLong("WHATS_JUNK_CLEAN_LASTTIME", 0);
    }

    class NullAsyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }
    /**
     * The game list is one string of names, each terminated by ";". For example, "" then "x" gives
     * "x;", then "y" gives "x;y;". Names are not checked for duplicates before appending.
     */
    public void saveGameList(String s){
        spSaveGameList = getSharedPreferences(GAMELISTSP,MODE_PRIVATE);
        SharedPreferences.Editor editor = spSaveGameList.edit();
        editor.putString(GAMELIST,getGameList()+s+";");
        editor.commit();
    }

    public String getGameList(){
        spSaveGameList = getSharedPreferences(GAMELISTSP,MODE_PRIVATE);
       return spSaveGameList.getString(GAMELIST,"");
    }
    /**
     * String.replace removes every occurrence of s+";". For example, removing "x" from "x;y;x;"
     * leaves "y;".
     */
    public void removeGame(String s){
        String string=getGameList().replace(s+";","");
        spSaveGameList = getSharedPreferences(GAMELISTSP,MODE_PRIVATE);
        SharedPreferences.Editor editor = spSaveGameList.edit();
        editor.putString(GAMELIST,string);
        editor.commit();
    }

    /**
     * Looks up this process's name by matching its pid among the running processes. It returns
     * true only when that name equals the package name. If no entry matches, the name stays "" and
     * the result is false.
     */
    private boolean isMain() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName.equals(getPackageName());
    }


    /**
     * Created during onCreate, so it is bound to the main thread's looper. It receives the message
     * posted after the .apk scan.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msf = msg.what;
        }
    };

}
