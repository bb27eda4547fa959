/*
 * A full-screen lock view that covers a locked app until the user draws the saved pattern, and
 * that photographs whoever gets it wrong. setLockedPackageAndActivity supplies the package before
 * the view is shown. Becoming visible opens the front camera into a preview surface, and each
 * drawn pattern comes back through onValidatePassword. A match fades the view out and broadcasts
 * the package as passed. The third miss takes a picture, renders it with the app name and time
 * into the intruder layout, and saves that image and a database record on a pool thread, so the
 * next unlock opens the intruder screen. Two receivers, registered on attach and removed on
 * detach, hide the view when the system closes dialogs for Home or Recents and apply local
 * settings broadcasts.
 */
package com.ixtavik.boost.cleaner.applock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.activity.photo.FindIntrudersActivity;
import com.ixtavik.boost.cleaner.applock.db.IntruderDBUtils;
import com.ixtavik.boost.cleaner.applock.entity.IntruderEntity;
import com.ixtavik.boost.cleaner.applock.listener.OnValidatePasswordListener;
import com.ixtavik.boost.cleaner.applock.service.LockScreenService;
import com.ixtavik.boost.cleaner.applock.utils.AndroidUtils;
import com.ixtavik.boost.cleaner.applock.utils.BitmapUtil;
import com.ixtavik.boost.cleaner.applock.utils.PreferUtils;
import com.ixtavik.boost.cleaner.applock.utils.os.MIUIUtils;
import com.ixtavik.boost.cleaner.applock.view.callback.NumberKeypad;
import com.ixtavik.boost.cleaner.applock.view.callback.PasswordKeypad;
import com.ixtavik.boost.cleaner.applock.view.callback.PatternKeypad;
import com.bumptech.glide.Glide;
import com.litesuits.common.assist.Check;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LockScreenView extends FrameLayout implements SurfaceHolder.Callback, OnValidatePasswordListener {
    public static String            FROM_LOCK_SCREEN  = "from_lock_screen";
    private        LinearLayout     mContainer;
    private        View             mPasswordView;
    /**
     * The More menu starts INVISIBLE; a tap on the root collapses it when shown.
     */
    private        LinearLayout     mMeunLayout;
    private        LinearLayout     mLLBigLogo;
    private        ImageView        mIvBigLogo;
    private        TextView         mTvBigLabel;
    private        FrameLayout      mFLWarn;
    private        ImageView        mIvWarn;
    private        SurfaceView      mSurfaceView;
    private        SurfaceHolder    mHolder;
    private        LinearLayout     mLLIntruderLayout;
    private        ImageView        mIvLockAppIcon;
    private        TextView         mTvLockApp;
    private        TextView         mTvTime;
    private        ImageView        mIvIntruder;
    private        ImageView        mIvBackground;
    private        Context          mContext;
    /**
     * Built lazily on the first match and reused for every later unlock; cancelled whenever the
     * view is shown or hidden.
     */
    private        ObjectAnimator   mPasswordAnimator;
    private        KeypadPropertyReceiver mKeypadPropertyReceiver;

    /**
     * Non-null only while the front camera is open; it is opened on show and released after a
     * picture is taken, on hide, on surface destruction and on detach.
     */
    private        Camera           mCamera;
    /**
     * The rotated photo from the last capture, shown in the intruder layout; recycled before it is
     * replaced and on detach.
     */
    private        Bitmap           mCameraBitmap  = null;
    /**
     * The drawing-cache screenshot of the intruder layout; recycled before the next capture and on
     * detach.
     */
    private        Bitmap           mShotsBitmap   = null;
    private        Bitmap           mLogoBitmap;
    private        String           mPackageName;
    private        String           mActivityName;
    private        String           mLabel         = null;
    private        int              mScreenWidth;
    private        int              mScreenHeight;
    /**
     * Wrong patterns since the last reset, which happens on attach, detach and hide.
     */
    private        int              mErrorCount    = 0;

    /**
     * Used only to write intruder images and records off the main thread.
     */
    private        ExecutorService  mExecutorService = Executors.newFixedThreadPool(2);
    /**
     * The unread intruder record for the current package, or null. A non-null unread record keeps
     * the camera from opening and makes the next unlock fade open the intruder screen.
     */
    private        IntruderEntity   mEntity;
    private        Thread           mThread;
    /**
     * Set to true on a pattern match; this class never sets it back to false.
     */
    public        boolean           unlockSuccess = false;

    /**
     * init inflates the layout, so it must run before initIntruderLayout looks up the intruder
     * views inside it.
     */
    public LockScreenView(Context context) {
        super(context);
        init();

        initIntruderLayout();
    }

    /**
     * Inflates lock_screen_layout into this view, caches its views, reads the screen size, puts
     * the pattern keypad into the container and wires the menu and security-question buttons.
     */
    private void init() {
        mContext = getContext();
        Context context = mContext;
        LayoutInflater.from(context).inflate(R.layout.lock_screen_layout, this);
        mContainer = (LinearLayout) findViewById(R.id.container);
        mLLBigLogo = (LinearLayout) findViewById(R.id.ll_big_logo);
        mIvBigLogo = (ImageView) findViewById(R.id.iv_big_logo);
        mTvBigLabel = (TextView) findViewById(R.id.tv_big_label);

        mFLWarn = (FrameLayout) findViewById(R.id.fl_wran);
        mIvWarn = (ImageView) findViewById(R.id.iv_warn);

        mIvBackground = (ImageView) findViewById(R.id.background);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        createPasswordView(context, mContainer);

        mMeunLayout = (LinearLayout) findViewById(R.id.menu);
        mMeunLayout.setVisibility(View.INVISIBLE);

        String security_answer_info = PreferUtils.getAnswer(context);
        int question = PreferUtils.getQuestion(context);
        String pattern_pwd = PreferUtils.getPatternPassword(context);
        String numpwd = PreferUtils.getNumberPassword(context);
        // && binds tighter than ||, so More shows when an answer and a question index are both
        // set, or when a number and a pattern password both exist. Example: answer "blue",
        // question -1, number "1234", pattern "0123" gives false || true, so More shows.
        // updateMenu applies the same rule later.
        if (!Check.isEmpty(security_answer_info) && question != -1 || !Check.isEmpty(numpwd) && !Check.isEmpty(pattern_pwd)) {
            findViewById(R.id.more).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.more).setVisibility(GONE);
        }

        findViewById(R.id.forget_password).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the question panel and hides the menu at once, without the shrink
                // animation.
                showSecurityQuestion();
                findViewById(R.id.menu).setVisibility(View.INVISIBLE);
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSecurityQuestion();
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText et = (EditText) findViewById(R.id.et_answer);
                // Trimmed, so leading and trailing spaces do not count; checkAnswer then compares
                // with String.equals, which is case-sensitive.
                String answer = et.getText().toString().trim();
                checkAnswer(answer);
            }
        });

        // Taps that no child consumes reach the root and collapse an open menu.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMeunLayout.isShown()) {
                    hideMenuAnimator(mMeunLayout);
                }
            }
        });

        // Starts with the panel hidden and its tip cleared, then fills in the question text.
        hideSecurityQuestion();
        initSecurityQuestion();
    }

    public void hideMenuAnimator(final LinearLayout menu) {
        // Shrinks the menu to zero on both axes over 200 ms, then sets it GONE once the animation
        // ends.
        ObjectAnimator menuAnimator = ObjectAnimator.ofPropertyValuesHolder(menu, PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0f),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0f));
        menuAnimator.setDuration(200l);
        menuAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                menu.setVisibility(GONE);
            }
        });
        menuAnimator.start();
    }

    private void createPasswordView(Context context, LinearLayout container) {
        // Clearing first leaves exactly one keypad child, which onValidatePassword reads as child
        // 0.
        container.removeAllViews();
        mPasswordView = createLockPatternView(context);
        container.addView(mPasswordView);
    }

    
    @NonNull
    private View createLockPatternView(Context context) {
        LockPatternView lockPatternView = new LockPatternView(context);
        setPatternKeypadProperty(context, lockPatternView);
        return lockPatternView;
    }

    private PatternKeypad setPatternKeypadProperty(Context context, PatternKeypad keypad) {
        keypad.setOnValidatePasswordListener(this);
        // Stealth mode is on when the pattern-visible preference is off, so the drawn path is not
        // shown.
        keypad.setInStealthMode(!PreferUtils.getPatternVisible(context));
        keypad.setTactileFeedbackEnabled(PreferUtils.getVibrationEnable(context));
        return keypad;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            View v = findViewById(R.id.rl_security_setting);
            if (v.getVisibility() == View.VISIBLE) {
                hideSecurityQuestion();
                b = false;
            } else {
                try {
                    Context context = getContext();
                    Intent home = new Intent();
                    home.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(home);
                    setVisibility(GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                invalidate();
            }
            return b;
        }
        return super.dispatchKeyEvent(event);
    }

    private HomeWatcherReceiver mHomeKeyReceiver = null;

    private void registerHomeKeyReceiver(Context context) {
        // The null check keeps a single registration; ACTION_CLOSE_SYSTEM_DIALOGS is the system
        // broadcast sent when keys such as Home or Recents dismiss dialogs.
        if (mHomeKeyReceiver == null) {
            mHomeKeyReceiver = new HomeWatcherReceiver(this);
            final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(mHomeKeyReceiver, homeFilter);
        }
    }

    private void unregisterHomeKeyReceiver(Context context) {
        if (null != mHomeKeyReceiver) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; it is swallowed and the field is cleared anyway, so the next attach
                // registers again.
                context.unregisterReceiver(mHomeKeyReceiver);
            } catch (IllegalArgumentException localIllegalArgumentException) {
            }
            mHomeKeyReceiver = null;
        }
    }

    /**
     * 监听home,recentapps键
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        /**
         * SYSTEM_DIALOG_REASON_KEY names the intent extra; the other constants are the values of
         * that extra compared below.
         */
        private static final String SYSTEM_DIALOG_REASON_KEY            = "reason";
        private static final String SYSTEM_DIALOG_REASON_GLOBAL_ACTION  = "globalactions";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS    = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY       = "homekey";
        private static final String SYSTEM_DIALOG_REASON_LOCK           = "lock";
        private static final String SYSTEM_DIALOG_REASON_ASSIST         = "assist";
        private static final String SYSTEM_DIALOG_REASON_VOICE_INTER_ACTION = "voiceinteraction";
        private View mRootView;
        private boolean mIsMIUI;

        HomeWatcherReceiver(View rootView) {
            mRootView = rootView;
            // The MIUI check runs once per receiver, when it is created.
            mIsMIUI = MIUIUtils.isMIUI();
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HomeWatcherReceiver.this.mRootView.setVisibility(GONE);
                        }
                    }, 200);
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    if (mIsMIUI) {
                    } else {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HomeWatcherReceiver.this.mRootView.setVisibility(GONE);
                            }
                        }, 200);
                    }
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                } else if (SYSTEM_DIALOG_REASON_VOICE_INTER_ACTION.equals(reason)) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HomeWatcherReceiver.this.mRootView.setVisibility(GONE);
                        }
                    }, 200);
                } else if (SYSTEM_DIALOG_REASON_GLOBAL_ACTION.equals(reason)) {
                }
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerHomeKeyReceiver(getContext());
        registerKeypadPropertyReceiver();
        mErrorCount = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterHomeKeyReceiver(getContext());
        unregisterKeypadPropertyReceiver();
        super.onDetachedFromWindow();
        mErrorCount = 0;
        try {
            closeCamera();
        } catch (Exception e) {
          e.printStackTrace();
        }
        releaseBitmap();

        Intent in = new Intent(getContext(), LockScreenService.class);
        in.putExtra("hide_small", true);
        getContext().startService(in);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == VISIBLE) {
            LockScreenService.mIsScreenOpen = true;
            mEntity = IntruderDBUtils.findIntruderByPackageNameAndReadFlag(mContext, mPackageName, "unread");
            openCamera();
            cancelAllViewAnimation();
            setAlpha(1);
            setVisibility(VISIBLE);
            hideSecurityQuestion();
            mLLIntruderLayout.setDrawingCacheEnabled(true);
            Firebase.getInstance(getContext()).logEvent("应用锁","应用锁显示");
        } else if (visibility == GONE) {
            LockScreenService.mIsScreenOpen = false;
            closeCamera();
            cancelAllViewAnimation();
            mErrorCount = 0;
            recycleIntruder();
            mFLWarn.setVisibility(INVISIBLE);
            mLLBigLogo.setVisibility(VISIBLE);
            
            Intent in = new Intent(getContext(), LockScreenService.class);
            in.putExtra("hide_small", true);
            getContext().startService(in);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onValidatePassword(String pwd) {
        View childAt = mContainer.getChildAt(0);
        PasswordKeypad pkd = null;
        if (childAt instanceof PasswordKeypad) {
            pkd = (PasswordKeypad)childAt;
        }
        if (childAt instanceof PatternKeypad) {
            if (pwd.equals(PreferUtils.getPatternPassword(getContext()))) {
                passwordMatch();
                PreferUtils.setDefaultKeypadType(getContext(), 1);
                pkd.clear();
            } else {
                pkd.shakeAnimation();
                // The third wrong pattern in a row photographs the intruder and shows the warning.
                if (++mErrorCount == 3) {
                    captureIntruder();
                    startWarnAnimator();
                }
            }
        }
    }

    private void passwordMatch() {
        // Fades alpha from 1 to 0 over 200 ms on an accelerating curve. The broadcast at the end
        // goes out as soon as the fade starts, not when it ends.
        unlockSuccess = true;
        if (mPasswordAnimator == null) {
            mPasswordAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            mPasswordAnimator.setDuration(200l);
            mPasswordAnimator.setInterpolator(new AccelerateInterpolator());
            mPasswordAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // isShown is false if the view was hidden during the fade, and then the hide
                    // is skipped. Alpha returns to 1 so the view is opaque when shown again.
                    if (LockScreenView.this.isShown()) {
                        Firebase.getInstance(getContext()).logEvent("应用锁", "应用锁解锁");
                        setVisibility(GONE);
                        setAlpha(1f);
                    }
                    // The record is either the one found when the view was shown or the one posted
                    // after an earlier capture in this session.
                    if (null != mEntity && "unread".equals(mEntity.getReadFlag())) {
                        startFindIntruderActivity();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    System.out.println("LockScreenView.onAnimationCancel");
                }
            });
        }
        mPasswordAnimator.start();
        
        // A local broadcast carrying mPackageName, so receivers in this process learn which
        // package passed.
        Intent intent = new Intent().setAction("com.btod.professionalapplockapplication_passed").putExtra("com.btod.professionalapplockextra_package_name", mPackageName);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    
    private void cancelAllViewAnimation() {
        // cancel on a running animator delivers onAnimationCancel and then onAnimationEnd to the
        // listener set in passwordMatch.
        if (null != mPasswordAnimator)
            mPasswordAnimator.cancel();
    }

    private String CATEGORY_NORMAL    = "解锁页面切换按钮";

    /**
     * An empty or null package is ignored and the previous values stay. Call this before the view
     * is shown, since onVisibilityChanged looks up intruder records by mPackageName. A null icon
     * makes setLogoLabel use the generic one.
     */
    public void setLockedPackageAndActivity(String packageName, String activityName) {
        if (!Check.isEmpty(packageName)) {
            mPackageName = packageName;
            mActivityName = activityName;

            mLogoBitmap = AndroidUtils.getIconFromPackageNameBitmap(getContext(), mPackageName);
            if (null != mLogoBitmap) {
            }
            mLabel = AndroidUtils.getLabelFromPackageName(getContext(), mPackageName);
            setLogoLabel();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        newConfig.orientation = 1;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Re-applies the More-button rule from init after an answer or password change arrives by
     * broadcast.
     */
    private void updateMenu(){
        String answer = PreferUtils.getAnswer(getContext());
        int question = PreferUtils.getQuestion(getContext());
        String pattern_pwd = PreferUtils.getPatternPassword(getContext());
        String numpwd = PreferUtils.getNumberPassword(getContext());

        if (!Check.isEmpty(answer) && question != -1 || !Check.isEmpty(numpwd) && !Check.isEmpty(pattern_pwd)) {
            findViewById(R.id.more).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.more).setVisibility(GONE);
        }
    }

    /**
     * LocalBroadcastManager delivers only intents sent within this process. Six actions are
     * registered; KeypadPropertyReceiver acts on four.
     */
    private void registerKeypadPropertyReceiver() {
        if (mKeypadPropertyReceiver == null) {
            mKeypadPropertyReceiver = new KeypadPropertyReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("pattern_visible");
            filter.addAction("vibration_feedback");
            filter.addAction("random_keyboard");
            filter.addAction("setting_theme");
            filter.addAction("change_password");
            filter.addAction("answer");

            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mKeypadPropertyReceiver, filter);
        }
    }

    private void unregisterKeypadPropertyReceiver() {
        if (mKeypadPropertyReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mKeypadPropertyReceiver);
            mKeypadPropertyReceiver = null;
        }
    }

    /**
     * A question index of -1 means no question is set and the text is left unchanged. Any other
     * value indexes R.array.question, so the stored index must stay inside that array.
     */
    private void initSecurityQuestion() {
        TextView tvQuestion = (TextView) findViewById(R.id.tv_question);
        if (PreferUtils.getQuestion(getContext()) != -1) {
            String[] questionArr = getResources().getStringArray(R.array.question);
            tvQuestion.setText(questionArr[PreferUtils.getQuestion(getContext())]);
        }

        TextView tvTip = (TextView) findViewById(R.id.tv_answer_tip);
        tvTip.setText("");
    }

    /**
     * An empty answer shows the no_answer tip, and a non-empty answer that differs from the stored
     * one shows answer_error.
     */
    private void checkAnswer(String answer) {
        if (Check.isEmpty(answer)) {
            try {
                TextView tvTip = (TextView) findViewById(R.id.tv_answer_tip);
                if (tvTip != null) {
                    tvTip.setText(R.string.no_answer);
                    tvTip.setVisibility(VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }else if (!answer.equals(PreferUtils.getAnswer(getContext()))) {
            try {
                TextView tvTip = (TextView) findViewById(R.id.tv_answer_tip);
                if (tvTip != null) {
                    tvTip.setText(R.string.answer_error);
                    tvTip.setVisibility(VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * A touch listener that returns true consumes every touch reaching the panel, so it does not
     * fall through to the keypad below. The answer field is cleared so each opening starts empty.
     */
    private void showSecurityQuestion() {
        View view = findViewById(R.id.rl_security_setting);
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        view.setVisibility(View.VISIBLE);
        EditText et = (EditText) findViewById(R.id.et_answer);
        et.setText("");
    }

    /**
     * The listener now returns false, so touches on the hidden panel are not consumed.
     */
    private void hideSecurityQuestion() {
        View view = findViewById(R.id.rl_security_setting);
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        view.setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.tv_answer_tip);
        if (tv != null) {
            tv.setText("");
        }
    }

    class KeypadPropertyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("pattern_visible")) {
                if (mPasswordView instanceof PatternKeypad) {
                    ((PatternKeypad)mPasswordView).setInStealthMode(!PreferUtils.getPatternVisible(context));
                }
            } else if (action.equals("vibration_feedback")) {
                if (mPasswordView instanceof PatternKeypad) {
                    ((PatternKeypad)mPasswordView).setTactileFeedbackEnabled(PreferUtils.getVibrationEnable(context));
                } else if (mPasswordView instanceof NumberKeypad) {
                    ((NumberKeypad)mPasswordView).setTactileFeedbackEnabled(PreferUtils.getVibrationEnable(context));
                }
            } else if (action.equals("answer")) {
                initSecurityQuestion();
                updateMenu();
            } else if (action.equals("change_password")){
                updateMenu();
            }
        }
    }


    private void initIntruderLayout() {
        // Looks up the intruder views and the preview SurfaceView. SURFACE_TYPE_PUSH_BUFFERS is
        // what camera preview needs on old Android releases, and registering this view as callback
        // lets the surface lifecycle drive the preview.
        mLLIntruderLayout = (LinearLayout) findViewById(R.id.ll_intruder);
        mIvLockAppIcon = (ImageView) findViewById(R.id.iv_lock_app);
        mTvLockApp = (TextView) findViewById(R.id.tv_lock_app);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mSurfaceView = (SurfaceView) findViewById(R.id.sv);
        mIvIntruder = (ImageView) findViewById(R.id.iv_intruder);
        mHolder = mSurfaceView.getHolder();
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mHolder.addCallback((SurfaceHolder.Callback) this);
    }

    private void recycleIntruder() {
        // Drops the image references and turns off the drawing cache enabled on show.
        mIvIntruder.setImageDrawable(null);
        mIvLockAppIcon.setImageDrawable(null);
        mLLIntruderLayout.setDrawingCacheEnabled(false);
    }

    private void startFindIntruderActivity() {
        // NEW_TASK is required to start an activity from a context that may not be an activity.
        // When the locked package is another app, CLEAR_TASK also clears the task the activity
        // joins.
        Intent in = new Intent(getContext(), FindIntrudersActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.equals(mPackageName, getContext().getPackageName())) {
            in.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
        }
        in.putExtra("entity", mEntity);
        getContext().startActivity(in);
    }

    private void openCamera() {
        // The camera opens only when the camera preference is on and the package has no unread
        // record, so a package is not photographed again until its record is read. The mCamera
        // null check prevents a second open.
        mEntity = IntruderDBUtils.findIntruderByPackageNameAndReadFlag(mContext, mPackageName, "unread");
        if (PreferUtils.getCameraEnable(getContext()) && mEntity == null) {
            if (mCamera == null) {
                try {
                    // getCamera returns null when no front camera opens; setStartPreviewDisplay
                    // then does nothing.
                    mCamera = getCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mHolder != null) {
                    setStartPreviewDisplay(mCamera, mHolder);
                }
            }
        }
    }

    private void closeCamera() {
        releaseCamera();
    }

    private void captureIntruder() {
        // Needs the camera opened on show; without it no picture is taken. The picture size comes
        // from cached width and height preferences, which are -1 until a size has been chosen.
        if (mCamera == null)
            return;
        Camera.Parameters parameters = null;
        try {
            parameters = mCamera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (parameters != null) {
            //自定义相机分辨率
            final int cameraHighSize = PreferUtils.getCameraHighSize(getContext());
            final int cameraWidthSize = PreferUtils.getCameraWidthSize(getContext());
            try {
                if (cameraWidthSize == -1 || cameraHighSize == -1) {
                    if (!Check.isEmpty(parameters.getSupportedPictureSizes())) {
                        // Keyed by height, so when several sizes share a height the last listed
                        // width wins.
                        Map<Integer, Integer> pictureSizes = new HashMap<>();
                        int[] sizes = new int[parameters.getSupportedPictureSizes().size()];
                        for (int i = 0; i < parameters.getSupportedPictureSizes().size(); i++) {
                            Camera.Size size = parameters.getSupportedPictureSizes().get(i);
                            int s = size.height;
                            int width = size.width;
                            sizes[i] = s;
                            pictureSizes.put(s, width);
                        }

                        // Heights are sorted ascending and the one at index length/4 is taken.
                        // Example: heights 240, 480, 720, 1080, 1440, 2160 give 6/4 = 1, so 480
                        // with its width. With fewer than four sizes the index is 0, so the camera
                        // keeps its default and nothing is cached.
                        Arrays.sort(sizes);
                        int mid = sizes.length / 4;
                        if (mid > 0) {
                            parameters.setPictureSize(pictureSizes.get(sizes[mid]), sizes[mid]);
                            // Caching the chosen size lets later captures skip this scan.
                            PreferUtils.setCameraHighSize(getContext(), sizes[mid]);
                            PreferUtils.setCameraWidthSize(getContext(), pictureSizes.get(sizes[mid]));
                        }
                    }

                    parameters.setPictureFormat(ImageFormat.JPEG);
                    try {
                        mCamera.setParameters(parameters);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else{
                    // The cached size is applied directly. If the camera rejects it, the catch
                    // below scans again and overwrites the cache.
                    parameters.setPictureSize(cameraWidthSize, cameraHighSize);
                    parameters.setPictureFormat(PixelFormat.JPEG);
                    mCamera.setParameters(parameters);
                }
            } catch (Exception e) {
                if (!Check.isEmpty(parameters.getSupportedPictureSizes())) {
                    Map<Integer, Integer> pictureSizes = new HashMap<>();
                    int[] sizes = new int[parameters.getSupportedPictureSizes().size()];
                    for (int i = 0; i < parameters.getSupportedPictureSizes().size(); i++) {
                        Camera.Size size = parameters.getSupportedPictureSizes().get(i);
                        int s = size.height;
                        int width = size.width;
                        sizes[i] = s;
                        pictureSizes.put(s, width);
                    }

                    Arrays.sort(sizes);
                    int mid = sizes.length / 4;
                    if (mid > 0) {
                        parameters.setPictureSize(pictureSizes.get(sizes[mid]), sizes[mid]);
                        PreferUtils.setCameraHighSize(getContext(), sizes[mid]);
                        PreferUtils.setCameraWidthSize(getContext(), pictureSizes.get(sizes[mid]));
                    }
                }

                parameters.setPictureFormat(ImageFormat.JPEG);
                try {
                    mCamera.setParameters(parameters);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            try {
                // takePicture is asynchronous; the JPEG arrives in mPictureCallback. A failure is
                // printed and no photo is taken.
                mCamera.takePicture(null, null, mPictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Recycles the previous photo, then decodes the JPEG and rotates it by -90 degrees.
            if (mCameraBitmap != null)
                mCameraBitmap.recycle();

            System.out.println("LockScreenView.onPictureTaken----------->获取数据");
            mCameraBitmap = BitmapUtil.rotateBitmap(BitmapUtil.decodeImg(data), -90);
            System.out.println("LockScreenView.onPictureTaken----------->获取图片");
            // The camera is released as soon as the data arrives, so only one capture happens per
            // show.
            closeCamera();
            if (mCameraBitmap != null) {
                mIvIntruder.setImageBitmap(mCameraBitmap);
                // The old screenshot is recycled before the drawing cache is rebuilt for the new
                // one.
                if (null != mShotsBitmap) {
                    mShotsBitmap.recycle();
                    mShotsBitmap = null;
                }
                setIntruderMessage();
                //截图并保存
                // The view is drawn here on the main thread. The pool thread saves its own copy,
                // so a recycle of mShotsBitmap or of the drawing cache cannot reach the save.
                mShotsBitmap = takeScreenshot();
                final Bitmap shot = mShotsBitmap == null ? null : mShotsBitmap.copy(Bitmap.Config.ARGB_8888, false);
                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Files go to files/intruder under the app's private storage as
                        // <package>_<millis>.png; the directory is created on first use.
                        File parentFile = new File(getContext().getFilesDir() + "/" + "intruder");
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        File file = new File(parentFile, mPackageName + "_" + System.currentTimeMillis() + ".png");
                        if (BitmapUtil.saveBitmap(shot, file)) {
                            // Both the record id and the file path are the absolute path of the
                            // PNG, and the record starts as unread.
                            final IntruderEntity entity = new IntruderEntity();
                            entity.setIntruderId(file.getAbsolutePath());
                            entity.setIntruderPackageName(mPackageName);
                            entity.setTitle(mLabel);
                            entity.setFilePath(file.getAbsolutePath());
                            entity.setFileSize(file.length());
                            entity.setAlbumName("intruder");
                            entity.setDateModify(System.currentTimeMillis());
                            entity.setDateTaken(System.currentTimeMillis());
                            entity.setReadFlag("unread");
                            IntruderDBUtils.saveIntruder(mContext, entity);
                            // Points mEntity at the new unread record, so the next unlock fade
                            // opens FindIntrudersActivity with it. It is set on the main thread, which reads it.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    mEntity = entity;
                                }
                            });
                        }
                    }
                });
            }
        }
    };

    /**
     * 将Camera预览绑定到SurfaceHolder并开始预览
     */
    public void setStartPreviewDisplay(Camera mCam, SurfaceHolder mHolder) {
        // Does nothing if either argument is null. Orientation 90 turns the preview for portrait
        // display. Any exception is printed and the preview stays stopped.
        if (mCam == null || mHolder == null)
            return;
        try {
            mCam.setPreviewDisplay(mHolder);
            mCam.setDisplayOrientation(90);
            mCam.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取前置Camera实例的方法
     */
    private Camera getCamera() {
        // Opens the first front-facing camera that opens without error, moving on to the next
        // front camera if one fails. Returns null when none opens or the device has no front
        // camera.
        Camera camera = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();// 得到摄像头的个数
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);// 得到每一个摄像头的信息
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    return Camera.open(i);// 打开当前选中的摄像头
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return camera;
    }

    /**
     * 销毁Camera流程
     */
    private void releaseCamera() {
        // The preview callback is cleared before stopping and releasing. The field is nulled so
        // openCamera can open again; if a step throws, the exception is printed and the field
        // keeps its value.
        try {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();// 停掉原来摄像头的预览
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Recycles both bitmaps and nulls the fields, so a later capture or a second call does not
     * touch recycled bitmaps.
     */
    private void releaseBitmap() {
        if (mShotsBitmap != null) {
            mShotsBitmap.recycle();
            mShotsBitmap = null;
        }

        if (mCameraBitmap != null) {
            mCameraBitmap.recycle();
            mCameraBitmap = null;
        }
    }

    /**
     * Returns the layout's own drawing-cache bitmap, which the view keeps and rebuilds;
     * mPictureCallback therefore copies it before handing it to the pool thread. postInvalidate
     * schedules a redraw of the layout.
     */
    private Bitmap takeScreenshot() {
        mLLIntruderLayout.buildDrawingCache();
        Bitmap bmp = mLLIntruderLayout.getDrawingCache();
        mLLIntruderLayout.postInvalidate();
        return bmp;
    }

    /**
     * Uses the generic Android icon when the app icon could not be loaded. The label fills
     * R.string.intruder_app_message, which is parsed as HTML, and the time line shows the current
     * time.
     */
    private void setIntruderMessage() {
        if (null != mLogoBitmap) {
            mIvLockAppIcon.setImageBitmap(mLogoBitmap);
        } else {
            mIvLockAppIcon.setImageResource(R.drawable.ic_android);
        }
        mTvLockApp.setText(Html.fromHtml(String.format(this.getResources().getString(R.string.intruder_app_message), mLabel)));
        mTvTime.setText(AndroidUtils.getTimeyyyyMMddHHmmss(System.currentTimeMillis()));
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        setStartPreviewDisplay(mCamera, surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();// 停掉原来摄像头的预览
            } catch (Exception e) {
                e.printStackTrace();
            }
            setStartPreviewDisplay(mCamera, mHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        closeCamera();
    }

    /**
     * Shows the app icon, or the generic icon when none loaded, above the label, which may be
     * null.
     */
    public void setLogoLabel(){
        if (mLogoBitmap != null) {
            mIvBigLogo.setImageBitmap(mLogoBitmap);
        } else {
            mIvBigLogo.setImageResource(R.drawable.ic_android);
        }
        mTvBigLabel.setText(mLabel);
    }

    /**
     * Switching INVISIBLE then VISIBLE re-shows the warning frame, and the big logo is hidden.
     * Glide loads the warning background into its image. The GONE branch of onVisibilityChanged
     * restores both.
     */
    public void startWarnAnimator() {
        mFLWarn.setVisibility(INVISIBLE);
        mFLWarn.setVisibility(VISIBLE);
        mLLBigLogo.setVisibility(GONE);
        Glide.with(getContext()).load(R.drawable.intruder_warn_background).into(mIvWarn);
    }
}
