/*
 * Runs a junk scan through one shared CacheCleanUtils, shows the growing total with a counter and
 * a rising wave, deletes what the four scan items hold on request, and then shows a result panel
 * with cards that lead to other screens. onCreate binds the views and either starts a scan or,
 * within a minute of the last clean, jumps straight to the result panel. Scanner callbacks post
 * messages to mHandler, so progress, wave and finish updates all run on the main thread. Deletion
 * runs on a worker thread while the animations play, and the counter's end calls startHeaderAnima,
 * which adds the cleaned size to the day's total.
 */
package com.ixtavik.boost.cleaner.clean.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.AndroidUtils;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.IsClick;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.ShardUtils;
import com.ixtavik.boost.cleaner.TimeUntil;
import com.ixtavik.boost.cleaner.clean.CacheCleanUtils;
import com.ixtavik.boost.cleaner.clean.FileUtils;
import com.ixtavik.boost.cleaner.clean.entity.ApkScanItem;
import com.ixtavik.boost.cleaner.clean.entity.BaseCleanJunScanItem;
import com.ixtavik.boost.cleaner.clean.entity.CacheScanItem;
import com.ixtavik.boost.cleaner.clean.entity.ResidualScanItem;
import com.ixtavik.boost.cleaner.clean.entity.ThumbnailScanItem;
import com.ixtavik.boost.cleaner.clean.view.DrawHookView;
import com.ixtavik.boost.cleaner.clean.view.MyGridVIew;
import com.ixtavik.boost.cleaner.clean.view.WaveHelper;
import com.ixtavik.boost.cleaner.clean.view.WaveView;
import com.ixtavik.boost.cleaner.clean.view.countview.CounterView;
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

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own click listener: onClick dispatches by view id for the buttons, the toolbar and
 * the cards registered with this. The file manager, chat-cleaner and network cards use their own
 * anonymous listeners instead.
 */
public class JunkActivityNew extends AppCompatActivity implements View.OnClickListener {
    private Button mBtJunkClean;
    private Button mBtJunkCleanComp;
    private TextView mTvJunkFinish;
    private LinearLayout mFlJunkFinish;
    private CardView mCdCpuCool;
    private TextView mTvCpuMsg;
    private TextView mTvJunkSize;
    private LinearLayout mLLJunkFinish;

    private RelativeLayout mRlCleanableSize;
    /**
     * Set true when scanningFileChange posts MSG_SCANNING and cleared in scanProcess when that
     * message runs, so that callback keeps at most one progress message waiting. While it is true,
     * cacheChange also does nothing.
     */
    private boolean mIsHandlerMsg = false;
    private LinearLayout mLLContent;

    /**
     * Message codes handled by mHandler. Scanner callbacks post them so that all view work runs on
     * the handler's thread.
     */
    private final int MSG_SCANNING = 0;
    private final int MSG_SCAN_FINISH = 1;
    private final int MSG_CHANGE_WAVE_LEVEL = 2;

    private RelativeLayout mToolbar;
    private RelativeLayout mRlCleanJunkHeader;

    private RelativeLayout mRlBtnBg;
    private Button mBtJunkScanStop;
    private RelativeLayout mRlContent;
    private TextView mTvjunkShow;
    private FrameLayout mAdView;

    private CounterView mTvCleanSize;
    private TextView mTvCleanSizeType;
    private TextView mTvScanDir;

    private FrameLayout mFlJunckContentPart;
    private ScrollView mSvCleanItem;
    private LinearLayout mLlCleanItem;

    private CacheCleanUtils mCacheCleanUtils;
    private WaveHelper mWaveHelper;
    private WaveView mWv;
    private List<BaseCleanJunScanItem> mScanData;
    private DecimalFormat mDf;

    /**
     * Byte threshold the scanned total must pass before the wave rises again. It starts at 1 MiB
     * (1048576 bytes) and triples each time it is passed, so rises come at 1, 3, 9 and 27 MiB and
     * so on.
     */
    private long mCurrentCacheSize = 1024 * 1024;
    /**
     * Total bytes queued for deletion, summed from the scan items in onBtnCleanClicked. It stays 0
     * on the paths that show the result panel without cleaning, and startHeaderAnima then shows
     * the "second in" text.
     */
    private long mCleanSize;

    /**
     * Static, so each onCreate overwrites these values through getWindowWidthHeight, and every
     * instance sees the same values.
     */
    public static int junkscreenWidth;
    public static int junkscreenHeight;
    public static float junkdensity;
    private ViewGroup.LayoutParams junkmframlayout;
    public CardView cdJunkShowAdv;
    private MyGridVIew myGridVIew;
    private CardView mCdLock;
    private ImageView mIvLockShow;
    private CardView mCdFileManager;
    private CardView mCdWhats;
    private CardView mCdNetWork;
    public  DrawHookView dhv;
    public CardView cdJunkNoti;
    private CardView cdDepth;
    private TextView mTvJunkDepth;
    /**
     * Random two-decimal figure between 1.00 and 2.00 built in bindView. It is shown in the depth
     * card and passed as the "size" extra to the depth cleanup screen.
     */
    public String size_in;
    private CardView mCdBattery;
    private CardView mCdAvti;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. bindView must find the views before initListener and initScanData
        // use them, and initData must build mScanData before initScanData adds the item views.
        // isSecendIn comes last because both of its branches use the bound views and the scan
        // items.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_junknew);
        getWindowWidthHeight();
        bindView();
        initData();
        initListener();
        initScanData();

        isSecendIn();

        Analytics.getInstance(getApplicationContext())._sendEvent("垃圾清理界面", "显示");
        Firebase.getInstance(getApplicationContext()).logEvent("垃圾清理界面", "显示");
    }

    private void isSecendIn() {
        // Within 60000 ms (one minute) of the last clean, which onBtnCleanClicked stamps, the scan
        // is skipped and the result panel is shown with mCleanSize still 0. Otherwise a fresh scan
        // starts.
        if (System.currentTimeMillis()- ShardUtils.getLastCleanJunkTime(this) < 60000){
            startHeaderAnima();
        }else {
            startScan();

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The layout params make the ad match the container's width, wrap its height and sit
        // centred.
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        mAdView.setVisibility(View.VISIBLE);
        // Emptying the container first keeps a single ad view, even though onResume runs on every
        // return to this screen.
        mAdView.removeAllViews();
        View view = getView(1);
        //如果view不为空，才显示显示
        if (view != null) {
            cdJunkShowAdv.setVisibility(View.VISIBLE);
            //主要是用于设置宽高的
            mAdView.addView(view, adLayoutParams);
        } else {
            cdJunkShowAdv.setVisibility(View.GONE);
        }
        // The card checks are repeated on every resume because they depend on stored flags and on
        // the current time, both of which change between resumes.
        judgmentClick();
        judgmentIsDepthShow();
        isShowNotifi();
    }



    /**
     * Requests a fresh native ad for slot pos and returns it when it is present and reported
     * loaded. Otherwise it returns the helper's recommend view, which the caller still
     * null-checks. A show event is logged on every call, followed by either a ready or a not-ready
     * event.
     */
    public View getView(int pos) {
        View view = null;
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative(pos);
        view = AdAppHelper.getInstance(getApplicationContext()).getNative(pos);
        Analytics.getInstance(getApplicationContext())._sendEvent("广告", "SHOW", "JUNK_CLEAN页面");
        Firebase.getInstance(getApplicationContext()).logEvent("广告", "SHOW", "JUNK_CLEAN页面");
        if (view != null && AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(pos)) {
            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告准备好", "JUNK_CLEAN页面");
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "JUNK_CLEAN页面");
        } else {
            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告没准备好", "JUNK_CLEAN页面");
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告没准备好", "JUNK_CLEAN页面");
            // 原生广告未就绪时使用推荐视图
            view = AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
        }

        return view;

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * super is not called, so the framework's view-hierarchy state is not written into outState
     * either.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存数据
    }

    /**
     * Runs on the handler for each MSG_SCANNING. It shows the path being scanned, refreshes every
     * item view and the total, and clears mIsHandlerMsg so the scanner's next file change can post
     * again.
     */
    private void scanProcess() {
        String scanningFile = mCacheCleanUtils.getScanningFile();
        mTvScanDir.setText(getResources().getString(R.string.scanning_file) + scanningFile);
        updateScanData();
        // The flag is cleared only after the item views update, so file-change callbacks that
        // arrive while this message is queued are dropped rather than queued behind it.
        mIsHandlerMsg = false;
        updateScannedSize();
    }

    /**
     * Handles MSG_SCAN_FINISH. It moves each item into its finished state and shows the final
     * total. It then goes straight to the result panel when nothing was found, or shows the clean
     * button when something was.
     */
    private void scanFinish() {
        mBtJunkScanStop.setVisibility(View.GONE);
        mTvScanDir.setText(R.string.junk_scan_comp);

        for (BaseCleanJunScanItem cacheItem : mScanData) {
            cacheItem.scanFinish();
        }

        updateScannedSize();

        // getCurrentCacheSize is the scanner's running total, and 0 means the scan found nothing
        // to clean.
        if (mCacheCleanUtils.getCurrentCacheSize() == 0) {

            // A slot 1 native ad is preloaded only when the integer from getNowTimeToInteger
            // exceeds the stored first-install value and slot 1 is not already loaded.
            if ((TimeUntil.getNowTimeToInteger() > ShardUtils.getFirstInstallTime(getApplicationContext())) && !AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(1)) {
                // 底部填充广告
                AdAppHelper.getInstance(getApplicationContext()).loadNewNative(1);
            }

            // mCleanSize is still 0 at this point, so the panel shows the nothing-to-clean
            // message.
            startHeaderAnima();
            mBtJunkClean.setVisibility(View.GONE);
            mBtJunkCleanComp.setVisibility(View.VISIBLE);
        } else {
            mBtJunkClean.setVisibility(View.VISIBLE);
            mBtJunkClean.setBackgroundResource(R.drawable.button_shape);

        }
    }

    /**
     * Swaps the scan area for the result panel and folds mCleanSize into the application's per-day
     * junk total. It then picks the text: with mCleanSize 0, only the "second in" string is shown.
     * Otherwise the size from FileUtils.formatFileSize is placed into the junk_clean_comp pattern
     * and shown in both the size view and the show view.
     */
    private void startHeaderAnima() {
        mRlContent.setVisibility(View.GONE);
        mFlJunkFinish.setVisibility(View.VISIBLE);

        // Both timestamps are reduced to yyyyMMdd strings, so the branch below compares calendar
        // days rather than elapsed time.
        String prefTime = com.ixtavik.boost.cleaner.dailyreport.utils.TimeUntil.getTimeyyyyMMdd(PhotoClearApplication.getApplication().getJunkLastTime());
        String currentTime = com.ixtavik.boost.cleaner.dailyreport.utils.TimeUntil.getTimeyyyyMMdd(System.currentTimeMillis());
        // There are three branches. If nothing is stored yet, the time is set and the size saved.
        // If the stored time is on the same yyyyMMdd as now, the size is saved. Otherwise the
        // stored size and time are cleared and reset before saving.
        if (PhotoClearApplication.getApplication().getJunkFileSize() == 0) {
            PhotoClearApplication.getApplication().setJunkSizeLastTime(System.currentTimeMillis());
            PhotoClearApplication.getApplication().saveJunkFileSize(mCleanSize);
        } else if (prefTime.equals(currentTime)) {
            PhotoClearApplication.getApplication().saveJunkFileSize(mCleanSize);
        } else {
            PhotoClearApplication.getApplication().cleanJunkFileSize();
            PhotoClearApplication.getApplication().cleanJunkTime();
            PhotoClearApplication.getApplication().setJunkSizeLastTime(System.currentTimeMillis());
            PhotoClearApplication.getApplication().saveJunkFileSize(mCleanSize);
        }

        if (mCleanSize == 0) {
            mTvJunkSize.setVisibility(View.GONE);
            mTvJunkFinish.setText(R.string.phone_boost_second_in);
            mTvJunkFinish.setVisibility(View.VISIBLE);
            mTvjunkShow.setText(R.string.phone_boost_second_in);
        } else {
            mTvJunkSize.setVisibility(View.VISIBLE);
            final String cleanedSize = FileUtils.formatFileSize(mCleanSize);
            final String cleaned = String.format(getApplicationContext().getResources().getString(R.string.junk_clean_comp), cleanedSize);
            mTvJunkSize.setText(cleaned);
            mTvJunkFinish.setText(R.string.cleaned);
            mTvJunkFinish.setVisibility(View.GONE);
            mTvjunkShow.setText(cleaned);
        }
    }

    /**
     * Collapses view from its current height to 0 over time ms by rewriting its layout height on
     * each frame and requesting a layout pass. A separate 500 ms animation fades alpha from 1 to 0
     * at the same time. For a 300 px view, an animated value of 120 gives a height of 180.
     */
    public void changeViewTopHeight(final View view, long time) {
        // The height is read once at the start. A view that has not been laid out yet reports 0,
        // and there is then nothing to shrink.
        int height = view.getHeight();
        System.out.println("height = " + height);
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, height);
        ObjectAnimator alpha= ObjectAnimator.ofFloat(view,"alpha",1.0F,0.0F).setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                int newhight = (int) (height-animatedValue);
                view.getLayoutParams().height = newhight;
                System.out.println("change--height------------->" + view.getLayoutParams().height);
                view.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        // The fade and the shrink start together, so with time above 500 ms the view is fully
        // transparent before it finishes collapsing.
        alpha.start();
        valueAnimator.setDuration(time);
        valueAnimator.start();

    }


    /**
     * Stamps the clean time, which makes a reopen within a minute skip the scan. It also disables
     * the button, so later taps cannot run this method again and add the sizes to mCleanSize a
     * second time.
     */
    private void onBtnCleanClicked() {
        ShardUtils.setLastCleanJunkTime(this,System.currentTimeMillis());
        mBtJunkClean.setEnabled(false);
        mBtJunkClean.setBackgroundResource(R.drawable.release_complete_bg);

        // Expanded detail lists are closed and their arrow icons reset first, so the slide-out
        // animations move collapsed rows.
        for (BaseCleanJunScanItem itemView : mScanData) {
            if (itemView.exlyt.isOpened()) {
                itemView.exlyt.hide();
                itemView.ivCleanJunkDetailIcon.setImageResource(R.drawable.junk_details_open);
            }
        }

        // The total is summed on the main thread before the worker thread starts, so it reflects
        // what each item held before any cleanJunk call.
        for (BaseCleanJunScanItem itemView : mScanData) {
            mCleanSize += itemView.getCleanJunkSize();
        }
        // Deletion runs off the main thread so the animations started below keep running. Nothing
        // waits for it, and the result panel can appear before it completes.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // currentThreadTimeMillis measures CPU time used by this thread rather than
                // wall-clock time, and the logged figure is computed from it.
                long startTime = SystemClock.currentThreadTimeMillis();
                Log.w("MyFotoLog", "开始删除文件");
                for (BaseCleanJunScanItem itemView : mScanData) {
                    itemView.cleanJunk();
                }
                long useTime = SystemClock.currentThreadTimeMillis() - startTime;
                Log.w("MyFotoLog", "删除文件耗时" + useTime);
            }
        }.start();

        startCleanAnima();
    }


    /**
     * Starts the counter, wave and row animations together. Only the counter's finish callback
     * leads on to the result panel.
     */
    private void startCleanAnima() {
        startScoreAnima();
        declineWaveLevel();
        startCleanItemAnima();
    }

    /**
     * The rows are started from the last child to the first. The delay is computed from each row's
     * index, so this loop order does not affect timing.
     */
    private void startCleanItemAnima() {
        for (int i = mLlCleanItem.getChildCount() - 1; i >= 0; i--) {
            View cleanItem = mLlCleanItem.getChildAt(i);
            startItemAnima(cleanItem, i);
        }
    }

    /**
     * Slides a row left by its own width over 500 ms. The delay of (childCount - i) * 250 ms makes
     * the last row leave first: with four rows, index 3 waits 250 ms and index 0 waits 1000 ms.
     */
    private void startItemAnima(View cleanItem, int i) {
        ObjectAnimator transAnima = ObjectAnimator.ofFloat(cleanItem, "translationX", 0f, -cleanItem.getWidth());
        transAnima.setDuration(500);
        transAnima.setStartDelay((mLlCleanItem.getChildCount() - i) * 250);
        transAnima.start();
    }

    /**
     * Drains the wave from wherever the last rise ended down to 0 over 1250 ms, and hides the wave
     * when that animation ends. It uses the mWaveHelper created in startScan.
     */
    private void declineWaveLevel() {
        float start = mWaveHelper.getEndWaterLevelRatio();
        mWaveHelper.setStartWaterLevelRatio(start);
        mWaveHelper.setEndWaterLevelRatio(0.0f);
        mWaveHelper.setDuration(1250);
        mWaveHelper.setWaveAnimaListener(new WaveHelper.WaveAnimaListener() {

            @Override
            public void startAnima() {

            }

            @Override
            public void endAnima() {
                mWv.setShowWave(false);
            }
        });
        mWaveHelper.startAnimation();

    }

    /**
     * Counts the displayed number from the scanned total down to 0, stepping by one 27th of the
     * total every 50 ms, which is about 27 ticks or roughly 1.35 s. When the count ends, the
     * header cross-fades to the clean colour, a slot 1 ad may be preloaded under the same check
     * used in scanFinish, and the result panel is shown.
     */
    private void startScoreAnima() {
        long dstSize = mCacheCleanUtils.getCurrentCacheSize();

        mTvCleanSize.setAutoStart(false);
        mTvCleanSize.setOnTextFinishChange(new CounterView.OnTextFinishChange() {
            @Override
            public void finishChange() {
                ColorDrawable green = new ColorDrawable(getResources().getColor(R.color.junk_clean_bg));
                changeBackground(mRlCleanJunkHeader, green);

                if ((TimeUntil.getNowTimeToInteger() > ShardUtils.getFirstInstallTime(getApplicationContext())) && !AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(1)) {
                    // 底部填充广告
                    AdAppHelper.getInstance(getApplicationContext()).loadNewNative(1);
                }

                startHeaderAnima();

            }
        });

        float allSize = FileUtils.formatFileLength(dstSize);
        mTvCleanSize.setStartValue(allSize);
        mTvCleanSize.setEndValue(0);
        // The step is rounded half-up to two decimals and negated so the counter descends. For a
        // start value of 54.0, 54 / 27 gives a step of -2.00.
        float itemSize = -new BigDecimal(allSize / 27).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        mTvCleanSize.setIncrement(itemSize);
        mTvCleanSize.setTimeInterval(50);
        mTvCleanSize.start();
    }

    /**
     * Cross-fades from the view's current background to desDrawable over 500 ms using a two-layer
     * TransitionDrawable. If the view has no background, nothing changes.
     */
    private void changeBackground(View view, Drawable desDrawable) {
        Drawable background = view.getBackground();
        if (background != null) {
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{background, desDrawable});
            view.setBackgroundDrawable(td);
            td.startTransition(500);
        }
    }

    /**
     * Raises the wave from where the previous animation ended to arg1 percent over 1000 ms.
     * cacheChange sends arg1 values from 10 to 70, giving end ratios from 0.1 to 0.7.
     */
    private void changWaveLevel(Message msg) {
        float start = mWaveHelper.getEndWaterLevelRatio();
        mWaveHelper.setStartWaterLevelRatio(start);
        mWaveHelper.setEndWaterLevelRatio(0.01f * msg.arg1);
        mWaveHelper.setDuration(1000);
        mWaveHelper.startAnimation();

    }


    /**
     * Built with the no-argument constructor while the activity is constructed, so it uses the
     * main thread's looper. Scanner callbacks post here to move their view work onto that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SCANNING:
                    scanProcess();
                    break;
                case MSG_SCAN_FINISH:
                    scanFinish();
                    break;
                case MSG_CHANGE_WAVE_LEVEL:
                    changWaveLevel(msg);
                    break;
            }
        }
    };

    /**
     * Asks each scan item, in list order, to refresh its own view from the shared scanner.
     */
    private void updateScanData() {
        for (int i = 0; i < mScanData.size(); i++) {
            mScanData.get(i).update();
        }
    }

    /**
     * Splits the formatted total into its ASCII letters, shown as the unit, and the rest, shown in
     * the counter. For example, "12.34MB" gives the unit "MB" and the value "12.34". Non-letter
     * characters such as a space stay in the value.
     */
    private void updateScannedSize() {
        String size = FileUtils.formatFileSize(mCacheCleanUtils.getCurrentCacheSize());
        char[] sizeArr = size.toCharArray();
        StringBuilder unitSb = new StringBuilder();
        for (char c : sizeArr) {
            boolean isEnglish = ('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z');
            if (isEnglish) {
                unitSb.append(c);
            }
        }
        String unit = "";
        if (unitSb != null) {
            unit = unitSb.toString();
        }
        mTvCleanSizeType.setText(unit);

        // The regex removes every ASCII letter, the same set the loop above collected for the
        // unit.
        String valueStr = size.replaceAll("[a-zA-Z]", "");

        mTvCleanSize.setText(valueStr);

    }

    /**
     * Shows the item list, starts the scan and registers the observer that turns scanner callbacks
     * into handler messages. The wave helper is created here, and both changWaveLevel and
     * declineWaveLevel use it.
     */
    private void startScan() {
        mSvCleanItem.setVisibility(View.VISIBLE);
        mCacheCleanUtils.getAllRubbishFile();

        mWaveHelper = new WaveHelper(mWv);
        mCacheCleanUtils.setCacheChangeObservor(new CacheCleanUtils.CacheChangeObservor() {
            @Override
            public void cacheChange() {
                // The whole callback is skipped while a file-change progress message is pending.
                // If the previous wave animation has finished, the status is set false to mark a
                // rise in progress. A rise is posted only when the total passes mCurrentCacheSize;
                // otherwise the status is set back to true at once, so a later change can try
                // again.
                if (!mIsHandlerMsg) {
                    if (mWaveHelper.mIsAnimaFinish) {
                        mWaveHelper.setAnimaStstus(false);
                        long currentCacheSize = mCacheCleanUtils.getCurrentCacheSize();
                        Message waveMsg = Message.obtain(mHandler, MSG_CHANGE_WAVE_LEVEL);
                        if (currentCacheSize > mCurrentCacheSize) {
                            // The step comes from the threshold in MiB, not from the current
                            // total. Thresholds of 1 and 3 give 1 (10%), 9 gives 2 (20%) and 27
                            // gives 3 (30%), capped at 7 (70%).
                            int multiple = getMultiple(mCurrentCacheSize / 1024 / 1024);
                            multiple = multiple > 7 ? 7 : multiple;
                            waveMsg.arg1 = multiple * 10;
                            mCurrentCacheSize = mCurrentCacheSize * 3;
                            waveMsg.sendToTarget();
                        } else {
                            mWaveHelper.setAnimaStstus(true);
                        }
                    }
                    // A progress message is posted on every accepted change without setting
                    // mIsHandlerMsg, so several of these can be queued at once.
                    Message.obtain(mHandler, MSG_SCANNING).sendToTarget();
                }
            }

            @Override
            public void scanningFileChange() {
                if (!mIsHandlerMsg) {
                    mIsHandlerMsg = true;
                    Message.obtain(mHandler, MSG_SCANNING).sendToTarget();
                }
            }

            @Override
            public void scanFinish() {
                // Pending progress and wave messages are dropped, so the finish message is the
                // last one handled and no late progress update overwrites the finished views.
                mHandler.removeCallbacksAndMessages(null);
                Message.obtain(mHandler, MSG_SCAN_FINISH).sendToTarget();
            }
        });
    }

    /**
     * Adds each scan item's root view to the list container in mScanData order, which is the order
     * initData builds it.
     */
    private void initScanData() {
        for (int i = 0; i < mScanData.size(); i++) {
            mLlCleanItem.addView(mScanData.get(i).mRootView);
        }
    }

    private void initListener() {
        mBtJunkClean.setOnClickListener(this);
        mBtJunkCleanComp.setOnClickListener(this);
        mBtJunkScanStop.setOnClickListener(this);
        mToolbar.setOnClickListener(this);

    }

    /**
     * All four scan items share the one CacheCleanUtils instance. The activity uses the same
     * instance for totals, the scanning path and stopScan.
     */
    private void initData() {
        mCacheCleanUtils = new CacheCleanUtils(this);
        mScanData = new ArrayList<>();
        mScanData.add(new CacheScanItem(getBaseContext(), mCacheCleanUtils));
        mScanData.add(new ThumbnailScanItem(getBaseContext(), mCacheCleanUtils));
        mScanData.add(new ResidualScanItem(getBaseContext(), mCacheCleanUtils));
        mScanData.add(new ApkScanItem(getBaseContext(), mCacheCleanUtils));
        mDf = new DecimalFormat();
        mDf.applyPattern("0.00");

    }

    private void bindView() {

        initCpu();
        initLock();
        initFileManager();
        initWhats();
        initNetWork(this);
        cdJunkNoti = (CardView)findViewById(R.id.cd_notifi_junk);
        cdJunkNoti.setOnClickListener(this);
        cdDepth =(CardView)findViewById(R.id.cd_junk_depth);
        cdDepth.setOnClickListener(this);

        cdJunkShowAdv = (CardView) findViewById(R.id.cd_junk_showadv);
        dhv = (DrawHookView)findViewById(R.id.dhv);
        mCdBattery = (CardView)findViewById(R.id.cd_battery_junk);
        mCdAvti = (CardView)findViewById(R.id.cd_avti_junk);
        mCdBattery.setOnClickListener(this);
        mCdAvti.setOnClickListener(this);
        mToolbar = (RelativeLayout) findViewById(R.id.rl_tool);
        mRlCleanJunkHeader = (RelativeLayout) findViewById(R.id.rlyt_clean_junk_header);

        mWv = (WaveView) findViewById(R.id.wv);
        mRlCleanableSize = (RelativeLayout) findViewById(R.id.flyt_cleanable_size);
        mTvCleanSize = (CounterView) findViewById(R.id.tv_clean_size);
        mTvCleanSizeType = (TextView) findViewById(R.id.tv_clean_size_type);
        mTvScanDir = (TextView) findViewById(R.id.tv_scan_dir);

        mFlJunckContentPart = (FrameLayout) findViewById(R.id.fl_junk_content_part);
        mSvCleanItem = (ScrollView) findViewById(R.id.sv_clean_item);
        mLlCleanItem = (LinearLayout) findViewById(R.id.llyt_clean_item);

        mRlBtnBg = (RelativeLayout) findViewById(R.id.rlBtnBg);
        mBtJunkClean = (Button) findViewById(R.id.btn_junk_clean);
        mBtJunkCleanComp = (Button) findViewById(R.id.btn_junk_clean_comp);
        mBtJunkScanStop = (Button) findViewById(R.id.btn_junk_scan_stop);
        mLLContent = (LinearLayout) findViewById(R.id.ll_content);
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);

        mLLJunkFinish = (LinearLayout) findViewById(R.id.ll_junk_finish);
        mTvJunkSize = (TextView) findViewById(R.id.tv_junk_size);
        mTvJunkFinish = (TextView) findViewById(R.id.tv_junk_finish);
        mFlJunkFinish = (LinearLayout) findViewById(R.id.fl_junk_finish);
        mAdView = (FrameLayout) findViewById(R.id.ad_view);
        mTvjunkShow = (TextView) findViewById(R.id.tv_junk_show);

        // The listener ignores isChecked and collapses the result text block over 1000 ms whenever
        // the check view calls back.
        dhv.setMycheckListener(new DrawHookView.MyCheckListener() {
            @Override
            public void Check(boolean isChecked) {
                    changeViewTopHeight(mLLJunkFinish,1000);
            }
        });

        mTvJunkDepth = (TextView) findViewById(R.id.tv_junk_depth_messageb);
        // nextDouble is in [0, 1), so the figure falls in [1, 2). The "#.00" format prints two
        // decimals, so 1.4567 becomes "1.46", and a value close to 2 can round to "2.00".
        double boostCpu = new Random().nextDouble() * 1.0 + 1.0;
        DecimalFormat df = new DecimalFormat("#.00");
        size_in = df.format(boostCpu);
        String repalceNum = getResources().getString(R.string.clean_dpth_msg,size_in);
        // The formatted resource string is passed through Html.fromHtml, so any markup inside
        // clean_dpth_msg is rendered rather than shown as text.
        mTvJunkDepth.setText(Html.fromHtml(repalceNum));

    }



    /**
     * Shows a random figure from 10 to 19: nextInt(20) gives 0 to 19, and values below 10 get 10
     * added, so 3 becomes 13 and 15 stays 15. isShowCpu must run after the card is found because
     * it sets that card's visibility.
     */
    private void initCpu() {
        mCdCpuCool = (CardView) findViewById(R.id.cd_cpu_cool);
        isShowCpu();
        mCdCpuCool.setOnClickListener(this);
        mTvCpuMsg = (TextView) findViewById(R.id.tv_cpu_show_num);
        int boostCpu = new Random().nextInt(20);
        if (boostCpu < 10) {
            boostCpu += 10;
        }
        String repalceNum = getResources().getString(R.string.cpu_card_msg, boostCpu + "");
        mTvCpuMsg.setText(Html.fromHtml(repalceNum));
    }

    /**
     * The lock-screen card is shown only while the application's lock-screen flag is false. Its
     * icon drawable is loaded into the image view with Glide.
     */
    private void initLock() {
        mCdLock = (CardView) findViewById(R.id.cd_lock_set);
        boolean lockScreen = PhotoClearApplication.getApplication().getIslockScreen();
        if (lockScreen) {
            mCdLock.setVisibility(View.GONE);
        } else {
            mCdLock.setVisibility(View.VISIBLE);
        }
        mIvLockShow = (ImageView) findViewById(R.id.iv_cd_lock_set_show);
        Glide.with(this).load(R.drawable.lock_in_icon).into(mIvLockShow);
        mCdLock.setOnClickListener(this);
    }


    /**
     * Uses its own listener rather than onClick: a tap logs the event, opens FileManagerActivity
     * and finishes this screen. The grid is filled from the application's static showphotoList.
     */
    private void initFileManager() {
        mCdFileManager = (CardView) findViewById(R.id.cd_filemanager_include);
        myGridVIew = (MyGridVIew) findViewById(R.id.mg_include_file);
        mCdFileManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "进入FileManager界面");
                Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "进入FileManager界面");
                Intent intent = new Intent(JunkActivityNew.this, FileManagerActivity.class);
                startActivity(intent);
                finish();
            }
        });


        myGridVIew.setAdapter(new DepthPhotoAdapter(PhotoClearApplication.showphotoList, PhotoClearApplication.getApplication()));

    }


    /**
     * The card is visible only when the application's isInstallWhatsApp flag is true. A tap logs
     * the event, opens that card's activity and finishes this screen.
     */
    private void initWhats() {
        mCdWhats = (CardView) findViewById(R.id.cd_whatsapp_include);
        boolean installWhatsApp = PhotoClearApplication.getApplication().isInstallWhatsApp;

        if (installWhatsApp) {
            mCdWhats.setVisibility(View.VISIBLE);
        } else {
            mCdWhats.setVisibility(View.GONE);
        }

        mCdWhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("垃圾清理界面", "进入whatsapp清理");
                Analytics.getInstance(getApplicationContext())._sendEvent("垃圾清理界面", "进入whatsapp清理");

                Intent intent = new Intent(JunkActivityNew.this, WhatsAppActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * context is this activity, passed in from bindView. A tap opens NetWorkCheckActivity and
     * finishes this screen.
     */
    private void initNetWork(final Context context) {
        mCdNetWork = (CardView) findViewById(R.id.cd_network_include);
        mCdNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("垃圾清理界面", "进入网速检测");
                Analytics.getInstance(getApplicationContext())._sendEvent("垃圾清理界面", "进入网速检测");
                Intent intent = new Intent(context, NetWorkCheckActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Copies the default display's pixel width, pixel height and density into the static fields.
     */
    private void getWindowWidthHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        junkscreenWidth = dm.widthPixels;
        junkscreenHeight = dm.heightPixels;
        junkdensity = dm.density;


    }

    /**
     * Counts how many times size can be divided by 3 while the quotient stays above 1, then adds
     * one. Sizes 0 to 5 give 1, 6 to 17 give 2 and 18 to 53 give 3. For example, 9 divides once to
     * 3, stops because 3 / 3 = 1, and returns 2.
     */
    private int getMultiple(long size) {
        int num = 0;
        while (size / 3 > 1) {
            size /= 3;
            num++;
        }
        num += 1;
        return num;
    }

    /**
     * Only asks the shared scanner to stop; this method changes no views itself.
     */
    private void onBtnStopClicked() {
        mCacheCleanUtils.stopScan();
    }

    /**
     * Each case logs through both analytics helpers. Cases that open another screen finish this
     * one, and the two back routes go through onBackPressed, which also finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tool:
                onBackPressed();
                Analytics.getInstance(getApplicationContext())._sendEvent("垃圾文件清理界面", "返回");
                Firebase.getInstance(getApplicationContext()).logEvent("垃圾文件清理界面", "返回");
                break;
            case R.id.btn_junk_clean:
                onBtnCleanClicked();
                Analytics.getInstance(getApplicationContext())._sendEvent("垃圾文件清理界面", "清理");
                Firebase.getInstance(getApplicationContext()).logEvent("垃圾文件清理界面", "清理");
                break;
            case R.id.btn_junk_clean_comp:
                onBackPressed();
                Analytics.getInstance(getApplicationContext())._sendEvent("垃圾文件清理界面", "返回");
                Firebase.getInstance(getApplicationContext()).logEvent("垃圾文件清理界面", "返回");
                break;
            case R.id.btn_junk_scan_stop:
                onBtnStopClicked();
                Analytics.getInstance(getApplicationContext())._sendEvent("垃圾文件清理界面", "停止扫描");
                Firebase.getInstance(getApplicationContext()).logEvent("垃圾文件清理界面", "停止扫描");
                break;
            case R.id.cd_junk_depth:
                Analytics.getInstance(getApplicationContext())._sendEvent("垃圾文件清理界面", "进入深度清理界面");
                Firebase.getInstance(getApplicationContext()).logEvent("垃圾文件清理界面", "进入深度清理界面");
                // Saves the click flag that judgmentIsDepthShow reads, so the depth card stays
                // hidden for the rest of its 30-minute window.
                PhotoClearApplication.getApplication().saveIsBoolean(IsClick.IS_DEPTH_CLICK, true);
                PhotoClearApplication.getApplication().saveLattime(System.currentTimeMillis());
                Intent intent = new Intent(JunkActivityNew.this, DepthcleanupActivity.class);
                intent.putExtra("size", size_in);
                startActivity(intent);
                finish();
                break;
            case R.id.cd_notifi_junk:
                Analytics.getInstance(getApplicationContext())._sendEvent("垃圾文件清理界面", "进入notificationmanager");
                Firebase.getInstance(getApplicationContext()).logEvent("垃圾文件清理界面", "进入notificationmanager");
                Intent intentNoti = new Intent(JunkActivityNew.this, NotificationManagerActivity.class);
                startActivity(intentNoti);
                finish();
                break;
            case R.id.cd_battery_junk:
                // The saved flag hides this card on the next resume through judgmentClick. If the
                // target package is not installed, the store is opened by market URL, falling back
                // to an HTTP URL when that call returns false. Otherwise the installed app is
                // launched.
                PhotoClearApplication.getApplication().saveIsBoolean(IsClick.JUNK_BATTERY_ISCLICK, true);
                if (!AndroidUtils.isInstalled(this, "com.antivirus.battery.saver")) {
                    boolean isHasMarket = AndroidUtils.startGooglePlayByMarketUrl(this, "com.antivirus.battery.saver");
                    if (!isHasMarket) {
                        AndroidUtils.startGooglePlayByHttpUrl(this, "com.antivirus.battery.saver");
                    }
                    Firebase.getInstance(getApplicationContext()).logEvent("垃圾文件清理界面", "应用_互推", "电池_google");
                    Analytics.getInstance(getApplicationContext())._sendEvent("垃圾文件清理界面", "应用_互推", "电池_Googole");
                } else {
                    AndroidUtils.startAPPForPackageName(this, "com.antivirus.battery.saver");
                    Firebase.getInstance(getApplicationContext()).logEvent("垃圾文件清理界面", "应用_互推", "电池_打开");
                    Analytics.getInstance(getApplicationContext())._sendEvent("垃圾文件清理界面", "应用_互推", "电池_打开");
                }
                break;
            case R.id.cd_avti_junk:
                // Follows the same install-or-launch pattern as the battery card, with its own
                // package and click flag.
                PhotoClearApplication.getApplication().saveIsBoolean(IsClick.JUNK_ANVI_ISCLICK, true);
                if (!AndroidUtils.isInstalled(this, "com.antivirus.secruity")) {
                    boolean isHasMarket = AndroidUtils.startGooglePlayByMarketUrl(this, "com.antivirus.secruity");
                    if (!isHasMarket) {
                        AndroidUtils.startGooglePlayByHttpUrl(this, "com.antivirus.secruity");
                    }
                    Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "应用_互推", "杀毒_google");
                    Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "应用_互推", "杀毒_Googole");
                } else {
                    AndroidUtils.startAPPForPackageName(this, "com.antivirus.secruity");
                    Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "应用_互推", "杀毒_打开");
                    Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "应用_互推", "杀毒_打开");
                }
                break;
            case R.id.cd_cpu_cool:
                Firebase.getInstance(getApplicationContext()).logEvent("垃圾文件清理界面", "进入CpuCool界面");
                Analytics.getInstance(getApplicationContext())._sendEvent("垃圾文件清理界面", "进入CpuCool界面");
                Intent intent1 = new Intent(this, CpuCoolActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.cd_lock_set:
                Analytics.getInstance(getApplicationContext())._sendEvent("垃圾文件清理界面", "进入锁屏设置");
                Firebase.getInstance(getApplicationContext()).logEvent("垃圾文件清理界面", "进入锁屏设置");
                Intent intent2 = new Intent(this, ScreenSetActivity.class);
                startActivity(intent2);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Stops the scan started in startScan, because scanner callbacks post to this activity's
     * handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCacheCleanUtils.stopScan();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    /**
     * Does not call super. It logs whether a full-screen ad is loaded, asks the helper to show it
     * either way, then starts CleanActivityNew with the isBack extra set to true and finishes.
     */
    @Override
    public void onBackPressed() {
        if (AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
            Firebase.getInstance(getApplicationContext()).logEvent("广告_JUNK清理结束", "show", "JUNK_full");
            Analytics.getInstance(getApplicationContext())._sendEvent("广告_JUNK清理结束", "show", "JUNK_full");
        } else {
            Firebase.getInstance(getApplicationContext()).logEvent("广告_JUNK清理结束", "广告没准备好", "JUNK_full");
            Analytics.getInstance(getApplicationContext())._sendEvent("广告_JUNK清理结束", "广告没准备好", "JUNK_full");
        }
        AdAppHelper.getInstance(getApplicationContext()).showFullAd();
        Intent intent = new Intent(this, CleanActivityNew.class);
        intent.putExtra(PhotoClearApplication.isBack, true);
        startActivity(intent);
        finish();
    }

    /**
     * The battery card stays visible until onClick saves its click flag, and from then on it stays
     * hidden.
     */
    public void judgmentClick() {
        boolean isJunkATBatteryClick = PhotoClearApplication.getApplication().preferences.getBoolean(IsClick.JUNK_BATTERY_ISCLICK, false);

        if (!isJunkATBatteryClick) {
            mCdBattery.setVisibility(View.VISIBLE);
        } else {
            mCdBattery.setVisibility(View.GONE);
        }
    }
    /**
     * 1800000 ms is 30 minutes. Once more than that has passed since the stored time, the click
     * flag is reset, the time is restamped and the card is shown. Under 30 minutes, the card is
     * hidden only if it was clicked. At exactly 30 minutes neither branch runs, and the visibility
     * is left as it was.
     */
    public void judgmentIsDepthShow() {
        long currentTime = System.currentTimeMillis();
        boolean isDepthClick = PhotoClearApplication.getApplication().preferences.getBoolean(IsClick.IS_DEPTH_CLICK, false);
        if ((currentTime - PhotoClearApplication.getApplication().getLastTime()) > 1800000) {
            PhotoClearApplication.getApplication().saveIsBoolean(IsClick.IS_DEPTH_CLICK, false);
            PhotoClearApplication.getApplication().saveLattime(currentTime);
            cdDepth.setVisibility(View.VISIBLE);
        } else if ((currentTime - PhotoClearApplication.getApplication().getLastTime()) < 1800000) {
            if (isDepthClick) {
                cdDepth.setVisibility(View.GONE);
            } else {
                cdDepth.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * The notification card shows only when the application's isVersion flag is true and the
     * notification listener is not yet enabled.
     */
    private void isShowNotifi() {
        if (PhotoClearApplication.isVersion) {
            if (NotificationService.isNotificationListenEnable(this)) {
                cdJunkNoti.setVisibility(View.GONE);
            } else {
                cdJunkNoti.setVisibility(View.VISIBLE);
            }
        } else {
            cdJunkNoti.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the CPU card only when more than 1800000 ms (30 minutes) have passed since the stored
     * CPU time. At or under that, the card is hidden.
     */
    private void isShowCpu() {
        long currentTime = System.currentTimeMillis();
        long midentTime=PhotoClearApplication.getApplication().getCpuLastTime();
        if (currentTime-midentTime>1800000){
            mCdCpuCool.setVisibility(View.VISIBLE);
        }else {
            mCdCpuCool.setVisibility(View.GONE);
        }
    }





}
