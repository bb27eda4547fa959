/*
 * Shows the result screen after a photo, notification, WhatsApp or uninstall cleanup, picking its
 * title, summary text and back behaviour from the "flag" intent extra. onCreate maps that extra to
 * flagType, then init wires the toolbar, the promotion cards and the tick animation, and initView
 * sets up the preview cards with their spinners visible. When the tick view reports its check, the
 * summary block collapses and only then does initDate start two background loaders. Those loaders
 * post results to resultHandler, which fills the photo and app previews on the UI thread and adds
 * a native ad once both have finished.
 */
package com.ixtavik.boost.cleaner.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.activity.CleanActivityNew;
import com.ixtavik.boost.cleaner.clean.activity.JunkActivityNew;
import com.ixtavik.boost.cleaner.clean.entity.Appli;
import com.ixtavik.boost.cleaner.clean.view.DrawHookView;
import com.ixtavik.boost.cleaner.clean.view.MyGridVIew;
import com.ixtavik.boost.cleaner.clean.view.MyListview;
import com.ixtavik.boost.cleaner.clean.view.ProgressBarCircularIndeterminate;
import com.ixtavik.boost.cleaner.cleanphoto.PhotoCleanActivity;
import com.ixtavik.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.ixtavik.boost.cleaner.cleanphoto.photoutils.PhotoRepository;
import com.ixtavik.boost.cleaner.cpucool.CpuCoolActivity;
import com.ixtavik.boost.cleaner.depthcleanup.adapter.DepthAppAdapter;
import com.ixtavik.boost.cleaner.depthcleanup.adapter.DepthAppIconAdapter;
import com.ixtavik.boost.cleaner.depthcleanup.adapter.DepthPhotoAdapter;
import com.ixtavik.boost.cleaner.filemanager.FileManagerActivity;
import com.ixtavik.boost.cleaner.lockscreen.activity.ScreenSetActivity;
import com.ixtavik.boost.cleaner.manager.activity.ManagerActivity;
import com.ixtavik.boost.cleaner.manager.appmanager.AppCacheUtils;
import com.ixtavik.boost.cleaner.networkcheck.NetWorkCheckActivity;
import com.ixtavik.boost.cleaner.notificationmanager.NotificationManagerActivity;
import com.ixtavik.boost.cleaner.whatsappclean.WhatsAppActivity;
import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bumptech.glide.Glide;
import com.litesuits.common.service.NotificationService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Every promotion card opens its own screen and then finishes this activity, so returning from
 * those screens does not come back here.
 */
public class FinishActivity extends AppCompatActivity {
    private CardView cdNoti;
    private CardView cdPhoto;
    private TextView tvPhotoSize;
    private DrawHookView dhvPhoto;
    private LinearLayout llPhotofinish;
    private CardView cdPhotoShowadv;
    private FrameLayout advView;
    private TextView tvPhotoShow;
    /**
     * Holds one of typePhoto..typeUninstall, or stays 0 when the "flag" extra is missing or
     * unrecognised, in which case no switch case in init or onBackPressed matches.
     */
    int flagType;
    /**
     * Prefix of the analytics event names sent from init and the toolbar back button; set in
     * onCreate before init runs.
     */
    String titlePrefix = null;
    final int typePhoto = 1;
    final int typeNotification = 2;
    final int typeWhatsApp = 3;
    final int typeUninstall = 4;
    String flagExtra;
    private TextView mTvCpuMsg;
    private ImageView mIvLockShow;
    private CardView mCdCpuCool;
    private CardView mCdWhats;
    private CardView mCdLock;
    private MyListview listview;
    private MyGridVIew myGridVIew;
    private ProgressBarCircularIndeterminate pbAppIcon;
    private CardView mCdFileManager;
    private TextView tvShowJunkMsg;
    private MyGridVIew myGridVIewphoto;
    private TextView tvShowUnapp;
    private CardView cdPhone;
    private CardView cdApp;
    private MyGridVIew myGridVIewapp;
    private CardView cdUnapp;
    private CardView cdAdv;
    private FrameLayout fladv;
    private ProgressBarCircularIndeterminate pBApp;

    private ProgressBarCircularIndeterminate pBphoto;
    private TextView tvPhotoSizes;
    /**
     * Set by the app loader thread and read by resultHandler; together with isPhotoFlag it gates
     * adding the native ad.
     */
    private boolean isAppFlag;
    /**
     * Set by the photo loader thread just before it posts LOAD_PHOTO.
     */
    private boolean isPhotoFlag;
    private CardView mCdNetWork;
    private RelativeLayout llshow;
    /**
     * Shared by the notification, CPU cool and lock-screen cards; each case logs to both analytics
     * services, opens the matching screen and finishes this one.
     */
    private View.OnClickListener listeners = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cd_notifi:
                    Analytics.getInstance(getApplicationContext())._sendEvent("Finish界面", "进入Notificaiton");
                    Firebase.getInstance(getApplicationContext()).logEvent("Finish界面", "进入Notificaiton");
                    Intent intent = new Intent(FinishActivity.this, NotificationManagerActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.cd_cpu_cool:
                    Firebase.getInstance(getApplicationContext()).logEvent("Finish界面", "进入CpuCool界面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("Finish界面", "进入CpuCool界面");
                    Intent intentCpuCool = new Intent(FinishActivity.this, CpuCoolActivity.class);
                    startActivity(intentCpuCool);
                    finish();
                    break;
                case R.id.cd_lock_set:
                    Analytics.getInstance(getApplicationContext())._sendEvent("Finish界面", "进入锁屏设置");
                    Firebase.getInstance(getApplicationContext()).logEvent("Finish界面", "进入锁屏设置");
                    Intent intentScreen = new Intent(FinishActivity.this, ScreenSetActivity.class);
                    startActivity(intentScreen);
                    finish();
                    break;
            }
        }
    };

    /**
     * Both intent extras must be read before init, because init builds the title and summary text
     * from flagType and sizeExtra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        Analytics.getInstance(getApplicationContext())._sendEvent("清理结束界面", "显示");
        Firebase.getInstance(getApplicationContext()).logEvent("清理结束界面", "显示");

        // The freed size arrives already formatted as a string and is dropped into the summary
        // text as-is.
        sizeExtra = getIntent().getStringExtra("size");

        flagExtra = getIntent().getStringExtra("flag");
        // Constants come first in each equals call, so a missing "flag" extra (null) just falls
        // through every branch.
        if ("photoclen".equals(flagExtra)) {
            titlePrefix = "图片清理";
            flagType = typePhoto;
        } else if ("noti".equals(flagExtra)) {
            titlePrefix = "通知清理";
            flagType = typeNotification;
        } else if ("whatsapp".equals(flagExtra)) {
            titlePrefix = "whatsApp清理";
            flagType = typeWhatsApp;
        } else if ("UNINSTALL".equals(flagExtra)) {
            titlePrefix = "UNINSTALL";
            flagType = typeUninstall;
            // For uninstall, the shown size is the running total kept in the application object
            // rather than the intent extra, for example 52428800 bytes formatted as about "50 MB".
            sizeExtra = Formatter.formatFileSize(this, PhotoClearApplication.countAppSize);
            // Zeroing the total here means the next uninstall session counts from nothing instead
            // of adding onto this one.
            PhotoClearApplication.countAppSize = 0;
        }
        // init must run before initView; initView only looks up the preview widgets, and those are
        // used later by resultHandler.
        init();
        initView();
    }

    /**
     * Created during field initialisation on the main thread, so it uses the main looper; the
     * loader threads post here so that every view change happens on the UI thread.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 应用和图片都加载完成后显示原生广告
            if (isAppFlag && isPhotoFlag) {
                // Each loader posts exactly one message, so depending on timing this ad block runs
                // on the second message or on both, and each run replaces the ad view in fladv.
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                View advad = getView(2);
                if (advad != null) {
                    Log.i("FIN", "添加成功2");
                    cdAdv.setVisibility(View.VISIBLE);
                    fladv.removeAllViews();
                    fladv.addView(advad, frameParams);
                } else {
                    cdAdv.setVisibility(View.GONE);
                }
            }
            // LOAD_CACHE is never handled here; only photo and app results arrive.
            switch (msg.what) {
                case LOAD_PHOTO:
                    int num;
                    // Caps the preview at six photos; with 4 photos num is 4, with 20 it is 6.
                    if (childPhotos.size() < 6) {
                        num = childPhotos.size();
                    } else {
                        num = 6;
                    }
                    for (int i = 0; i < num; i++) {
                        SIXchildPhoto.add(childPhotos.get(i));
                    }
                    myGridVIewphoto.setVisibility(View.VISIBLE);
                    if (SIXchildPhoto.size() > 0 && SIXchildPhoto != null) {
                        DepthPhotoAdapter photoAdapter = new DepthPhotoAdapter(SIXchildPhoto, FinishActivity.this);
                        myGridVIewphoto.setAdapter(photoAdapter);
                        // The size label totals all loaded photos, not just the six in the preview
                        // grid.
                        long sizePhoto = 0;
                        for (int i = 0; i < childPhotos.size(); i++) {
                            Log.i("sizePhoto", childPhotos.get(i).getSize() + "sizePhoto");
                            sizePhoto += childPhotos.get(i).getSize();
                        }
                        Log.i("sizePhoto", sizePhoto + "sizephoto");
                        String sizeStrig = Formatter.formatFileSize(FinishActivity.this, sizePhoto);
                        Log.i("sizePhoto", sizeStrig + "sizephoto");
                        tvPhotoSizes.setText(sizeStrig);
                    }
                    pBphoto.setVisibility(View.GONE);
                    break;
                case LOAD_APP:
                    int ts;
                    // Caps the app list and icon grid at four entries, for example 3 of 3 or 4 of
                    // 12.
                    if (applis.size() < 4) {
                        ts = applis.size();
                    } else {
                        ts = 4;
                    }
                    for (int i = 0; i < ts; i++) {
                        FourApp.add(applis.get(i));
                    }
                    listview.setVisibility(View.VISIBLE);
                    llshow.setVisibility(View.VISIBLE);
                    myGridVIewapp.setVisibility(View.VISIBLE);
                    if (FourApp.size() > 0 && FourApp != null) {
                        DepthAppAdapter appAdapter = new DepthAppAdapter(FinishActivity.this, FourApp);
                        listview.setAdapter(appAdapter);
                        DepthAppIconAdapter appIconAdapter = new DepthAppIconAdapter(FourApp, FinishActivity.this);
                        long Sizets = 0;
                        // Like the photo size, the total covers every app returned by getAllCache,
                        // so the message reads e.g. "12 apps, 300 MB" while only four are listed.
                        for (int i = 0; i < applis.size(); i++) {
                            Sizets += applis.get(i).Size;
                        }
                        String sizeStd = Formatter.formatFileSize(FinishActivity.this, Sizets);
                        // The format string takes the app count and the formatted size and is
                        // rendered as HTML markup.
                        String formats = getResources().getString(R.string.adavanced_uninstall_app_msg_format, "" + applis.size(), sizeStd);
                        tvShowUnapp.setText(Html.fromHtml(formats));
                        myGridVIewapp.setAdapter(appIconAdapter);
                    }
                    // Both spinners are hidden even when the list came back empty, leaving the
                    // card without a list.
                    pBApp.setVisibility(View.GONE);
                    pbAppIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * What values the loader threads put in Message.what; resultHandler switches on them.
     */
    public static final int LOAD_CACHE = 0X01;
    public static final int LOAD_PHOTO = 0X02;
    public static final int LOAD_APP = 0X03;
    private AppCacheUtils appUtils;
    /**
     * Replaced wholesale by the loader thread's result; the empty list created in LoadApp is only
     * there until the thread finishes.
     */
    public List<Appli> applis;
    /**
     * The first up-to-four entries of applis, filled on the UI thread in resultHandler.
     */
    public List<Appli> FourApp;
    public List<ChildPhoto> childPhotos;
    /**
     * The first up-to-six entries of childPhotos, filled on the UI thread in resultHandler.
     */
    public List<ChildPhoto> SIXchildPhoto;
    /**
     * Junk size shown on the phone card; when it is null, initView fills it with a random value.
     */
    public String size;
    /**
     * Already-formatted size string placed into formatText's placeholder.
     */
    String sizeExtra;
    /**
     * Stays null for unrecognised flags, which leaves both summary TextViews with their layout
     * text.
     */
    String formatText;

    /**
     * Sets up the cards that do not depend on loaded data, then the toolbar, then the summary text
     * chosen by flagType.
     */
    private void init() {
        initCpu();
        initLock();
        initFileManager();
        initWhats();
        initNetWork(this);
        Analytics.getInstance(getApplicationContext())._sendEvent(titlePrefix + "结束展示", "展示");
        Firebase.getInstance(getApplicationContext()).logEvent(titlePrefix + "结束展示", "展示");
        // getSupportActionBar only returns non-null after setSupportActionBar, so the toolbar must
        // be installed first.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        // Routes the toolbar arrow through onBackPressed so that it gets the same flag-specific
        // navigation as the hardware back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Analytics.getInstance(getApplicationContext())._sendEvent(titlePrefix + "结束", "返回");
                Firebase.getInstance(getApplicationContext()).logEvent(titlePrefix + "结束", "返回");
            }
        });
        cdNoti = (CardView) findViewById(R.id.cd_notifi);
        cdNoti.setOnClickListener(listeners);
        dhvPhoto = (DrawHookView) findViewById(R.id.dhv_photo);
        tvPhotoSize = (TextView) findViewById(R.id.tv_photo_size);
        switch (flagType) {
            case typePhoto:
                getSupportActionBar().setTitle(getResources().getString(R.string.photo_title));
                formatText = getResources().getString(R.string.clean_memory_success_clean_new);
                // The notification card is offered only when isVersion is set and notification
                // listening is not yet enabled; otherwise it is hidden.
                if (PhotoClearApplication.isVersion) {
                    if (NotificationService.isNotificationListenEnable(this)) {
                        cdNoti.setVisibility(View.GONE);
                    } else {
                        cdNoti.setVisibility(View.VISIBLE);
                    }
                } else {
                    cdNoti.setVisibility(View.GONE);
                }
                initWhats();
                break;
            case typeNotification:
                formatText = getResources().getString(R.string.finish_cleaned);
                getSupportActionBar().setTitle(getResources().getString(R.string.notification_title));
                initWhats();
                break;
            case typeWhatsApp:
                getSupportActionBar().setTitle(getResources().getString(R.string.whatsapp_title));
                formatText = getResources().getString(R.string.clean_memory_success_clean_new);
                if (PhotoClearApplication.isVersion) {
                    if (NotificationService.isNotificationListenEnable(this)) {
                        cdNoti.setVisibility(View.GONE);
                    } else {
                        cdNoti.setVisibility(View.VISIBLE);
                    }
                } else {
                    cdNoti.setVisibility(View.GONE);
                }
                break;
            case typeUninstall:
                getSupportActionBar().setTitle(getResources().getString(R.string.uninstall_title));
                formatText = getResources().getString(R.string.clean_memory_success_clean_new);
                if (PhotoClearApplication.isVersion) {
                    if (NotificationService.isNotificationListenEnable(this)) {
                        cdNoti.setVisibility(View.GONE);
                    } else {
                        cdNoti.setVisibility(View.VISIBLE);
                    }
                } else {
                    cdNoti.setVisibility(View.GONE);
                }
                break;
        }
        cdPhotoShowadv = (CardView) findViewById(R.id.cd_photo_showadv);
        advView = (FrameLayout) findViewById(R.id.ad_view_photo);
        tvPhotoShow = (TextView) findViewById(R.id.tv_photo_show);
        // Both the collapsing summary block and the card that stays below it show the same text.
        if (formatText != null) {
            tvPhotoSize.setText(String.format(formatText, sizeExtra));
            tvPhotoShow.setText(String.format(formatText, sizeExtra));
        }
        llPhotofinish = (LinearLayout) findViewById(R.id.ll_photo_finish);
        // The tick view's callback is what moves the screen on: it shows the full-screen ad and
        // collapses the summary over 1000 ms.
        dhvPhoto.setMycheckListener(new DrawHookView.MyCheckListener() {
            @Override
            public void Check(boolean flag) {
                if (AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
                    Firebase.getInstance(getApplicationContext()).logEvent("广告_清理结束", "show", "结束full");
                    Analytics.getInstance(getApplicationContext())._sendEvent("广告_清理结束", "show", "结束full");
                } else {
                    Firebase.getInstance(getApplicationContext()).logEvent("广告_清理结束", "show", "结束full");
                    Analytics.getInstance(getApplicationContext())._sendEvent("广告_清理结束", "show", "结束full");
                }
                AdAppHelper.getInstance(getApplicationContext()).showFullAd();
                // The data loading starts when this animation ends, so the app and photo previews
                // stay on their spinners until the tick has been drawn.
                changeViewTopHeight(llPhotofinish, 1000);
            }
        });
    }

    /**
     * The CPU card text uses a random value between 10 and 19 inclusive.
     */
    private void initCpu() {
        mCdCpuCool = (CardView) findViewById(R.id.cd_cpu_cool);
        isShowCpu();
        mCdCpuCool.setOnClickListener(listeners);
        mTvCpuMsg = (TextView) findViewById(R.id.tv_cpu_show_num);
        // nextInt(20) gives 0..19, and values under 10 get 10 added: 3 becomes 13 and 15 stays 15.
        int random = new Random().nextInt(20);
        if (random < 10) {
            random += 10;
        }
        String formats = getResources().getString(R.string.cpu_card_msg, "" + random);
        mTvCpuMsg.setText(Html.fromHtml(formats));
    }

    /**
     * The lock-screen card is hidden once the app's lock screen is turned on, and shown otherwise.
     */
    private void initLock() {
        mCdLock = (CardView) findViewById(R.id.cd_lock_set);
        if (PhotoClearApplication.getApplication().getIslockScreen()) {
            mCdLock.setVisibility(View.GONE);
        } else {
            mCdLock.setVisibility(View.VISIBLE);
        }
        mIvLockShow = (ImageView) findViewById(R.id.iv_cd_lock_set_show);
        Glide.with(this).load(R.drawable.lock_in_icon).into(mIvLockShow);
        mCdLock.setOnClickListener(listeners);

    }

    /**
     * The file manager grid is filled from the photo list kept in the application object, not from
     * this screen's loaders.
     */
    private void initFileManager() {
        mCdFileManager = (CardView) findViewById(R.id.cd_filemanager_include);
        myGridVIew = (MyGridVIew) findViewById(R.id.mg_include_file);
        mCdFileManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("Finish界面", "进入FileManager界面");
                Analytics.getInstance(getApplicationContext())._sendEvent("Finish界面", "进入FileManager界面");
                Intent intent=new Intent(FinishActivity.this, FileManagerActivity.class);
                startActivity(intent);
                finish();
            }
        });
        DepthPhotoAdapter depthPhotoAdapter = new DepthPhotoAdapter(PhotoClearApplication.showphotoList, PhotoClearApplication.getApplication());

        myGridVIew.setAdapter(depthPhotoAdapter);
    }

    /**
     * Shows the WhatsApp card only when the application flag says WhatsApp is installed; the
     * card's click opens the WhatsApp cleaner and finishes this screen.
     */
    private void initWhats() {
        mCdWhats = (CardView) findViewById(R.id.cd_whatsapp_include);
        PhotoClearApplication.getApplication();
        if (PhotoClearApplication.isInstallWhatsApp) {
            mCdWhats.setVisibility(View.VISIBLE);
        } else {
            mCdWhats.setVisibility(View.GONE);
        }
        mCdWhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("Finish界面", "进入whatsapp清理");
                Analytics.getInstance(getApplicationContext())._sendEvent("Finish界面", "进入whatsapp清理");
                Intent intent = new Intent(FinishActivity.this, WhatsAppActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The passed context is only used to build the Intent for the network check screen.
     */
    private void initNetWork(final Context context) {
        mCdNetWork = (CardView) findViewById(R.id.cd_network_include);
        mCdNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("Finish界面", "进入网速检测");
                Analytics.getInstance(getApplicationContext())._sendEvent("Finish界面", "进入网速检测");
                Intent intent = new Intent(context, NetWorkCheckActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Runs on every resume, so ad slot 0 is asked for again each time and its view replaces
     * whatever advView held.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        View advad = getView(0);
        if (advad != null) {
            Log.i("FIN", "添加成功");
            cdPhotoShowadv.setVisibility(View.VISIBLE);
            advView.removeAllViews();
            advView.addView(advad, frameParams);
        } else {
            cdPhotoShowadv.setVisibility(View.GONE);
        }

    }

    /**
     * 收起目标View的高度并淡出，结束后加载数据
     */
    public void changeViewTopHeight(final View view, long duration) {
        // Read when the animation starts; if the view has not been laid out yet this is 0 and
        // nothing visibly shrinks.
        final int startHeight = view.getHeight();
        System.out.println("height = " + startHeight);
        // Animates the removed amount from 0 up to the full height; subtracting it gives the new
        // height, e.g. with 400 px, halfway through 200 is removed and 200 remains.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, startHeight);

        // The fade runs for a fixed 500 ms on its own, separate from the height animation's
        // duration.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alpha.setDuration(500);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float sHeight = (float) valueAnimator.getAnimatedValue();
                // Setting the layout params height alone does not redraw; requestLayout makes the
                // parent re-measure.
                view.getLayoutParams().height = (int) (startHeight - sHeight);
                System.out.println("change--height------------->"
                        + view.getLayoutParams().height);
                view.requestLayout();
            }
        });
        // When the height reaches 0 the data load begins; nothing else calls initDate.
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                initDate();
            }
        });
        alpha.start();
        animator.setDuration(duration);
        animator.start();
    }

    //广告相关
    public View getView(int adFlag) {
        // Asks the ad helper to load a new native ad for the given slot and returns whatever is
        // ready now; a fresh load usually takes effect on a later call.
        View adView;
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative(adFlag);
        adView = AdAppHelper.getInstance(getApplicationContext()).getNative(adFlag);
        Firebase.getInstance(getApplicationContext()).logEvent("广告", "SHOW", "清理结束页面");
        Analytics.getInstance(getApplicationContext())._sendEvent("广告", "SHOW", "清理结束页面");
        // An ad counts as ready only if a view exists and the helper says the slot has loaded;
        // otherwise the helper's recommend view is used.
        if (adView != null && AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(adFlag)) {
            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告准备好", "清理结束页面");

            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "清理结束页面");
        } else {
            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告没准备好", "清理结束页面");
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告没准备好", "清理结束页面");
            adView = AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
        }
        // Callers check for null and hide the ad card in that case.
        return adView;
    }


    /**
     * Chooses where back leads per flag before super.onBackPressed finishes this activity.
     */
    @Override
    public void onBackPressed() {

        switch (flagType) {
            case typePhoto:
            // Photo and notification cleanups share one path: show the full-screen ad, then reopen
            // the main cleaning screen.
            case typeNotification:
                if (AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
                    Firebase.getInstance(getApplicationContext()).logEvent("广告_清理结束", "show", "结束full");
                    Analytics.getInstance(getApplicationContext())._sendEvent("广告_清理结束", "show", "结束full");
                } else {
                    Firebase.getInstance(getApplicationContext()).logEvent("广告_清理结束", "show", "结束full");
                    Analytics.getInstance(getApplicationContext())._sendEvent("广告_清理结束", "show", "结束full");
                }
                AdAppHelper.getInstance(getApplicationContext()).showFullAd();
                Intent intent = new Intent(this, CleanActivityNew.class);
                // Tells CleanActivityNew it is being reached by going back from a result screen.
                intent.putExtra(PhotoClearApplication.isBack, true);
                startActivity(intent);
                break;
            case typeWhatsApp:
                // The finish here and the one in super.onBackPressed both end this same activity.
                finish();
                break;
            case typeUninstall:
                // Uninstall returns to the app manager instead of to whatever screen is below in
                // the stack.
                startActivity(new Intent(this, ManagerActivity.class));
                break;
        }

        super.onBackPressed();

    }

    /**
     * Leaves every spinner visible and every preview hidden; resultHandler reverses both once data
     * arrives.
     */
    private void initView() {
        tvShowJunkMsg = (TextView) findViewById(R.id.tv_show_junkmsg_include);
        cdPhone = (CardView) findViewById(R.id.cd_phone_include);
        cdPhone.setOnClickListener(includeClickListener);
        cdApp = (CardView) findViewById(R.id.cd_app_include);
        cdApp.setOnClickListener(includeClickListener);
        cdPhoto = (CardView) findViewById(R.id.cd_photo_include);
        cdPhoto.setOnClickListener(includeClickListener);
        cdUnapp = (CardView) findViewById(R.id.cd_unapp_include);
        cdUnapp.setOnClickListener(includeClickListener);
        listview = (MyListview) findViewById(R.id.mlv_showapp_include);
        myGridVIewphoto = (MyGridVIew) findViewById(R.id.mgv_show_photo_include);
        myGridVIewapp = (MyGridVIew) findViewById(R.id.mgv_show_icon_include);
        tvPhotoSizes = (TextView) findViewById(R.id.tv_photo_size_include);
        tvShowUnapp = (TextView) findViewById(R.id.tv_show_unapp_include);
        cdAdv = (CardView) findViewById(R.id.cd_advert_include);
        fladv = (FrameLayout) findViewById(R.id.ad_view_include);
        pBApp = (ProgressBarCircularIndeterminate) findViewById(R.id.process_pb_app_include);
        pBApp.setVisibility(View.VISIBLE);
        pBphoto = (ProgressBarCircularIndeterminate) findViewById(R.id.process_pb_photo_include);
        pBphoto.setVisibility(View.VISIBLE);
        pbAppIcon = (ProgressBarCircularIndeterminate) findViewById(R.id.process_pb_app_icon_include);
        pbAppIcon.setVisibility(View.VISIBLE);
        llshow = (RelativeLayout) findViewById(R.id.ll_include_show);
        llshow.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
        myGridVIewphoto.setVisibility(View.GONE);
        myGridVIewapp.setVisibility(View.GONE);
        // A fake junk size between 1.00 and 2.00: nextDouble gives 0.4567, adding 1 gives 1.4567,
        // and "#.00" formats it as "1.46".
        if (size == null) {
            double temp = new Random().nextDouble();
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            temp += 1;
            size = decimalFormat.format(temp);
        }
        String formats = getResources().getString(R.string.advanced_phone_junk_msg, size);
        tvShowJunkMsg.setText(Html.fromHtml(formats));
    }

    /**
     * Each card logs its event and hands off to startAc, which opens the target screen and
     * finishes this one.
     */
    private View.OnClickListener includeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cd_phone_include:
                    Firebase.getInstance(getApplicationContext()).logEvent("清理结束界面", "进入垃圾清理界面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理结束界面", "进入垃圾清理界面");
                    startAc(FinishActivity.this, JunkActivityNew.class);

                    break;
                case R.id.cd_app_include:
                    Firebase.getInstance(getApplicationContext()).logEvent("清理结束界面", "进入Manager");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理结束界面", "进入Manager");
                    startAc(FinishActivity.this, ManagerActivity.class);

                    break;
                case R.id.cd_photo_include:
                    Firebase.getInstance(getApplicationContext()).logEvent("清理结束界面", "进入内存清理界面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理结束界面", "进入内存清理界面");
                    startAc(FinishActivity.this, PhotoCleanActivity.class);

                    break;
                case R.id.cd_unapp_include:
                    Firebase.getInstance(getApplicationContext()).logEvent("清理结束界面", "Un进入Manager");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理结束界面", "Un进入Manager");
                    startAc(FinishActivity.this, ManagerActivity.class);

                    break;
            }
        }
    };

    /**
     * Runs only from the end of the collapse animation; both loaders start at once, and their
     * order of completion is not fixed.
     */
    private void initDate() {
        appUtils = new AppCacheUtils(this);
        LoadApp();
        LoadPhoto();
    }

    private void LoadApp() {
        // Empty lists are set first so that the fields are not null while the thread is still
        // running.
        FourApp = new ArrayList<>();
        applis = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // getAllCache runs on a worker thread; the flag is set before posting, so
                // resultHandler sees it when it handles the message.
                applis = appUtils.getAllCache(null);
                isAppFlag = true;
                resultHandler.sendEmptyMessage(LOAD_APP);
            }
        }).start();
    }

    /**
     * Same pattern as LoadApp: a background query, then a flag and a LOAD_PHOTO message to the
     * handler.
     */
    private void LoadPhoto() {
        childPhotos = new ArrayList<>();
        SIXchildPhoto = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                childPhotos = PhotoRepository.getPhoto(FinishActivity.this);
                isPhotoFlag = true;
                resultHandler.sendEmptyMessage(LOAD_PHOTO);

            }
        }).start();
    }


    /**
     * Finishing after starting means this result screen is not kept on the back stack.
     */
    private void startAc(Activity context, Class ac) {
        Intent intent = new Intent(context, ac);
        startActivity(intent);
        finish();
    }

    /**
     * Divides into binary units and keeps two decimals: 500 gives "500 B", 1536 gives "1.50 K",
     * and 3221225472 gives "3.00 G".
     */
    public static String getFileSize(long s) {
        DecimalFormat df = new DecimalFormat("#.00");
        StringBuffer sb = new StringBuffer();
        // Bytes are printed as a whole number; only the K, M and G branches go through the
        // two-decimal format.
        if (s < 1024) {
            sb.append(s);
            sb.append(" B");

        } else if (s < 1024 * 1024) {
            double temp = (double) s / 1024;
            sb.append(df.format(temp));
            sb.append(" K");
        } else if (s < 1024 * 1024 * 1024) {
            double temp = (double) s / (1024 * 1024);
            sb.append(df.format(temp));
            sb.append(" M");
        } else {
            double temp = (double) s / (1024 * 1024 * 1024);
            sb.append(df.format(temp));
            sb.append(" G");
        }
        return sb.toString();
    }


    /**
     * 是否显示cpu
     */
    private void isShowCpu() {
        // The CPU card appears only when more than 30 minutes have passed since the stored CPU
        // time.
        long currentTimeMillis = System.currentTimeMillis();
        long saveTime = PhotoClearApplication.getApplication().getCpuLastTime();
        // 30 * 60 * 1000 = 1800000 ms; a stored time of 0 (for example, never recorded) always
        // passes the check, so the card shows.
        if (currentTimeMillis - saveTime > 30 * 60 * 1000) {
            mCdCpuCool.setVisibility(View.VISIBLE);
        } else {
            mCdCpuCool.setVisibility(View.GONE);
        }

    }
}
