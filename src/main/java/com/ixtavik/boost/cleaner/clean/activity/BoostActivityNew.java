/*
 * Runs the memory boost screen. On create it binds the cards and header. If a clean happened in
 * the last five minutes it goes straight to the result panel; otherwise it measures memory and
 * loads the running processes on a background thread, sorted largest first. Ticking a row
 * recomputes the freeable total shown on the clean button. Pressing clean stores the time,
 * animates the percentage and wave down to zero, slides the list out and kills each checked
 * package's background processes; the result panel appears when the number animation ends. Side
 * cards open other screens and finish this one, and onResume refreshes the native ad slot and card
 * visibility from stored preferences.
 */
package com.ixtavik.boost.cleaner.clean.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.AndroidUtils;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.IsClick;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.ShardUtils;
import com.ixtavik.boost.cleaner.TimeUntil;
import com.ixtavik.boost.cleaner.clean.CleanUtils;
import com.ixtavik.boost.cleaner.clean.FileUtils;
import com.ixtavik.boost.cleaner.clean.ProcessInfoProvider;
import com.ixtavik.boost.cleaner.clean.entity.ProcessInfo;
import com.ixtavik.boost.cleaner.clean.view.DrawHookView;
import com.ixtavik.boost.cleaner.clean.view.MyGridVIew;
import com.ixtavik.boost.cleaner.clean.view.RiseNumberTextView;
import com.ixtavik.boost.cleaner.clean.view.WaveHelper;
import com.ixtavik.boost.cleaner.clean.view.WaveView;
import com.ixtavik.boost.cleaner.cpucool.CpuCoolActivity;
import com.ixtavik.boost.cleaner.depthcleanup.DepthcleanupActivity;
import com.ixtavik.boost.cleaner.depthcleanup.adapter.DepthPhotoAdapter;
import com.ixtavik.boost.cleaner.filemanager.FileManagerActivity;
import com.ixtavik.boost.cleaner.lockscreen.activity.ScreenSetActivity;
import com.ixtavik.boost.cleaner.networkcheck.NetWorkCheckActivity;
import com.ixtavik.boost.cleaner.notificationmanager.NotificationManagerActivity;
import com.ixtavik.boost.cleaner.whatsappclean.WhatsAppActivity;
import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bumptech.glide.Glide;
import com.litesuits.common.service.NotificationService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * The activity is its own click listener, so one onClick switch handles the back button, the clean
 * button and most cards. The cards set up in initFileManager, initWhats and initNetWork use their
 * own anonymous listeners instead.
 */
public class BoostActivityNew extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mIvLockShow;
    private CardView mCdCpuCool, mCdAvitrBoost, mCdBoostDepth, cdBoostShowAdv;
    private CardView mCdWhats;
    private CardView mCdNetWork;
    private CardView mCdLock;
    private CardView mCdFileManager;
    private MyGridVIew myGridVIew;
    private CardView mCdBoostNoti;
    private TextView mTvCpuMsg;
    private RelativeLayout mToolbar;
    private RelativeLayout mRlBoostHead;
    private WaveView mWv;
    private RiseNumberTextView mTvMemory;
    private TextView mTvMemoryMessage;
    private ListView mLvProcess;
    private RelativeLayout mRlProcessLoading;
    private TextView mTvCleanUp, mTvBoostSize, mTvBoostFinish;
    private WaveHelper mWaveHelper;
    /**
     * Total, available and used memory in bytes, read once in fillData; used is total minus
     * available.
     */
    private long mTotoalMem;
    private long mAvailMem;
    private long mUsedMem;
    /**
     * Sum in bytes of the memory sizes of checked processes, rebuilt from zero by
     * initFreeableSize. Zero makes showAdViewAnimRightIn show the second-visit text instead of a
     * freed amount.
     */
    private long mFreeableMem;
    /**
     * Whole percentage from 0 to 100, used both for the rising number and for the wave height.
     */
    private int mUsedPercent;
    private boolean mIsClean = false;
    private RelativeLayout mRlClean;
    /**
     * Assigned on the scan thread in fillData and read by the adapter and by the kill and size
     * loops; it stays null until a scan finishes.
     */
    private List<ProcessInfo> infos;
    private ProcessInfoAdapter mAdapter;
    private LinearLayout mLLBoostFinish;
    private DrawHookView dhv;
    /**
     * Static, so other code can read the last clean's results; each kill replaces it with a new
     * list of the entries that were checked.
     */
    public static List<ProcessInfo> killedProcessInfos;
    /**
     * Sum of getMemSize over killedProcessInfos, recomputed only when infos is non-null.
     */
    public static long killtotalsize;
    private LinearLayout mFlBoostFinish;
    private FrameLayout mAdView;
    private TextView mTvboostShow;
    private CardView mCdBatteryBoost;
    /**
     * Fixed once when the class loads and chooses which ProcessInfoProvider call fillData uses.
     */
    private static boolean IsOver5;
    private TextView mTvBoostDepth;
    /**
     * Random figure with two decimals, built in bindView; shown on the depth card and passed as
     * the "size" extra so the next screen can show the same value.
     */
    String sizeText;

    static {
        // Lollipop is API 21; devices at or above it use getTaskInfos1, older ones use
        // getRunningProcessInfos.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            IsOver5 = true;
        } else {
            IsOver5 = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boostnews);
        // bindView must run first because initData and isSecondIn use the views it looks up, such
        // as mIvBack, mTvCleanUp and mRlClean.
        bindView();
        initData();
        isSecondIn();
        Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "显示");
        Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "显示");

    }

    /**
     * Asks the ad helper to load a fresh native ad for slot i, then takes whatever is ready now.
     * If nothing is ready or the slot is not loaded, it returns the helper's recommend view
     * instead. Each call also logs one show event and one ready or not-ready event.
     */
    public View getView(int i) {
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative(i);
        View nativeAd1 = null;
        nativeAd1 = AdAppHelper.getInstance(getApplicationContext()).getNative(i);
        Firebase.getInstance(getApplicationContext()).logEvent( "广告", "SHOW", "BOOST_CLEAN页面");
        Analytics.getInstance(getApplicationContext())._sendEvent(  "广告", "SHOW", "BOOST_CLEAN页面");
        if (nativeAd1 != null && AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(i)) {
            Analytics.getInstance(getApplicationContext())._sendEvent(  "广告", "广告准备好", "BOOST_CLEAN页面");
            Firebase.getInstance(getApplicationContext()).logEvent(  "广告", "广告准备好", "BOOST_CLEAN页面");
        } else {
            Analytics.getInstance(getApplicationContext())._sendEvent( "广告", "广告没准备好", "BOOST_CLEAN页面");
            Firebase.getInstance(getApplicationContext()).logEvent(  "广告", "广告没准备好", "BOOST_CLEAN页面");
            return AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
        }
        return nativeAd1;
    }

    /**
     * Decides between a fresh scan and the finished state. 5 * 60 * 1000 is 300000 ms; a clean 2
     * minutes ago gives 120000, below the limit, so the scan is skipped. mFreeableMem is still 0
     * at that point, so showAdViewAnimRightIn picks the second-visit text.
     */
    private void isSecondIn() {
        long lastCleanMemoryTime = ShardUtils.getLastCleanMemoryTime(this);
        if (System.currentTimeMillis() - lastCleanMemoryTime < 5 * 60 * 1000) {//如果五分钟内进入
            mRlClean.setVisibility(View.GONE);
            showAdViewAnimRightIn();
        } else {
            fillData();
        }
    }

    /**
     * Works out the used share, starts the 3500 ms rising number, then enumerates processes off
     * the UI thread. Example: total 4294967296 and available 1073741824 give used 3221225472, and
     * 3221225472 * 100 / 4294967296 = 75. Multiplying before dividing keeps the integer division
     * precise, and the long math does not overflow for these sizes.
     */
    private void fillData() {
        mAvailMem = CleanUtils.getAvailMemory(this);
        mTotoalMem = CleanUtils.getTotalMemory(this);
        mUsedMem = mTotoalMem - mAvailMem;
        mUsedPercent = (int) (mUsedMem * 100 / mTotoalMem);
        startScanProcess(mTvMemory, mUsedPercent, 3500);
        // The button stays disabled with the completed background until the process list arrives.
        mTvCleanUp.setEnabled(false);
        mTvCleanUp.setBackgroundResource(R.drawable.release_complete_bg);
        mTvMemoryMessage.setText(Formatter.formatFileSize(this, mUsedMem) + "/" + Formatter.formatFileSize(this, mTotoalMem));
        // Process enumeration runs on a plain thread. All view updates are posted back with
        // runOnUiThread, so the adapter is created only after infos has been assigned.
        new Thread() {
            @Override
            public void run() {
                if (IsOver5) {
                    infos = ProcessInfoProvider.getTaskInfos1(BoostActivityNew.this);
                } else {
                    infos = ProcessInfoProvider.getRunningProcessInfos(BoostActivityNew.this);
                }
                // Sorts by memory size in descending order. The comparator uses only the sign of
                // the difference, giving -1 when lhs is larger.
                Collections.sort(infos, new Comparator<ProcessInfo>() {
                    @Override
                    public int compare(ProcessInfo lhs, ProcessInfo rhs) {
                        return lhs.getMemSize() - rhs.getMemSize() > 0 ? -1 : (lhs.getMemSize() - rhs.getMemSize() < 0 ? 1 : 0);
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The freeable total is computed before the button is enabled, so its
                        // label already shows the size in megabytes.
                        initFreeableSize();
                        // The wave rises from its previous end level to the used percent over 1500
                        // ms.
                        changWaveLevel(mUsedPercent, 1500);
                        mRlProcessLoading.setVisibility(View.GONE);
                        mLvProcess.setEnabled(true);
                        mTvCleanUp.setEnabled(true);
                        mTvCleanUp.setBackgroundResource(R.drawable.button_shape);
                        mAdapter = new ProcessInfoAdapter();
                        mLvProcess.setAdapter(mAdapter);
                        // With an empty list there is nothing to clean, so after 500 ms the clean
                        // panel is hidden and the result panel is shown directly.
                        if (infos != null) {
                            if (infos.size() == 0) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRlClean.setVisibility(View.GONE);
                                        // Native slot 2 is preloaded only when getNowTimeToInteger
                                        // exceeds the stored first-install value and the slot is
                                        // not already loaded.
                                        if (TimeUntil.getNowTimeToInteger() > ShardUtils.getFirstInstallTime(getApplicationContext()) && !AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(2)) {
                                            AdAppHelper.getInstance(getApplicationContext()).loadNewNative(2);
                                        }
                                        showAdViewAnimRightIn();
                                    }
                                }, 500);
                            }
                        }

                    }
                });
            }
        }.start();
    }

    /**
     * 改变波纹的位置
     */
    private void changWaveLevel(float borderTop, int duration) {
        if (mWaveHelper != null) {
            float startWaterLevelRatio = mWaveHelper.getEndWaterLevelRatio();
            mWaveHelper.cancel();
            mWaveHelper.setStartWaterLevelRatio(startWaterLevelRatio);
            mWaveHelper.setEndWaterLevelRatio(0.01f * borderTop);
            mWaveHelper.setDuration(duration);
            mWaveHelper.startAnimation();

            //背景色变化
            ColorDrawable animBackgroundDrawable = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
            ColorDrawable toolbarDrawable;
            if (borderTop >= 75) {
                toolbarDrawable = new ColorDrawable(getResources().getColor(R.color.colorPrimary));

            } else {
                toolbarDrawable = animBackgroundDrawable;

            }
            changeBackground(mRlBoostHead, toolbarDrawable, duration);
        }
    }

    /**
     * The view animates its number up to usedPercent over time milliseconds; fillData passes 3500.
     */
    public void startScanProcess(RiseNumberTextView tvMemory, int usedPercent, long time) {
        tvMemory.withNumber(usedPercent);
        tvMemory.setDuration(time);
        tvMemory.start();
    }

    /**
     * The list gets its slide-in layout animation here, so rows enter from the right when fillData
     * attaches the adapter. The clean panel starts visible, and isSecondIn may hide it.
     */
    private void initData() {
        mIvBack.setOnClickListener(this);
        mTvCleanUp.setEnabled(false);
        mLvProcess.setLayoutAnimation(getListInFromRightAnim());
        mTvCleanUp.setOnClickListener(this);
        mWaveHelper = new WaveHelper(mWv);
        mRlClean.setVisibility(View.VISIBLE);
    }


    /**
     * Looks up every view and wires the cards. initCpu, initLock, initFileManager, initWhats and
     * initNetWork each assign and configure their own card.
     */
    private void bindView() {
        initCpu();
        initLock();
        initFileManager();
        initWhats();
        initNetWork(this);
        mCdBoostNoti = (CardView) findViewById(R.id.cd_notifi_boost);
        mCdBoostNoti.setOnClickListener(this);
        mCdBoostDepth = (CardView) findViewById(R.id.cd_boost_depth);
        mCdBoostDepth.setOnClickListener(this);
        cdBoostShowAdv = (CardView) findViewById(R.id.cd_boost_showadv);
        mCdBatteryBoost = (CardView) findViewById(R.id.cd_battery_boost);
        mCdAvitrBoost = (CardView) findViewById(R.id.cd_avti_boost);
        mCdAvitrBoost.setOnClickListener(this);
        mCdBatteryBoost.setOnClickListener(this);
        mToolbar = (RelativeLayout) findViewById(R.id.rl_tool);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRlBoostHead = (RelativeLayout) findViewById(R.id.rl_boost_head);
        mWv = (WaveView) findViewById(R.id.wv);
        mTvMemory = (RiseNumberTextView) findViewById(R.id.tv_memory);
        mTvMemoryMessage = (TextView) findViewById(R.id.tv_memory_message);
        mLvProcess = (ListView) findViewById(R.id.lv_process);
        mRlProcessLoading = (RelativeLayout) findViewById(R.id.rl_process_loading);
        mTvCleanUp = (TextView) findViewById(R.id.tv_clean_up);
        mWaveHelper = new WaveHelper(mWv);
        mRlClean = (RelativeLayout) findViewById(R.id.rl_clean);
        mTvBoostSize = (TextView) findViewById(R.id.tv_boost_size);
        mTvBoostFinish = (TextView) findViewById(R.id.tv_boost_finish);
        mLLBoostFinish = (LinearLayout) findViewById(R.id.ll_boost_finish);
        mFlBoostFinish = (LinearLayout) findViewById(R.id.fl_boost_finish);
        mAdView = (FrameLayout) findViewById(R.id.ad_view);
        dhv = (DrawHookView) findViewById(R.id.dhv_boost);
        mTvboostShow = (TextView) findViewById(R.id.tv_boot_show);
        // Ticking the hook view collapses the finish layout over 1000 ms through
        // changeViewTopHeight.
        dhv.setMycheckListener(new DrawHookView.MyCheckListener() {
            @Override
            public void Check(boolean isChecked) {
                changeViewTopHeight(mLLBoostFinish, 1000);
            }
        });
        mTvBoostDepth = (TextView) findViewById(R.id.tv_boost_depth_messageb);
        mTvCleanUp.setBackgroundResource(R.drawable.release_complete_bg);
        // nextDouble is in [0, 1), so i is in [1.0, 2.0). "#.00" keeps two decimals, for example
        // 1.4567 becomes "1.46", and DecimalFormat uses the default locale's decimal separator.
        Random random = new Random();
        double i = 1.0 + random.nextDouble() * 1.0;
        sizeText = new DecimalFormat("#.00").format(i);
        String msg = getResources().getString(R.string.clean_dpth_msg, sizeText);
        Log.i("FORMAT", "BOOST" + msg);
        // Html.fromHtml renders the markup inside the string resource once the figure has been
        // substituted.
        mTvBoostDepth.setText(Html.fromHtml(msg));

    }

    /**
     * Shows the CPU card depending on the last CPU time and writes a random figure into its
     * message.
     */
    private void initCpu() {
        mCdCpuCool = (CardView) findViewById(R.id.cd_cpu_cool);
        // Must follow the findViewById above because isShowCpu sets the card's visibility.
        isShowCpu();
        mCdCpuCool.setOnClickListener(BoostActivityNew.this);

        mTvCpuMsg = (TextView) findViewById(R.id.tv_cpu_show_num);
        Random random = new Random();
        // nextInt(20) yields 0 to 19, and values below 10 are raised by 10, so the figure is
        // always 10 to 19. For example 3 becomes 13 and 15 stays 15.
        int i = random.nextInt(20);
        if (i < 10) {
            i = i + 10;
        }
        String str = getResources().getString(R.string.cpu_card_msg, i + "");
        mTvCpuMsg.setText(Html.fromHtml(str));
    }

    /**
     * The lock card is hidden once getIslockScreen reports true; the icon is loaded through Glide.
     */
    private void initLock() {
        mCdLock = (CardView) findViewById(R.id.cd_lock_set);
        if (PhotoClearApplication.getApplication().getIslockScreen()) {
            mCdLock.setVisibility(View.GONE);
        } else {
            mCdLock.setVisibility(View.VISIBLE);
        }
        mIvLockShow = (ImageView) findViewById(R.id.iv_cd_lock_set_show);
        Glide.with(BoostActivityNew.this).load(R.drawable.lock_in_icon).into(mIvLockShow);
        mCdLock.setOnClickListener(this);
    }

    /**
     * Clicking the card logs events, opens the file manager and finishes this activity. The grid
     * shows the application's shared showphotoList.
     */
    private void initFileManager() {
        mCdFileManager = (CardView) findViewById(R.id.cd_filemanager_include);
        myGridVIew = (MyGridVIew) findViewById(R.id.mg_include_file);
        mCdFileManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "进入FileManager界面");
                Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "进入FileManager界面");
                Intent intent = new Intent(BoostActivityNew.this, FileManagerActivity.class);
                startActivity(intent);
                finish();
            }
        });
        myGridVIew.setAdapter(new DepthPhotoAdapter(PhotoClearApplication.showphotoList, PhotoClearApplication.getApplication()));
    }

    /**
     * The card is visible only while the application's isInstallWhatsApp flag is true; its click
     * opens WhatsAppActivity and finishes this screen.
     */
    private void initWhats() {
        mCdWhats = (CardView) findViewById(R.id.cd_whatsapp_include);
        if (PhotoClearApplication.getApplication().isInstallWhatsApp) {
            mCdWhats.setVisibility(View.VISIBLE);
        } else {
            mCdWhats.setVisibility(View.GONE);
        }
        mCdWhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "进入whatsapp清理");
                Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "进入whatsapp清理");
                Intent intent = new Intent(BoostActivityNew.this, WhatsAppActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * context is final so the anonymous listener can build the intent with it.
     */
    private void initNetWork(final Context context) {
        mCdNetWork = (CardView) findViewById(R.id.cd_network_include);
        mCdNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "进入网速检测");
                Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "进入网速检测");
                Intent intent = new Intent(context, NetWorkCheckActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Cross-fades from the view's current background to newDrawable. The current drawable, which
     * may itself be an earlier TransitionDrawable, becomes the first layer. When the view has no
     * background nothing changes.
     */
    private void changeBackground(final View view, Drawable newDrawable, int duration) {

        Drawable currentDrawable = view.getBackground();
        //何出事背景色，到指定背景色之间的过度
        if (currentDrawable != null) {
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{currentDrawable, newDrawable});
            view.setBackgroundDrawable(transitionDrawable);
            transitionDrawable.startTransition(duration);
        }
    }

    /**
     * 从右到左进入的动画
     *
     * @return
     */
    private LayoutAnimationController getListInFromRightAnim() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        animationSet.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        animation.setDuration(500);
        animationSet.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.5f);//目标的一半
        return controller;
    }

    /**
     * 向左退出的动画
     *
     * @return
     */
    private LayoutAnimationController getListOutToLeftAnim() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(700);
        animationSet.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -7.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        animation.setDuration(2000);
        animationSet.addAnimation(animation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.17f);
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        return controller;
    }


    /**
     * Navigation cases log events, start their target and then finish this activity, so returning
     * does not land back on this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "返回");
                Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "返回");
                break;
            case R.id.tv_clean_up:

                killSelected();
                Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "清理");
                Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "清理");
                break;
            case R.id.cd_boost_depth:
                Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "进入深度清理界面");
                Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "进入深度清理界面");
                // Saves the click flag and time that judgmentIsDepthShow reads to hide the depth
                // card for 30 minutes.
                PhotoClearApplication.getApplication().saveIsBoolean(IsClick.IS_DEPTH_CLICK, true);
                PhotoClearApplication.getApplication().saveLattime(System.currentTimeMillis());
                Intent intent = new Intent(BoostActivityNew.this, DepthcleanupActivity.class);
                intent.putExtra("size", sizeText);
                startActivity(intent);
                finish();
                break;
            case R.id.cd_notifi_boost:
                Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "进入notificationmanager");
                Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "进入notificationmanager");
                startActivity(new Intent(BoostActivityNew.this, NotificationManagerActivity.class));
                finish();
                break;
            case R.id.cd_battery_boost:
                // Saving this flag makes judgmentClick hide the card on the next resume. The
                // promoted package is opened if installed; otherwise the market URL is tried, with
                // the http store URL as a fallback when that returns false.
                PhotoClearApplication.getApplication().saveIsBoolean(IsClick.BOOST_BATTERY_ISCLICK, true);
                if (AndroidUtils.isInstalled(BoostActivityNew.this, "com.antivirus.battery.saver")) {
                    AndroidUtils.startAPPForPackageName(BoostActivityNew.this, "com.antivirus.battery.saver");
                    Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "应用_互推", "电池_打开");
                    Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "应用_互推", "电池_打开");
                } else {
                    if (!AndroidUtils.startGooglePlayByMarketUrl(BoostActivityNew.this, "com.antivirus.battery.saver")) {
                        AndroidUtils.startGooglePlayByHttpUrl(BoostActivityNew.this, "com.antivirus.battery.saver");
                    }
                    Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "应用_互推", "电池_google");
                    Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "应用_互推", "电池_Googole");
                }
                break;
            case R.id.cd_avti_boost:
                // Same flow as the battery card: flag saved, app opened if installed, otherwise
                // store launch with the http fallback.
                PhotoClearApplication.getApplication().saveIsBoolean(IsClick.BOOST_ANVI_ISCLICK, true);
                if (AndroidUtils.isInstalled(getApplicationContext(), "com.antivirus.secruity")) {
                    AndroidUtils.startAPPForPackageName(BoostActivityNew.this, "com.antivirus.secruity");
                    Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "应用_互推", "杀毒_打开");
                    Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "应用_互推", "杀毒_打开");
                } else {
                    if (!AndroidUtils.startGooglePlayByMarketUrl(BoostActivityNew.this, "com.antivirus.secruity")) {
                        AndroidUtils.startGooglePlayByHttpUrl(BoostActivityNew.this, "com.antivirus.secruity");
                    }
                    Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "应用_互推", "杀毒_google");
                    Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "应用_互推", "杀毒_Googole");
                }
                break;
            case R.id.cd_cpu_cool:
                Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "进入CpuCool界面");
                Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "进入CpuCool界面");
                startActivity(new Intent(this, CpuCoolActivity.class));
                finish();
                break;

            case R.id.cd_lock_set:
                Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "进入锁屏设置");
                Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "进入锁屏设置");
                startActivity(new Intent(this, ScreenSetActivity.class));
                finish();
                break;
        }
    }

    /**
     * 清理已选中的进程。
     */
    public void killSelected() {
        killNormal();
    }

    /**
     * Disables the list and button so the selection cannot change during the clean. The time is
     * stored first, so returning within five minutes skips the scan in isSecondIn. The kill runs
     * at once, while the number and wave are still animating.
     */
    public void killNormal() {
        mLvProcess.setEnabled(false);
        mTvCleanUp.setEnabled(false);
        ShardUtils.setLastCleanMemoryTime(this, System.currentTimeMillis());
        // The used percent counts down to 0 together with the wave level.
        startDeclineFreeableSize(mTvMemory, 0, 1500);
        changWaveLevel(0, 1500);
        mLvProcess.setLayoutAnimation(getListOutToLeftAnim());
        if (mAdapter != null) {
            // Swaps in the exit layout animation and invalidates the adapter's data set.
            mAdapter.notifyDataSetInvalidated();
        }
        killSelectedNormally();
    }

    /**
     * Animates the number to dcreaseNumber over duration ms. When the animation ends it preloads
     * native slot 2 under the same install-time check as fillData, then shows the result panel.
     */
    public void startDeclineFreeableSize(RiseNumberTextView tvFreeable, int dcreaseNumber, long duration) {

        tvFreeable.withNumber(dcreaseNumber);
        tvFreeable.setDuration(duration);
        tvFreeable.start();
        tvFreeable.setOnEnd(new RiseNumberTextView.EndListener() {
            @Override
            public void onEndFinish() {
                if (TimeUntil.getNowTimeToInteger() > ShardUtils.getFirstInstallTime(getApplicationContext()) && !AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(2)) {
                    AdAppHelper.getInstance(getApplicationContext()).loadNewNative(2);
                }
                showAdViewAnimRightIn();
            }
        });
    }

    /**
     * Hides the clean panel and shows the finish layout. With mFreeableMem at zero, both text
     * views get the second-visit text and the finished label is hidden. Otherwise both get the
     * success text filled with a readable size such as "150 MB".
     */
    private void showAdViewAnimRightIn() {
        mRlClean.setVisibility(View.GONE);
        mFlBoostFinish.setVisibility(View.VISIBLE);
        if (mFreeableMem==0){
            mTvBoostSize.setVisibility(View.VISIBLE);
            String size = Formatter.formatFileSize(this, mFreeableMem);
            String content = String.format(getApplicationContext().getResources().getString(R.string.clean_memory_success_clean_new), size);
            mTvBoostSize.setText(R.string.phone_boost_second_in);
            mTvboostShow.setText(R.string.phone_boost_second_in);
            mTvBoostFinish.setText(R.string.cleaned);
            mTvBoostFinish.setVisibility(View.GONE);
        }else {
            mTvBoostSize.setVisibility(View.VISIBLE);
            // mFreeableMem still holds the checked total computed before the kill; it is not
            // recalculated here.
            long l = mFreeableMem;
            String s = FileUtils.formatFileSize(l);
            System.out.println("formatFileSize = " + s);
            String formatfileSize = Formatter.formatFileSize(this, mFreeableMem);
            System.out.println("formatfileSizes = " + formatfileSize);
            String content = String.format(getApplicationContext().getResources().getString(R.string.clean_memory_success_clean_new), formatfileSize);
            mTvBoostSize.setText(content);
            mTvboostShow.setText(content);
            mTvBoostFinish.setText(R.string.cleaned);
        }

    }

    /**
     * Calls killBackgroundProcesses for each checked package, which needs the
     * KILL_BACKGROUND_PROCESSES permission, and records each one. When infos is null,
     * killedProcessInfos stays empty and killtotalsize keeps its earlier value.
     */
    public void killSelectedNormally() {
        mIsClean = true;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        killedProcessInfos = new ArrayList<>();
        if (infos != null) {
            for (ProcessInfo info : infos) {
                if (info.isChecked()) {
                    am.killBackgroundProcesses(info.getPackName());
                    killedProcessInfos.add(info);
                }
            }
            killtotalsize = 0;
            for (ProcessInfo pinfo : killedProcessInfos) {
                killtotalsize = killtotalsize + pinfo.getMemSize();
            }
        }
    }

    /**
     * 初始化需要释放的内存大小
     */
    public void initFreeableSize() {

        mFreeableMem = 0;
        if (infos != null && infos.size() > 0) {
            for (ProcessInfo processInfo : infos) {
                if (processInfo.isChecked()) {
                    mFreeableMem += processInfo.getMemSize();
                }
            }
            mTvCleanUp.setText(getResources().getString(R.string.release_button) + " (" + mFreeableMem / (1024 * 1024) + "M)");
        } else {
            mTvCleanUp.setText(getResources().getString(R.string.release_button));
        }
    }

    /**
     * 隐藏view
     *
     * @param time 动画时长
     */
    public void changeViewTopHeight(final View view, long time) {
        int height = view.getHeight();
        System.out.println("height = " + height);
        final int ViewHeight = height;
        final ValueAnimator heightAnimator = ValueAnimator.ofFloat(0, height);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(500);
        heightAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animated value is the amount removed so far. With a 300 px view and
                        // a value of 120, the new height is 180.
                        float height = (float) heightAnimator.getAnimatedValue();
                        view.getLayoutParams().height =
                                (int) (ViewHeight - height);
                        System.out.println("change--height------------->" + view.getLayoutParams().height);
                        view.requestLayout();
                    }
                });
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        alpha.start();
        heightAnimator.setDuration(time);
        heightAnimator.start();

    }

    @Override
    public void onBackPressed() {
        if (AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
            Firebase.getInstance(getApplicationContext()).logEvent("广告_BOOST清理结束", "show", "BOOST_full");
            Analytics.getInstance(getApplicationContext())._sendEvent("广告_BOOST清理结束", "show", "BOOST_full");
            AdAppHelper.getInstance(getApplicationContext()).showFullAd();
        } else {
            Firebase.getInstance(getApplicationContext()).logEvent("广告_BOOST清理结束", "广告没准备好", "BOOST_full");
            Analytics.getInstance(getApplicationContext())._sendEvent("广告_BOOST清理结束", "广告没准备好", "BOOST_full");
            AdAppHelper.getInstance(getApplicationContext()).showFullAd();
        }
        Intent intent = new Intent(BoostActivityNew.this, CleanActivityNew.class);
        intent.putExtra(PhotoClearApplication.isBack, true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mAdView.setVisibility(View.VISIBLE);
        View view = getView(2);
        if (view != null) {
            cdBoostShowAdv.setVisibility(View.VISIBLE);
            mAdView.removeAllViews();
            mAdView.addView(view, params);
        } else {
            cdBoostShowAdv.setVisibility(View.GONE);
        }
        judgmentClick();
        judgmentIsDepthShow();
        isShowNotifi();
    }


    /**
     * Reads the activity's infos directly and is created only after the scan thread has assigned
     * it.
     */
    class ProcessInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows reuse their inflated view, and the ViewHolder stored in the tag avoids repeated
            // findViewById calls.
            final ProcessInfo info = infos.get(position);
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getApplicationContext(), R.layout.item_process_freeable, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_process_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_process_name);
                holder.sizeView = (TextView) convertView.findViewById(R.id.tv_item_process_size);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_process);
                convertView.setTag(holder);
            }

            holder.iconView.setImageDrawable(info.getAppIcon());
            String appName = info.getAppName();
            // Names longer than 16 characters are cut to their first 16; a 20-character name shows
            // 16.
            if (appName.length() > 16) {
                appName = info.getAppName().substring(0, 16);
            }
            holder.nameView.setText(appName);
            holder.sizeView.setText(Formatter.formatFileSize(getApplicationContext(), info.getMemSize()) + "" + "");
            // The checkbox is set explicitly on every bind because a recycled row still carries
            // the previous item's state.
            if (info.isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            final ViewHolder finalHolder = holder;
            // The listener is replaced on each bind so it holds this row's info. Each click flips
            // the model flag and the box, then recomputes the freeable total and the button label.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isChecked()) {
                        finalHolder.checkBox.setChecked(false);
                        info.setChecked(false);
                        initFreeableSize();
                    } else {
                        finalHolder.checkBox.setChecked(true);
                        info.setChecked(true);
                        initFreeableSize();
                    }
                }
            });


            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    class ViewHolder {
        ImageView iconView;
        TextView nameView;

        TextView sizeView;
        CheckBox checkBox;
    }

    /**
     * The battery card stays visible until its click flag has been saved in onClick.
     */
    public void judgmentClick() {
        boolean isSubscription = PhotoClearApplication.getApplication().preferences.getBoolean(IsClick.BOOST_BATTERY_ISCLICK, false);
        if (!isSubscription) {
            mCdBatteryBoost.setVisibility(View.VISIBLE);
        } else {
            mCdBatteryBoost.setVisibility(View.GONE);

        }
    }

    /**
     * More than 30 minutes (1800000 ms) after the stored time, the click flag is cleared, the
     * window restarts from now and the card is shown. Inside the window the card is hidden only if
     * it was clicked. For example, a click 10 minutes ago gives 600000 < 1800000 with the flag
     * true, so the card is hidden. At exactly 1800000 ms neither branch runs and visibility is
     * left unchanged.
     */
    public void judgmentIsDepthShow() {
        long l = System.currentTimeMillis();
        boolean isShow = PhotoClearApplication.getApplication().preferences.getBoolean(IsClick.IS_DEPTH_CLICK, false);
        long lastTime1 = PhotoClearApplication.getApplication().getLastTime();
        if (l - lastTime1 > 30 * 60 * 1000) {
            PhotoClearApplication.getApplication().saveIsBoolean(IsClick.IS_DEPTH_CLICK, false);
            PhotoClearApplication.getApplication().saveLattime(l);
            mCdBoostDepth.setVisibility(View.VISIBLE);
        } else if (l - lastTime1 < 30 * 60 * 1000) {
            if (isShow) {
                mCdBoostDepth.setVisibility(View.GONE);
            } else {
                mCdBoostDepth.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * The notification card appears only when the application's isVersion flag is true and
     * notification listener access is not yet enabled.
     */
    private void isShowNotifi() {
        if (PhotoClearApplication.getApplication().isVersion) {
            if (NotificationService.isNotificationListenEnable(this)) {
                mCdBoostNoti.setVisibility(View.GONE);
            } else {
                mCdBoostNoti.setVisibility(View.VISIBLE);
            }
        } else {
            mCdBoostNoti.setVisibility(View.GONE);
        }


    }

    /**
     * The CPU card is shown only when more than 30 minutes have passed since getCpuLastTime; at 30
     * minutes or less it is hidden.
     */
    private void isShowCpu() {
        long l = System.currentTimeMillis();
        long lastTime = PhotoClearApplication.getApplication().getCpuLastTime();
        if (l - lastTime > 30 * 60 * 1000) {
            mCdCpuCool.setVisibility(View.VISIBLE);
        } else {
            mCdCpuCool.setVisibility(View.GONE);
        }
    }


}
