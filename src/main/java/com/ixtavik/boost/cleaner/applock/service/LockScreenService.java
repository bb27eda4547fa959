/*
 * Runs an app-lock background service that repeatedly finds the foreground app and decides whether
 * to cover it with a lock overlay. On API 22 and above a Timer fires every 200 ms and posts
 * message 1 to mHandler, which runs checkActivity. Below that, PollingUtil restarts the service
 * with POLLING_ACTION intents and handleCommand runs the check. checkActivity passes the package
 * and activity to needShowLockScreen, which asks LockScreenUtils to start the service again with
 * show_lock_screen extras. The start handlers then add or reveal the LockScreenView window, while
 * a local broadcast receiver fills mTempAllowedPackages to exempt recently unlocked packages until
 * a delayed removal runs.
 */
package com.ixtavik.boost.cleaner.applock.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.db.LockScreenUtils;
import com.ixtavik.boost.cleaner.applock.utils.PollingUtil;
import com.ixtavik.boost.cleaner.applock.utils.PreferUtils;
import com.ixtavik.boost.cleaner.applock.view.LockScreenView;
import com.litesuits.common.assist.Check;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * 锁屏
 */
public class LockScreenService extends Service {

    /**
     * What code for the suggest-lock message sent from needShowLockScreen, kept apart from what 1,
     * the periodic check tick.
     */
    public static final int SHOW_SUGGEST_LOCK_ACTIVITY_WHAT = 222;

    //screen状态，亮屏或者暗屏
    public static boolean mIsScreenOpen = false;
    /**
     * Guards startTimerTask so repeated start commands never create a second schedule; only
     * stopTimerTask resets it to false.
     */
    private boolean mIsTimerRun = false;

    /**
     * Global switch read by needShowLockScreen; when false, a package that is not temporarily
     * allowed is neither blocked nor followed by a hide request.
     */
    public static boolean mLockServiceEnable = true;

    /**
     * 用于显示受保护应用,需要继续使用应用的时候显示提示页面
     */
    private LockScreenView mLockScreenView;
    /**
     * Package seen by the previous check; needShowLockScreen acts only when the foreground package
     * differs from it, so an app that stays in front is handled once, and clearReLockTimeout sets
     * it to null so the next check acts again.
     */
    public static String mLastPackageName;
    public static String mLastActivity;
    private int mWindowType;

    private Handler mHandler;
    private Field mProcessStateField;
    /**
     * Process state value compared with the reflected field in the fallback foreground lookup of
     * checkActivity.
     */
    private int PROCESS_STATE_TOP = 2;

    private TimerTask mTimerTask;
    private Timer mTimer;

    /**
     * Last non-empty package the overlay was shown for, set by both start handlers when they
     * reveal the view.
     */
    public static String mLastShowLockScreenPackage;

    private HashSet<String> launcherPackages = new HashSet<String>();
    /**
     * Recently unlocked packages, each mapped to the Runnable that will remove it; keeping the
     * Runnable lets a repeat unlock cancel the pending removal and schedule a new one.
     */
    private Hashtable<String, Runnable> mTempAllowedPackages = new Hashtable<String, Runnable>();

    /**
     * Packages for which a lock suggestion may be sent; only the keys are read in this class.
     */
    public static final Map<String, Integer> mAdvanceMap = new HashMap<>();

    static {
        mAdvanceMap.put("com.whatsapp", 0);
        mAdvanceMap.put("com.facebook.katana", 1);
        mAdvanceMap.put("com.facebook.orca", 2);
        mAdvanceMap.put("com.android.setting", 3);
        mAdvanceMap.put("com.android.gallery3d", 4);
        mAdvanceMap.put("com.sec.android.gallery3d", 5);
        mAdvanceMap.put("com.android.vending", 6);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("HandlerLeak")
    public LockScreenService() {
        // Created in the constructor, so it binds to the looper of the thread building the
        // service, the main thread for a normal service start; Timer ticks therefore run
        // checkActivity on that thread, not on the Timer thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // The enable preference is read again on every tick, so turning it off stops
                    // the checks without stopping the timer.
                    if (PreferUtils.getServiceEnabled(getApplicationContext())) {
                        checkActivity();
                    }
                } else if (msg.what == SHOW_SUGGEST_LOCK_ACTIVITY_WHAT) {
                }

            }
        };
    }

    private void setWindowType() {
        // Every overlay made by createScreenView uses this window type.
        mWindowType = WindowManager.LayoutParams.TYPE_TOAST;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        setWindowType();
        // Registered before any start command is handled, so unlock broadcasts are caught from the
        // first check onward.
        registerTimerReceiver();
    }

    //服务启动后触发调用
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The Timer is started before the intent is examined, so on this path even a null restart
        // intent resumes checking.
        if (Build.VERSION.SDK_INT >= 22) {
            startTimerTask();
            handlerCommandAndroid6(intent);
        } else {
            handleCommand(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterTimerReceiver();
        stopTimerTask();
        // Drops any tick the Timer has already posted, so checkActivity does not run after
        // teardown.
        mHandler.removeMessages(1);
        if (mLockScreenView != null) {
            ((WindowManager) getSystemService("window")).removeView(mLockScreenView);
            mLockScreenView = null;
        }
    }

    /**
     * 启动定时任务，每200ms检查一次当前前台的应用
     */
    private void startTimerTask() {
        try {
            if (!mIsTimerRun) {//防止重复开启任务
                // The old task and Timer are cancelled before a new pair is built, so at most one
                // Timer thread posts ticks.
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                    mTimerTask = null;
                }
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // The Timer thread only posts message 1; all the checking happens on
                            // mHandler's thread.
                            Message message = new Message();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        } catch (java.lang.OutOfMemoryError ignored) {
                        }
                    }
                };
                mTimer = new Timer();
                // First tick 200 ms after start, then one every 200 ms, which is five checks per
                // second.
                mTimer.schedule(mTimerTask, 200, 200);
                mIsTimerRun = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopTimerTask() {
        // Cancels and nulls both the task and the Timer and clears mIsTimerRun, so a later
        // startTimerTask builds a fresh schedule.
        try {
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mIsTimerRun = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start dispatcher for versions below API 22, where the service is restarted for each poll and
     * reacts to the intent's action or extras; the polling action is tested before the lock-screen
     * extras, so a polling intent never shows or hides the overlay.
     */
    private void handleCommand(Intent intent) {
        // A null intent arrives when the system restarts the service; polling is then reset by
        // stopping it and starting it again.
        if (null == intent) {
            PollingUtil.stopPollingService(LockScreenService.this, LockScreenService.class, ServiceConstant.POLLING_ACTION);
            PollingUtil.startPollingService(LockScreenService.this, 100, LockScreenService.class, ServiceConstant.POLLING_ACTION);
        } else if (ServiceConstant.POLLING_ACTION.equals(intent.getAction())) {
            if (!Check.isEmpty(intent.getStringExtra("intent_state"))) {
                // intent_state_star schedules the next poll 200 ms from now, so each poll queues
                // the one after it; any other non-empty state stops polling.
                if ("intent_state_star".equals(intent.getStringExtra("intent_state"))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        PollingUtil.startPollingForKITKAT(LockScreenService.this, LockScreenService.class
                                , System.currentTimeMillis() + 200, ServiceConstant.POLLING_ACTION, 100);
                    } else {
                        PollingUtil.startPollingForNoKikat(LockScreenService.this, LockScreenService.class
                                , System.currentTimeMillis() + 200, ServiceConstant.POLLING_ACTION);
                    }
                } else {
                    PollingUtil.stopPollingService(LockScreenService.this, LockScreenService.class, ServiceConstant.POLLING_ACTION);
                }
            }
            // The check runs on every polling intent, including the one that stopped polling.
            if (PreferUtils.getServiceEnabled(this)) {
                checkActivity();
            }
        } else if (intent.hasExtra("show_lock_screen")) {
            // true creates the overlay on first use and reveals it for the given package and
            // activity; false hides an overlay that is showing, with an animation.
            if (intent.getBooleanExtra("show_lock_screen", false)) {
                String lockedPackageName = intent.getStringExtra("locked package name");
                String lockedActivityName = intent.getStringExtra("locked activity name");
                String from_show_lock_screen = intent.getStringExtra("from_show_lock_screen");

                if (mLockScreenView == null) {
                    mLockScreenView = createScreenView(intent);
                }

                // The visibility test keeps a second show request from overwriting the package,
                // activity and tag of an overlay already on screen.
                if (mLockScreenView != null
                        && mLockScreenView.getVisibility() != View.VISIBLE) {
                    if (!Check.isEmpty(lockedPackageName)) {
                        mLastShowLockScreenPackage = lockedPackageName;
                    }
                    mLockScreenView.setLockedPackageAndActivity(lockedPackageName, lockedActivityName);
                    mLockScreenView.setVisibility(View.VISIBLE);
                    // Stores the requester string on the view under R.id.show_lock_view_from.
                    mLockScreenView.setTag(R.id.show_lock_view_from, from_show_lock_screen);
                }
            } else if (mLockScreenView != null && mLockScreenView.isShown()) {
                LockScreenUtils.hideLockScreenViewAnimation(mLockScreenView);
            }
        } else if (intent.hasExtra(ServiceConstant.RESET_RELOCK_TIMEOUT)) {
            if (intent.getBooleanExtra(ServiceConstant.RESET_RELOCK_TIMEOUT, false)) {
                clearReLockTimeout();
            }
        } else if (intent.hasExtra(ServiceConstant.STOP_THREAD)) {
            // STOP_THREAD forgets temporary unlocks and ends polling, so nothing is checked until
            // a new start intent arrives.
            clearReLockTimeout();
            PollingUtil.stopPollingService(LockScreenService.this, LockScreenService.class, ServiceConstant.POLLING_ACTION);
        } else {
            // Any other intent, such as a plain start, resets polling in the same way as a null
            // intent.
            PollingUtil.stopPollingService(LockScreenService.this, LockScreenService.class, ServiceConstant.POLLING_ACTION);
            PollingUtil.startPollingService(LockScreenService.this, 100, LockScreenService.class, ServiceConstant.POLLING_ACTION);
        }
    }

    /**
     * Counterpart of handleCommand for API 22 and above, with the same show, hide and relock
     * branches, but STOP_THREAD and plain starts stop or start the Timer instead of polling; a
     * null intent is ignored because onStartCommand has already started the Timer.
     */
    private void handlerCommandAndroid6(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("show_lock_screen")) {
                if (intent.getBooleanExtra("show_lock_screen", false)) {
                    String lockedPackageName = intent.getStringExtra("locked package name");
                    String lockedActivityName = intent.getStringExtra("locked activity name");
                    String from_show_lock_screen = intent.getStringExtra("from_show_lock_screen");

                    if (mLockScreenView == null) {
                        mLockScreenView = createScreenView(intent);
                    }

                    if (mLockScreenView != null
                            && mLockScreenView.getVisibility() != View.VISIBLE) {
                        if (!Check.isEmpty(lockedPackageName)) {
                            mLastShowLockScreenPackage = lockedPackageName;
                        }
                        mLockScreenView.setLockedPackageAndActivity(lockedPackageName, lockedActivityName);
                        mLockScreenView.setVisibility(View.VISIBLE);
                        mLockScreenView.setTag(R.id.show_lock_view_from, from_show_lock_screen);
                    }
                } else if (mLockScreenView != null && mLockScreenView.isShown()) {
                    LockScreenUtils.hideLockScreenViewAnimation(mLockScreenView);
                }
            } else if (intent.hasExtra(ServiceConstant.RESET_RELOCK_TIMEOUT)) {
                if (intent.getBooleanExtra(ServiceConstant.RESET_RELOCK_TIMEOUT, false)) {
                    clearReLockTimeout();
                }
            } else if (intent.hasExtra(ServiceConstant.STOP_THREAD)) {
                clearReLockTimeout();
                stopTimerTask();
            } else {
                startTimerTask();
            }
        }
    }

    /**
     * Builds the full-screen, portrait, transparent overlay window and adds it hidden; callers
     * cache the result in mLockScreenView and later only change its visibility.
     */
    private LockScreenView createScreenView(Intent intent) {

        WindowManager.LayoutParams localLayoutParams1 = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                mWindowType,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);


        localLayoutParams1.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        localLayoutParams1.gravity = Gravity.CENTER;
        WindowManager windowManager = (WindowManager) getSystemService("window");
        LockScreenView view = new LockScreenView(this);
        // Starts GONE, so adding the window shows nothing; the start handlers' visibility test
        // relies on this before filling in the package and revealing the view.
        view.setVisibility(View.GONE);
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        try {

            // If addView throws, null is returned and nothing is cached, so a later show request
            // retries the add.
            windowManager.addView(view, localLayoutParams1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return view;
    }


    /**
     * 获取当前运行的activity
     */

    private void checkActivity() {
        // Finds the foreground package and activity with the API that suits the version, then
        // passes them to needShowLockScreen; if either name stays null, the tick does nothing.
        String correctPackName = null;
        String activityName = null;
        //适配5.0之上的部分机型
        if (Build.VERSION.SDK_INT >= 21) {//api21
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Only events from the last 30 seconds (30000 ms) are read; if no app moved to the
            // foreground in that span, the map stays empty and nothing is checked.
            UsageEvents usageEvents = mUsageStatsManager.queryEvents(time - 1000 * 30, time);
            SortedMap<Long, UsageEvents.Event> mySortedMap = new TreeMap<Long, UsageEvents.Event>();
            if (usageEvents != null && usageEvents.hasNextEvent()) {
                do {
                    UsageEvents.Event e = new UsageEvents.Event();
                    usageEvents.getNextEvent(e);
                    // Type 1 is UsageEvents.Event.MOVE_TO_FOREGROUND. Keyed by timestamp, the
                    // TreeMap's last key is the newest move: with app A at t=100 and app B at
                    // t=250, lastKey is 250 and B is chosen. Two moves with the same timestamp
                    // keep the one read later.
                    if (1 == e.getEventType()) {
                        mySortedMap.put(e.getTimeStamp(), e);
                    }
                } while (usageEvents.hasNextEvent());
                if (!mySortedMap.isEmpty()) {
                    //key是时间戳，value是该时间点的事件
                    UsageEvents.Event currentEvent = mySortedMap.get(mySortedMap.lastKey());
                    if (null != currentEvent) {
                        correctPackName = currentEvent.getPackageName();
                        activityName = currentEvent.getClassName();
                    } else {
                        correctPackName = null;
                    }
                } else {
                    correctPackName = null;
                }
            } else {
                // Reached only when the query returns no events at all, since events without a
                // foreground move leave both names null instead; this path takes the first
                // foreground process whose reflected state equals PROCESS_STATE_TOP and sets the
                // activity to an empty string so the final null test passes.
                try {
                    if (mProcessStateField != null) {
                        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
                        if (appList != null) {
                            for (ActivityManager.RunningAppProcessInfo app : appList) {
                                if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                    Integer state = mProcessStateField.getInt(app);
                                    if (state == PROCESS_STATE_TOP) {
                                        correctPackName = app.processName;
                                        activityName = "";
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        correctPackName = null;
                    }
                } catch (Exception e) {
                    correctPackName = null;
                    e.printStackTrace();
                }
            }
        } else {
            // Below API 21 the top activity of the single most recent task is used directly.
            ActivityManager activityManager = (ActivityManager) LockScreenService.this.getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
            if (tasksInfo != null && tasksInfo.size() > 0) {
                //适配5.0之下的手机
                correctPackName = tasksInfo.get(0).topActivity.getPackageName();
                activityName = tasksInfo.get(0).topActivity.getClassName().toString();
            } else {
                correctPackName = null;
            }
        }

        if (activityName != null && correctPackName != null) {
            needShowLockScreen(correctPackName, activityName);
        }
    }

    /**
     * 清空reLockTime数据
     */
    private void clearReLockTimeout() {
        // The pending removal Runnables stay posted; when they fire, removing a missing key does
        // nothing. Nulling mLastPackageName makes the next check treat the current app as newly in
        // front.
        mTempAllowedPackages.clear();
        mLastPackageName = null;
    }

    /**
     * 跳转的权限界面是否需要lock判断是否需要显示锁屏界面
     *
     * @param packageName
     * @param activityName
     */
    private void needShowLockScreen(String packageName, String activityName) {
        // Decides, while holding the service's lock, whether the foreground app gets the overlay,
        // a relock hint, a hide request or nothing.
        synchronized (this) {
            String[] lockApps = PreferUtils.getLockAppStringArray(this);
            // The app's own package is never locked, only recorded as the last package and
            // activity; the one activity excluded below is left out of the record, so it does not
            // count as a switch.
            if (packageName.equals(getPackageName())) {
                if (!TextUtils.equals(packageName, mLastPackageName)) {
                    Application application = this.getApplication();
                    if (((PhotoClearApplication) application).mIsNeedOpenLockScreen) {
                        if (!Check.isEmpty(activityName) && !activityName.contains("com.androapplite.lisasa.applock.newapplock.activity.unlock") && !activityName.contains("com.google.android.gms.ads")
                                && !activityName.contains("com.bestgo.adsplugin.ads") && !activityName.contains("com.bestgo.cleaner")
                                && !activityName.contains("com.facebook.ads.AudienceNetworkActivity")
                                && !activityName.contains("com.facebook.ads.InterstitialAdActivity")
                                && !activityName.contains("com.androapplite.lisasa.applock.newapplock.browser.activity")) {
                        }
                    }
                }
                if (!activityName.contains("com.androapplite.lisasa.applock.newapplock.activity.unlock.OnePixActivity")) {
                    mLastActivity = activityName;
                    mLastPackageName = packageName;
                }
                return;

            } else if (!(getPackageName().equals(mLastPackageName)
                    && "com.androapplite.lisasa.applock.newapplock.activity.unlock.OverlayActivity".equals(mLastActivity))
                    && !TextUtils.equals(packageName, mLastPackageName) && !mIsScreenOpen) {
                // Reached only when the package changed since the last check, the screen flag is
                // false, and the previous record is not this app's overlay activity.
                mIsScreenOpen = false;
                mLastPackageName = packageName;
                mLastActivity = activityName;


                // Uninstall protection: when enabled, the package installer's uninstall screen is
                // blocked whatever the lock list holds.
                if (PreferUtils.getUninstallLockEnable(this) && activityName.equals(ServiceConstant.UNINSTALL_MAIN_ACTIVITY)) {
                    blockActivity(packageName, activityName);

                } else if (PreferUtils.getReLockTime(this) > 0 && mTempAllowedPackages.containsKey(packageName)) {

                    // A temporarily allowed package is let through. The optional hint shows the
                    // no-lock text for the value 1000 and, for any other positive value, the
                    // minutes until relock. It is posted to the main looper because a Toast needs
                    // a looper thread.
                    if (PreferUtils.getDisplayHintEnable(this)) {
                        final int mReLockTime = PreferUtils.getReLockTime(this);
                        if (mReLockTime == 1000) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_lock), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (mReLockTime > 0) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), String.format(getApplicationContext().getString(R.string.new_lock_time), mReLockTime), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } else if (mLockServiceEnable) {
                    // Linear scan of the lock list; a match blocks the app and returns before the
                    // suggestion and hide steps.
                    for (int i = 0; i < lockApps.length; i++) {
                        if (lockApps[i].equals(packageName)) {
                            blockActivity(packageName, activityName);
                            return;
                        } else {
                            continue;
                        }
                    }
                    // Suggestion gate: more than 48 hours (172800000 ms) since first install and
                    // more than 24 hours (86400000 ms) since the last suggestion for this package.
                    // For example, install at 0 h, last suggestion at 50 h and now 70 h passes the
                    // first test but fails the second.
                    if ((System.currentTimeMillis() - PreferUtils.getFirstInstallTime(this)) > 172800000L &&
                            PreferUtils.getSuggestLockEnable(this) && !Check.isEmpty(packageName) &&
                            (System.currentTimeMillis() - PreferUtils.getSuggestLockTime(this, packageName) > 86400000L)) {//两天后
                        if (mAdvanceMap.containsKey(packageName)) {

                            // obtainMessage takes a pooled Message already targeted at mHandler,
                            // with the package carried as obj.
                            Message message = mHandler.obtainMessage();
                            message.what = SHOW_SUGGEST_LOCK_ACTIVITY_WHAT;
                            message.obj = packageName;
                            mHandler.sendMessage(message);
                        }
                    }
                    // An unlocked app that is not on the list is in front, so any lock overlay is
                    // stale and a hide request is sent through a service start.
                    LockScreenUtils.hideLockScreenByStartService(this);
                }
            }

        }
    }

    private void blockActivity(String packageName, String activityName) {

        // Showing goes through a service start instead of a direct view call, so the start
        // handlers create and reveal the overlay.
        LockScreenUtils.showLockScreenByStartService(LockScreenService.this, packageName, activityName);


    }


    /**
     * 关闭 接收信息广播
     */
    public void unRegisterTimerReceiver() {
        if (mTimerReceiver != null) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
            lbm.unregisterReceiver(mTimerReceiver);
        }

    }


    /**
     * 注册 接收信息广播
     */
    public void registerTimerReceiver() {
        // Unregistering first keeps repeated calls from registering the same receiver twice.
        this.unRegisterTimerReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.btod.professionalapplockapplication_passed");
        intentFilter.addAction("com.btod.professionalapplockapp_screen_lock_state");
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.registerReceiver(mTimerReceiver, intentFilter);
    }

    // 实现应用锁临时解锁功能
    class RemoveFromTempRunnable implements Runnable {
        private String mPackageName;

        public RemoveFromTempRunnable(String pkgName) {
            mPackageName = pkgName;
        }

        @Override
        public void run() {
            // Runs on mHandler after the relock delay and ends the package's temporary exemption.
            mTempAllowedPackages.remove(mPackageName);
        }
    }

    /**
     * Receives local broadcasts only. The state action copies isLock into the overlay; the other
     * registered action carries a package whose relock countdown starts or restarts.
     */
    private BroadcastReceiver mTimerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.btod.professionalapplockapp_screen_lock_state".equals(intent.getAction())) {
                if (mLockScreenView != null) {
                    mLockScreenView.unlockSuccess = intent.getBooleanExtra("isLock", false);
                }
            } else {
                String packageName = intent.getStringExtra("com.btod.professionalapplockextra_package_name");
                // The app's own package is never put on the temporary list.
                if (!Check.isEmpty(packageName) && !packageName.equals(getPackageName())) {
                    int reLockTimeOut = PreferUtils.getReLockTime(context);
                    // With a relock time of 0 or less nothing is recorded, so the app locks again
                    // on its next switch.
                    if (reLockTimeOut > 0) {
                        if (mTempAllowedPackages.containsKey(packageName)) {
                            // A repeat unlock cancels the old removal, so only the newest
                            // countdown ends the exemption.
                            mHandler.removeCallbacks(mTempAllowedPackages.get(packageName));
                        }
                        Runnable removeRun = new RemoveFromTempRunnable(packageName);
                        mTempAllowedPackages.put(packageName, removeRun);
                        // The relock preference is in minutes: 5 becomes 300000 ms, and 1000
                        // becomes 60000000 ms, about 16.7 hours.
                        mHandler.postDelayed(removeRun, TimeUnit.MINUTES.toMillis(reLockTimeOut));
                    }
                }
            }
        }
    };

}
