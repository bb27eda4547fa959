/*
 * Runs a sticky background service that refreshes weather data and, at set hours, floats a
 * draggable weather ball over other apps. onCreate posts a main-thread refresh loop, and
 * onStartCommand starts a one-second Timer and a daily repeating alarm. On each tick, once more
 * than a day has passed since the stored stamp, initWindows picks by hour whether to call
 * initBallView. initBallView builds the view and layout params on the Timer thread and hands the
 * add to mHandler on the main thread. Alarms broadcast SEVEN_O_CLOCK_ACTION to the registered
 * AlarmReceiver, which restarts the service and takes the ball down, with state shared through
 * static fields and times stored by SharedPreferencesUtils and SpUtils.
 */
package com.ixtavik.boost.cleaner.weather.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.weather.WeatherActivity;
import com.ixtavik.boost.cleaner.weather.manager.WeatherManager;
import com.ixtavik.boost.cleaner.weather.utils.SharedPreferencesUtils;
import com.ixtavik.boost.cleaner.weather.utils.SpUtils;
import com.ixtavik.boost.cleaner.dailyreport.utils.TimeUntil;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class RemindService extends Service {
    /**
     * 浮窗显示次数
     */
    private int floatShowCount = 0;
    /**
     * True from initBallView until a tap or an AlarmReceiver broadcast clears it; initWindows
     * skips the midday and afternoon shows while it is set, and the timer advances the day stamp
     * only when it is set.
     */
    private boolean floatIsShowing = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Starts the weather refresh loop on the main looper; mRefreshRunnable reschedules itself
        // and onDestroy removes it.
        mHandler.post(mRefreshRunnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both calls run on every start, including the restart AlarmReceiver triggers;
        // startWidgetTimerSecond cancels any old timer first and initAlarmManager cancels the old
        // alarm, so repeats don't stack.
        startWidgetTimerSecond();
        initAlarmManager();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * 浮窗
     */
    private ImageView mFloatWeatherIcon;
    /**
     * Static so that the touch handler, AlarmReceiver and the move helpers share one window,
     * layout and view; each initBallView call replaces params and mBallView.
     */
    public static WindowManager windowManager;

    public static WindowManager.LayoutParams params;
    public static int ScreenHeight;
    public static int ScreenWidth;
    public static View mBallView;

    public void initWindows() {
        //7-10点显示
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        long mFloatShowTime = SharedPreferencesUtils.getShowFloatTime(RemindService.this);
        long ballClickTime = SharedPreferencesUtils.getBallClickTime(RemindService.this);
        // hour runs 0-23, so this window covers 07:00 to 10:59; here and at hour 22 the ball shows
        // at most once per value of getTimeyyyyMMdd, whatever the stored click time.
        if (hour >= 7 && hour <= 10) {
            if (!TimeUntil.getTimeyyyyMMdd(System.currentTimeMillis()).equals(TimeUntil.getTimeyyyyMMdd(mFloatShowTime))) {
                floatShowCount++;
                Firebase.getInstance(this).logEvent("桌面悬浮窗", "7点出现");
                //出现7点浮窗
                initBallView();
            }
        } else if (hour == 22) {
            if (!TimeUntil.getTimeyyyyMMdd(System.currentTimeMillis()).equals(TimeUntil.getTimeyyyyMMdd(mFloatShowTime))) {
                floatShowCount++;
                Firebase.getInstance(this).logEvent("桌面悬浮窗", "22点出现");
                initBallView();
            }
        } else {
            // A tap stores ballClickTime, so the midday and afternoon shows are skipped for the
            // rest of that day; -1 means never tapped.
            if (ballClickTime == -1 || !TimeUntil.getTimeyyyyMMdd(ballClickTime).equals(TimeUntil.getTimeyyyyMMdd(System.currentTimeMillis()))) {
                if (hour >= 12 && hour <= 14) {
                    if (floatShowCount <= 1 || !TimeUntil.getTimeyyyyMMdd(System.currentTimeMillis()).equals(TimeUntil.getTimeyyyyMMdd(mFloatShowTime))) {
                        // Worked example: the first midday show with count 0 sets it to 2, and on
                        // later ticks 2 > 1 and the show time now matches today, so there is no
                        // second show; the 16-18 branch starts from 3 the same way.
                        if (floatShowCount == 0) {
                            floatShowCount += 2;
                        } else {
                            floatShowCount++;
                        }
                        if (!floatIsShowing) {
                            Firebase.getInstance(this).logEvent("桌面悬浮窗", "12点出现");
                            initBallView();
                        }
                    }
                } else if (hour >= 16 && hour <= 18) {
                    if (floatShowCount <= 2 || !TimeUntil.getTimeyyyyMMdd(System.currentTimeMillis()).equals(TimeUntil.getTimeyyyyMMdd(mFloatShowTime))) {
                        if (floatShowCount == 0) {
                            floatShowCount += 3;
                        } else {
                            floatShowCount++;
                        }
                        if (!floatIsShowing) {
                            Firebase.getInstance(this).logEvent("桌面悬浮窗", "16点出现");
                            initBallView();
                        }
                    }
                } else if (hour > 18) {
                    // Hours 19-21 and 23 clear the count, while hours 0-6, 11 and 15 fall through
                    // without change.
                    floatShowCount = 0;
                }
            }
        }
    }

    private Timer mWidgetTimerHour;
    private Timer mWidgetTimerSecond;
    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;
    private AlarmReceiver mAlarmReceiver;
    /**
     * Both the daily alarm and the ten-minute removal alarm broadcast this action, so
     * AlarmReceiver handles them alike.
     */
    private static final String SEVEN_O_CLOCK_ACTION = "com.ixtavik.boost.cleaner.weather.SEVEN_O_CLOCK";

    private AlarmManager mTimeotManager;

    private PendingIntent mPi;

    private AppWidgetManager mAppWidgetManager;

    /**
     * Cancels only the ten-minute removal alarm set by initBallView; the daily alarm is cancelled
     * by cancelAlarmManager.
     */
    public void _cancelAlarmManager() {
        if (mTimeotManager != null && mPi != null) {
            mTimeotManager.cancel(mPi);
        }
        mTimeotManager = null;
        mPi = null;
    }

    public class AlarmReceiver extends BroadcastReceiver {
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            // 启动Service以便于重新启动定时器任务
            Log.e("AlarmReceiver", "onReceive");
            // Starting the running service calls onStartCommand again, which resets the one-second
            // timer and re-arms the daily alarm.
            Intent i = new Intent(context, RemindService.class);
            context.startService(i);
            //移除浮动窗口
            WindowManager wms = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Removes the ball only while it is still attached, since a tap may already have
            // removed it; otherwise the reference is dropped. isAttachedToWindow needs API 19,
            // hence the TargetApi mark.
            if (null != mBallView && mBallView.isAttachedToWindow()) {
                wms.removeView(mBallView);
            } else {
                mBallView = null;
            }
            floatIsShowing = false;
        }
    }


    private SharedPreferences sharedPreferences;

    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private final ExampleSpringListener mSpringListener = new ExampleSpringListener();
    private Spring mScaleSpring;


    /**
     * Built on the main looper so the WindowManager add in case 6 runs there, even though
     * initBallView is called from the Timer thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    try {
                        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                        if (null != mBallView) {
                            // A RuntimeException from addView, such as adding a view that is
                            // already attached, is swallowed.
                            wm.addView(mBallView, params);
                        }
                    } catch (RuntimeException e) {
                    }
                    break;
                default:
                    break;
            }
        }
    };

    class ExampleSpringListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(Spring spring) {
            // On each update of the spring value, we adjust the scale of the image view to match the
            // springs new value. We use the SpringUtil linear interpolate function mapValueFromRangeToRange
            // to translate the spring's 0 to 1 scale to a scale down to 0.8 scale.
            float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 1, 0.8);
            float scale = mappedValue;

            try {
                mBallView.setScaleX(scale);
                mBallView.setScaleY(scale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Touch state holds the raw finger position and the ball position at ACTION_DOWN, plus the
     * offset since then, which ACTION_UP compares with the touch slop to tell a drag from a tap.
     */
    private int mTouchX;
    private int mTouchY;
    private int mCurrentX;
    private int mCurrentY;
    private int mInitX;
    private int mInitY;
    private int mNewOffsetX;
    private int mNewOffsetY;

    private void initBallView() {
        mTimeotManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 10*60*1000 = 600,000 ms after now, on the elapsed-realtime clock, waking the device.
        // AlarmReceiver, registered for SEVEN_O_CLOCK_ACTION by initAlarmManager, then removes the ball.
        long triggerAtTime = SystemClock.elapsedRealtime() + 10 * 60 * 1000;
        Intent intent = new Intent(SEVEN_O_CLOCK_ACTION);
        // Request code 1 keeps this PendingIntent apart from the 07:00 one (code 0). Each new show
        // yields an equal PendingIntent and so replaces the pending removal alarm.
        mPi = PendingIntent.getBroadcast(this, 1, intent, 0);
        mTimeotManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, mPi);
        Log.e("RemindService", "initBallView");
        floatIsShowing = true;
        SharedPreferencesUtils.setShowFloatTime(this, System.currentTimeMillis());
        // Create the animation spring and set its config.
        int tension = 100;
        int friction = 5;
        SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(tension, friction);
        mScaleSpring = mSpringSystem.createSpring().setSpringConfig(springConfig);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ScreenWidth = metrics.widthPixels;
        ScreenHeight = metrics.heightPixels;
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        //获取浮动窗口视图所在布局
        mBallView = inflater.inflate(R.layout.float_ball_layout, null);
        //浮动窗口按钮
        mFloatWeatherIcon = (ImageView) mBallView.findViewById(R.id.float_icon);
        mFloatWeatherIcon.setImageResource(R.drawable.no_clear_day);
        // The ball is 55 dp square: with density 3.0 it is 165 px.
        int ballSize = (int) (metrics.density * 55.0f);
        //设置LayoutParam
        params = new LayoutParams(ballSize, ballSize, LayoutParams.TYPE_TOAST,
                LayoutParams.FLAG_ALT_FOCUSABLE_IM | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Starts flush with the right edge and vertically centred: on a 1080x2340 screen with a
        // 165 px ball, x = 915 and y = 1170 - 82 = 1088.
        params.x = ScreenWidth - params.width;
        params.y = ScreenHeight / 2 - params.height / 2;
        mScaleSpring.addListener(mSpringListener);
        // The view is added by mHandler on the main thread rather than here.
        mHandler.sendEmptyMessage(6);

        //关联监听器
        final int touchSlop = ViewConfiguration.get(RemindService.this).getScaledTouchSlop();

        mBallView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // End value 1 maps through the listener to scale 0.8, shrinking the ball
                        // while pressed; ACTION_UP sets 0 to bring it back to 1.
                        mScaleSpring.setEndValue(1);
                        mTouchX = (int) event.getRawX();
                        mTouchY = (int) event.getRawY();
                        mInitX = params.x;
                        mInitY = params.y;
                        mNewOffsetX = 0;
                        mNewOffsetY = 0;

                        break;

                    case MotionEvent.ACTION_UP:
                        mScaleSpring.setEndValue(0);
                        // Only the offset from the last ACTION_MOVE counts, so a press whose moves
                        // stay within the slop is treated as a tap.
                        if (Math.abs(mNewOffsetX) > touchSlop || Math.abs(mNewOffsetY) > touchSlop) {   //移动
                            moveToScreenEdge(event.getRawX());
                        } else {   //点击
                            Firebase.getInstance(RemindService.this).logEvent("桌面悬浮窗", "点击");
                            // The stored click time makes initWindows suppress the midday and
                            // afternoon shows for the rest of the day.
                            SharedPreferencesUtils.setBallClickTime(RemindService.this, System.currentTimeMillis());
                            Intent intent = new Intent(RemindService.this, WeatherActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("main_no_full", true);
                            startActivity(intent);
                            try {
                                // removeView throws IllegalArgumentException when the view isn't
                                // attached; that case is ignored.
                                windowManager.removeView(mBallView);
                            } catch (IllegalArgumentException ee) {
                            }
                            floatIsShowing = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentX = (int) event.getRawX();
                        mCurrentY = (int) event.getRawY();
                        mNewOffsetX = mCurrentX - mTouchX;
                        mNewOffsetY = mCurrentY - mTouchY;
                        // Only the right and bottom limits are clamped, keeping the ball within
                        // ScreenWidth and ScreenHeight on those sides.
                        params.x = mInitX + mNewOffsetX;
                        params.y = mInitY + mNewOffsetY;
                        if (params.x > ScreenWidth - params.width) {
                            params.x = ScreenWidth - params.width;
                        }
                        if (params.y > ScreenHeight - params.height) {
                            params.y = ScreenHeight - params.height;
                        }
                        updateViewPosition();
                        break;
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        });
    }

    /**
     * Any exception from updateViewLayout, such as for a view no longer attached, is printed and
     * ignored, so an animation running after removal doesn't crash.
     */
    private void updateViewPosition() {
        try {
            windowManager.updateViewLayout(mBallView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToScreenEdge(float rawX) {
        // Chooses the side by the ball centre: with ScreenWidth 1080 and width 165, x = 500 gives
        // 500 + 82 = 582 >= 540, so the ball snaps right.
        boolean isRight = params.x + params.width / 2 >= ScreenWidth / 2;
        if (isRight) {
            moveToScreenRight(rawX);
        } else {
            moveToScreenLeft(rawX);
        }
    }

    private void moveToScreenRight(final float rawX) {
        // Animates params.x from the finger's raw x, not the ball's x, to the right edge.
        ValueAnimator animator = ValueAnimator.ofFloat(rawX, ScreenWidth - params.width);
        // Duration scales with rawX: with ScreenWidth 1080 and width 165 the divisor is 540 - 82 =
        // 458, so rawX 900 gives 200 * 900 / 458 = 393 ms; a result of 0 or less falls back to
        // 1000 ms.
        if ((int) (200 * rawX / (ScreenWidth / 2 - params.width / 2)) > 0) {
            animator.setDuration((int) (200 * rawX / (ScreenWidth / 2 - params.width / 2)));
        } else {
            animator.setDuration(1000);
        }
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                params.x = (int) x;
                updateViewPosition();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animator.start();
    }


    private void moveToScreenLeft(final float rawX) {
        // Works like moveToScreenRight but ends at x = 0 with factor 350: rawX 200 on the same
        // screen gives 350 * 200 / 458 = 152 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(rawX, 0);
        if ((int) (350 * rawX / (ScreenWidth / 2 - params.width / 2)) > 0) {
            animator.setDuration((int) (350 * rawX / (ScreenWidth / 2 - params.width / 2)));
        } else {
            animator.setDuration(1000);
        }

        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                params.x = (int) x;
                updateViewPosition();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animator.start();
    }

    private void startWidgetTimerSecond() {
        // Cancels any earlier timer so repeated onStartCommand calls keep just one running.
        cancelWidgetTimerSecond();
        mWidgetTimerSecond = new Timer();
        // The first run is immediate, then it repeats every 1000 ms on the Timer's own thread.
        mWidgetTimerSecond.schedule(new TimerTask() {

            @Override
            public void run() {
                // An OutOfMemoryError in a tick is caught so that error doesn't end the Timer
                // thread.
                try {
                    System.currentTimeMillis();
                    oneCode();
                    // 24*60*60*1000 = 86,400,000 ms, so initWindows runs only when more than a day
                    // has passed since the stored "weather_24h" stamp. The stamp is refreshed
                    // only when the ball shows, so outside the show hours the check runs again
                    // each second. oneCode runs first so that the first-activation stamp is
                    // written before this check reads it.
                    if ((System.currentTimeMillis() - SpUtils.getLong(RemindService.this, "weather_24h", 0L)) > 24 * 60 * 60 * 1000) {
                        initWindows();
                        if (floatIsShowing) {
                            SpUtils.putLong(RemindService.this, "weather_24h", System.currentTimeMillis());
                        }
                    }

                } catch (OutOfMemoryError e) {
                }

            }
        }, 0, 1000);
    }

    /**
     * 一次激活标识
     */
    private void oneCode() {
        // While the flag is unset, this stores now as the weather_24h stamp and sets the flag, so
        // the first ball waits a day past first activation.
        boolean isOneCode = SpUtils.getBoolean(this, "isOneCode_weather", false);
        if (!isOneCode) {
            SpUtils.putLong("weather_24h", System.currentTimeMillis());
            SpUtils.putBoolean(RemindService.this, "isOneCode_weather", true);
        }
    }

    private void cancelWidgetTimerSecond() {
        if (mWidgetTimerSecond != null) {
            mWidgetTimerSecond.cancel();
            mWidgetTimerSecond = null;
        }
    }

    private void cancelWidgetTimerHour() {
        if (mWidgetTimerHour != null) {
            mWidgetTimerHour.cancel();
            mWidgetTimerHour = null;
        }
    }

    /**
     * Cancels the daily alarm and unregisters AlarmReceiver; a later initAlarmManager then
     * registers a fresh receiver because mPendingIntent is null.
     */
    public void cancelAlarmManager() {
        if (mAlarmManager != null && mPendingIntent != null) {
            mAlarmManager.cancel(mPendingIntent);
        }
        if (mAlarmReceiver != null) {
            unregisterReceiver(mAlarmReceiver);
            mAlarmReceiver = null;
        }
        mAlarmManager = null;
        mPendingIntent = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the removal alarm, the refresh loop, both timers and the daily alarm, then starts
        // the service again so it comes back after being destroyed.
        _cancelAlarmManager();
        System.out.println("RemindService.onDestroy");
        mHandler.removeCallbacks(mRefreshRunnable);
        cancelWidgetTimerSecond();
        cancelWidgetTimerHour();
        cancelAlarmManager();
        startService(new Intent(RemindService.this, RemindService.class));
    }

    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Refreshes the weather for the stored city id, then reschedules itself after the
            // stored auto-refresh interval; a value of 0 or less ends the loop after this run.
            int needShowCityId = SharedPreferencesUtils.getNeedShowCityId(RemindService.this);
            WeatherManager.updateDate(RemindService.this, needShowCityId);
            long autoUpdateTime = SharedPreferencesUtils.getAutoRefreshTime(RemindService.this);
            if (autoUpdateTime > 0) {
                mHandler.postDelayed(mRefreshRunnable, autoUpdateTime);
            }
        }
    };
    /**
     * One day in ms, 86,400,000: both the daily alarm period and the roll-forward step.
     */
    private final static long maxRefreshTime = 24 * 60 * 60 * 1000;

    public void initAlarmManager() {
        if (mPendingIntent != null && mAlarmManager != null) {
            // Cancels the previous daily alarm before re-arming so that restarts don't add extra
            // alarms.
            mAlarmManager.cancel(mPendingIntent);
        }
        if (mPendingIntent == null) {
            // AlarmReceiver is an inner class, so the manifest can't declare it: the service
            // registers it for the alarm's own action.
            mAlarmReceiver = new AlarmReceiver();
            registerReceiver(mAlarmReceiver, new IntentFilter(SEVEN_O_CLOCK_ACTION));
            mPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(SEVEN_O_CLOCK_ACTION), 0);
        }
        //每天7点刷新
        long startTimeInMillis = TimeUntil.getSevenHourTime(System.currentTimeMillis());
        // If the time from getSevenHourTime has already passed, the first trigger moves a day
        // ahead: called at 09:00 with a 07:00 result, it fires at 07:00 the next day.
        if (startTimeInMillis < System.currentTimeMillis()) {
            startTimeInMillis = startTimeInMillis + maxRefreshTime;
        }
        if (mAlarmManager == null)
            mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device, and the alarm repeats every
        // maxRefreshTime.
        if (mAlarmManager != null)
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTimeInMillis, maxRefreshTime, mPendingIntent);
    }
}
