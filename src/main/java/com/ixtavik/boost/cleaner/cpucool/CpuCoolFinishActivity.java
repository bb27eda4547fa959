/*
 * Shows the screen reached after CPU cooling. It offers a set of cards, and each card logs an
 * analytics event, opens another cleaning or tool screen and then closes this one. onCreate runs
 * init to wire the toolbar and the cards, then runs initView, which starts two background threads:
 * one loads app cache entries and one loads photos. Each thread posts a message to messageHandler,
 * which fills the matching preview on the main thread and, on every message handled once both load
 * flags are true, fills the native ad slot for position 2. onResume refills the position 0 ad slot
 * each time the screen comes back, and leaving by back navigation shows a full-screen ad and
 * reopens CleanActivityNew.
 */
package com.ixtavik.boost.cleaner.cpucool;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.activity.CleanActivityNew;
import com.ixtavik.boost.cleaner.clean.activity.JunkActivityNew;
import com.ixtavik.boost.cleaner.clean.entity.Appli;
import com.ixtavik.boost.cleaner.clean.view.MyGridVIew;
import com.ixtavik.boost.cleaner.clean.view.MyListview;
import com.ixtavik.boost.cleaner.clean.view.ProgressBarCircularIndeterminate;
import com.ixtavik.boost.cleaner.cleanphoto.PhotoCleanActivity;
import com.ixtavik.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.ixtavik.boost.cleaner.cleanphoto.photoutils.PhotoRepository;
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

public class CpuCoolFinishActivity extends AppCompatActivity {

    public static final int LOAD_CACHE = 1;
    /**
     * Message codes sent by the loader threads; messageHandler branches only on LOAD_PHOTO and
     * LOAD_APP.
     */
    public static final int LOAD_PHOTO = 2;
    public static final int LOAD_APP = 3;
    /**
     * Full photo list returned by PhotoRepository, replaced wholesale by the loader thread; all of
     * it is summed for the size label, not only the previews.
     */
    public List<ChildPhoto> childPhotos;
    /**
     * Full app cache list from AppCacheUtils; its count and summed Size fill the uninstall
     * message.
     */
    public List<Appli> applis;
    /**
     * The first four entries of applis at most, shown in the app list and the icon grid.
     */
    public List<Appli> FourApp;
    /**
     * The first six photos at most, shown in the photo preview grid.
     */
    public List<ChildPhoto> SIXchildPhoto;
    /**
     * Junk size text inserted into the phone junk message; initView fills it with a random value
     * only while it is still null.
     */
    public String size;
    private TextView tvShowJunkMsg;
    private CardView cdPhone, cdApp, cdPhoto;
    private CardView cdNoti;
    private CardView cdUnapp;
    private RelativeLayout llshow;
    private TextView tvPhotoSizes, tvShowUnapp;
    private CardView cdAdv;
    private FrameLayout fladv;
    private MyListview listview;
    private MyGridVIew myGridVIew;
    private MyGridVIew myGridVIewphoto;
    private MyGridVIew myGridVIewapp;
    private ProgressBarCircularIndeterminate pBApp;
    private ProgressBarCircularIndeterminate pBphoto;
    private ProgressBarCircularIndeterminate pbAppIcon;
    private AppCacheUtils appUtils;
    /**
     * Set by the worker threads just before each posts its message; the handler fills the position
     * 2 ad only after both flags are set.
     */
    private boolean isPhotoFlag;
    private boolean isAppFlag;

    private CardView mCdLock;
    private CardView mCdFileManager, mCdNetWork, mCdWhats;
    private FrameLayout advView;
    private CardView cdPhotoShowadv;
    private ImageView mIvCloseShow;
    private ImageView mIvLockShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cool_finish);
        // The same show event goes to both analytics backends, as every tracked action on this
        // screen does.
        Firebase.getInstance(this.getApplicationContext()).logEvent("CPU降温结束界面", "show");
        Analytics.getInstance(this.getApplicationContext())._sendEvent("CPU降温结束界面", "show");

        // init wires the toolbar and the navigation cards, then initView builds the preview views
        // and starts the loads whose messages fill them.
        init();
        initView();
    }

    private void init() {
        initLock();
        initFileManager();
        initWhats();
        initNetWork(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_cpucool_finish);
        setSupportActionBar(toolbar);
        // 显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clears the action bar shadow; the toolbar's own elevation can only be set on API 21 and
        // above, where View.setElevation exists.
        getSupportActionBar().setElevation(0f);
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(0f);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onBackPressed shows the ad, starts CleanActivityNew and finishes, but finish
                // does not stop this method, so the two events below are still sent.
                onBackPressed();
                Analytics.getInstance(getApplicationContext())._sendEvent("CPU清理结束", "返回");
                Firebase.getInstance(getApplicationContext()).logEvent("CPU清理结束", "返回");
            }
        });
        cdNoti = (CardView) findViewById(R.id.cd_notifi_cpu);
        cdNoti.setOnClickListener(listeners);
        // Runs after cdNoti is assigned, because isShowNotifi changes that card's visibility.
        isShowNotifi();

        cdPhotoShowadv = (CardView) findViewById(R.id.cd_cpu_showadv);
        advView = (FrameLayout) findViewById(R.id.ad_view_cpu);
        mIvCloseShow = (ImageView) findViewById(R.id.iv_cpu_close_show);
        // Glide loads the drawable resource into the image on the ad card.
        Glide.with(this).load(R.drawable.cpu_6).into(mIvCloseShow);
    }

    @Override
    public void onBackPressed() {
        // Both branches log the same event pair, and showFullAd is called whatever isFullAdLoaded
        // returned.
        if (AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
            Firebase.getInstance(getApplicationContext()).logEvent("广告_CPU降温结束", "show", "结束full");
            Analytics.getInstance(getApplicationContext())._sendEvent("广告_CPU降温结束", "show", "结束full");
        } else {
            Firebase.getInstance(getApplicationContext()).logEvent("广告_CPU降温结束", "show", "结束full");
            Analytics.getInstance(getApplicationContext())._sendEvent("广告_CPU降温结束", "show", "结束full");

        }
        AdAppHelper.getInstance(getApplicationContext()).showFullAd();
        // Returns to CleanActivityNew with the isBack extra set to true, then finishes so this
        // screen leaves the back stack.
        Intent in = new Intent(this, CleanActivityNew.class);
        in.putExtra(PhotoClearApplication.isBack, true);
        startActivity(in);
        this.finish();
    }

    private void initLock() {
        mCdLock = (CardView) findViewById(R.id.cd_lock_set);
        // The lock screen card is offered only while the lock screen feature is off.
        if (PhotoClearApplication.getApplication().getIslockScreen()) {
            mCdLock.setVisibility(View.GONE);
        } else {
            mCdLock.setVisibility(View.VISIBLE);
        }
        mIvLockShow = (ImageView) findViewById(R.id.iv_cd_lock_set_show);
        Glide.with(this).load(R.drawable.lock_in_icon).into(mIvLockShow);
        mCdLock.setOnClickListener(listeners);
    }

    /*初始化文件管理*/
    private void initFileManager() {
        mCdFileManager = (CardView) findViewById(R.id.cd_filemanager_include);
        myGridVIew = (MyGridVIew) findViewById(R.id.mg_include_file);
        mCdFileManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("内存清理界面", "进入FileManager界面");
                Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "进入FileManager界面");
                startActivity(new Intent(CpuCoolFinishActivity.this, FileManagerActivity.class));
                finish();
            }
        });
        // The file manager grid shows the application-wide showphotoList through the application
        // context, not through this activity's data.
        DepthPhotoAdapter mFileManagerResultAdapter = new DepthPhotoAdapter(PhotoClearApplication.showphotoList, PhotoClearApplication.getApplication());
        myGridVIew.setAdapter(mFileManagerResultAdapter);
    }

    private void isShowNotifi() {
        // The notification card appears only when isVersion is true and notification listener
        // access is not yet granted; in every other case it is hidden.
        if (PhotoClearApplication.isVersion) {
            if (NotificationService.isNotificationListenEnable(this)) {
                cdNoti.setVisibility(View.GONE);
            } else {
                cdNoti.setVisibility(View.VISIBLE);
            }
        } else {
            cdNoti.setVisibility(View.GONE);
        }

    }

    private void initWhats() {
        mCdWhats = (CardView) findViewById(R.id.cd_whatsapp_include);
        // The WhatsApp card is visible only when the application's isInstallWhatsApp flag is set.
        if (PhotoClearApplication.getApplication().isInstallWhatsApp) {
            mCdWhats.setVisibility(View.VISIBLE);
        } else {
            mCdWhats.setVisibility(View.GONE);
        }
        mCdWhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("降温结束界面", "进入whatsapp清理");
                Analytics.getInstance(getApplicationContext())._sendEvent("降温结束界面", "进入whatsapp清理");
                Intent intent = new Intent(CpuCoolFinishActivity.this, WhatsAppActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /*初始化网络检测*/
    private void initNetWork(final Context context) {
        mCdNetWork = (CardView) findViewById(R.id.cd_network_include);
        mCdNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getApplicationContext()).logEvent("降温结束界面", "进入网速检测");
                Analytics.getInstance(getApplicationContext())._sendEvent("降温结束界面", "进入网速检测");
                Intent intent = new Intent(context, NetWorkCheckActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the ad slot is rebuilt each time the user comes back to the
        // screen.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // getView(0) also asks for a fresh native load and logs an ad show, so each resume sends
        // those events again.
        View v = getView(0);
        if (v != null) {
            Log.i("FIN", "添加成功");
            cdPhotoShowadv.setVisibility(View.VISIBLE);
            // Old children are removed first so that repeated resumes do not stack several ad
            // views in the frame.
            advView.removeAllViews();
            advView.addView(v, layoutParams);
        } else {
            cdPhotoShowadv.setVisibility(View.GONE);
        }

    }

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
        // The app preview area and all three grids stay hidden behind spinners until
        // messageHandler fills them.
        llshow = (RelativeLayout) findViewById(R.id.ll_include_show);
        llshow.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
        myGridVIewphoto.setVisibility(View.GONE);
        myGridVIewapp.setVisibility(View.GONE);
        // nextDouble is in [0,1), so random falls in [1,2); "#.00" gives two decimals, e.g. 1.437
        // becomes "1.44" and 1.999 becomes "2.00".
        if (size == null) {
            double random = new Random().nextDouble() + 1;
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            size = decimalFormat.format(random);
        }

        // The string resource takes size as its argument and is parsed as HTML, so markup in it
        // styles the text.
        String jangkMsg = getResources().getString(R.string.advanced_phone_junk_msg, size);
        tvShowJunkMsg.setText(Html.fromHtml(jangkMsg));
        initDate();
    }

    private void initDate() {
        // appUtils has to exist before LoadApp starts, because its thread calls getAllCache on it.
        appUtils = new AppCacheUtils(this);
        LoadApp();
        LoadPhoto();

    }

    private void LoadApp() {
        // The preview lists are created here on the main thread, before the thread starts, so the
        // handler always has a list to add to.
        this.FourApp = new ArrayList<>();
        this.applis = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loads on a worker thread, then sets the flag before sending the message, so the
                // handler sees the new list and the flag together.
                applis = appUtils.getAllCache(null);
                isAppFlag = true;
                messageHandler.sendEmptyMessage(LOAD_APP);
            }
        }).start();
    }

    private void LoadPhoto() {
        this.childPhotos = new ArrayList<ChildPhoto>();
        this.SIXchildPhoto = new ArrayList<ChildPhoto>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Photo scanning runs off the main thread; the new list replaces the empty one
                // made just above.
                childPhotos = PhotoRepository.getPhoto(CpuCoolFinishActivity.this);
                isPhotoFlag = true;
                messageHandler.sendEmptyMessage(LOAD_PHOTO);
            }
        }).start();
    }

    /**
     * 主线程处理
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This check runs for each message, so if both loads finish before the first message
            // is handled, the position 2 ad is requested twice.
            if (isAppFlag && isPhotoFlag) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                View v = getView(2);
                if (v != null) {
                    Log.i("FIN", "添加成功2");
                    cdAdv.setVisibility(View.VISIBLE);
                    fladv.removeAllViews();
                    fladv.addView(v, layoutParams);
                } else {
                    cdAdv.setVisibility(View.GONE);
                }


            }


            switch (msg.what) {
                case LOAD_PHOTO:
                    // Caps the preview at six photos: 10 photos give 6 previews, while 3 photos
                    // give all 3.
                    int sizePhoto = 0;
                    if (childPhotos.size() < 6) {
                        sizePhoto = childPhotos.size();
                    } else {
                        sizePhoto = 6;
                    }
                    for (int i = 0; i < sizePhoto; i++) {
                        SIXchildPhoto.add(childPhotos.get(i));
                    }
                    myGridVIewphoto.setVisibility(View.VISIBLE);
                    // With no photos the grid becomes visible but stays empty and the size label
                    // keeps its layout text; the spinner below is still hidden.
                    if (SIXchildPhoto.size() > 0 && SIXchildPhoto != null) {
                        DepthPhotoAdapter depthPhoto = new DepthPhotoAdapter(
                                SIXchildPhoto, CpuCoolFinishActivity.this);
                        myGridVIewphoto.setAdapter(depthPhoto);
                        long sizephoto = 0;
                        // The total covers every photo, not just the six previews; two photos of
                        // 1,048,576 bytes each sum to 2,097,152, which formatFileSize shows as
                        // about 2 MB depending on locale and platform units.
                        for (int i = 0; i < childPhotos.size(); i++) {
                            Log.i("sizePhoto", childPhotos.get(i).getSize() + "sizePhoto");
                            sizephoto += childPhotos.get(i).getSize();
                        }
                        Log.i("sizePhoto", sizephoto + "sizephoto");
                        // This local size shadows the size field, so the junk message value set in
                        // initView is not changed.
                        String size = Formatter.formatFileSize(CpuCoolFinishActivity.this, sizephoto);
                        Log.i("sizePhoto", size + "sizephoto");
                        tvPhotoSizes.setText(size);

                    }
                    pBphoto.setVisibility(View.GONE);
                    break;
                case LOAD_APP:
                    int sizeapp = 0;
                    // Caps the app preview at four entries in the same way as the photo cap.
                    if (applis.size() < 4) {
                        sizeapp = applis.size();
                    } else {
                        sizeapp = 4;

                    }
                    for (int i = 0; i < sizeapp; i++) {
                        FourApp.add(applis.get(i));
                    }
                    listview.setVisibility(View.VISIBLE);
                    llshow.setVisibility(View.VISIBLE);
                    myGridVIewapp.setVisibility(View.VISIBLE);
                    if (FourApp.size() > 0 && FourApp != null) {

                        DepthAppAdapter depthApp = new DepthAppAdapter(
                                CpuCoolFinishActivity.this, FourApp);
                        listview.setAdapter(depthApp);
                        DepthAppIconAdapter depthIcon = new DepthAppIconAdapter(
                                FourApp, CpuCoolFinishActivity.this);
                        long sizeicon = 0;

                        // Sums Size over all apps; with 12 apps the message gets "12" and their
                        // combined formatted size as its two arguments.
                        for (int i = 0; i < applis.size(); i++) {
                            sizeicon += applis.get(i).Size;
                        }
                        String size = Formatter.formatFileSize(CpuCoolFinishActivity.this, sizeicon);
                        String unappmsg = getResources().getString(R.string.adavanced_uninstall_app_msg_format, "" + applis.size(), size);
                        tvShowUnapp.setText(Html.fromHtml(unappmsg));
                        // The icon grid shares FourApp with the list, so both show the same
                        // up-to-four apps.
                        myGridVIewapp.setAdapter(depthIcon);

                    }
                    // Both app spinners are hidden even when no apps were found.
                    pBApp.setVisibility(View.GONE);
                    pbAppIcon.setVisibility(View.GONE);
                    break;

            }
        }

    };
    /**
     * Handles the four result cards. Each one logs its event and calls startAc, which closes this
     * screen; both app cards open ManagerActivity and differ only in their event label.
     */
    View.OnClickListener includeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.cd_phone_include:
                    Firebase.getInstance(getApplicationContext()).logEvent("降温结束界面", "进入垃圾清理界面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("降温结束界面", "进入垃圾清理界面");
                    startAc(CpuCoolFinishActivity.this, JunkActivityNew.class);
                    break;

                case R.id.cd_photo_include:
                    Firebase.getInstance(getApplicationContext()).logEvent("降温结束界面", "进入图片清理界面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("降温结束界面", "进入图片清理界面");
                    startAc(CpuCoolFinishActivity.this, PhotoCleanActivity.class);
                    break;
                case R.id.cd_unapp_include:
                    Firebase.getInstance(getApplicationContext()).logEvent("降温结束界面", "Un进入Manager");
                    Analytics.getInstance(getApplicationContext())._sendEvent("降温结束界面", "Un进入Manager");
                    startAc(CpuCoolFinishActivity.this, ManagerActivity.class);
                    break;
                case R.id.cd_app_include:
                    Firebase.getInstance(getApplicationContext()).logEvent("降温结束界面", "进入Manager");
                    Analytics.getInstance(getApplicationContext())._sendEvent("降温结束界面", "进入Manager");
                    startAc(CpuCoolFinishActivity.this, ManagerActivity.class);
                    break;

            }

        }
    };
    /**
     * Handles the lock setting and notification cards. Each logs its event, opens its screen and
     * finishes this one.
     */
    private View.OnClickListener listeners = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cd_lock_set://进入锁屏设置
                    Analytics.getInstance(getApplicationContext())._sendEvent("降温结束界面", "进入锁屏设置");
                    Firebase.getInstance(getApplicationContext()).logEvent("降温结束界面", "进入锁屏设置");
                    Intent intentLock = new Intent(CpuCoolFinishActivity.this, ScreenSetActivity.class);
                    startActivity(intentLock);
                    finish();
                    break;
                case R.id.cd_notifi_cpu://进入Notificaiton

                    Analytics.getInstance(getApplicationContext())._sendEvent("降温结束界面", "进入Notificaiton");
                    Firebase.getInstance(getApplicationContext()).logEvent("降温结束界面", "进入Notificaiton");
                    Intent intent = new Intent(CpuCoolFinishActivity.this, NotificationManagerActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }

        }
    };

    /**
     * Starts the given activity class from mContext, then finishes this activity so it is not
     * returned to.
     */
    private void startAc(Activity mContext, Class microScanQrcodeActivityClass) {

        startActivity(new Intent(mContext, microScanQrcodeActivityClass));

        finish();

    }

    /**
     * Picks the unit by 1024-based thresholds, so the value divided is always at least 1: 500
     * gives "500 B", 1536 gives "1.50 K", 3145728 gives "3.00 M".
     */
    public static String getFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        StringBuffer sbf = new StringBuffer();
        if (size < 1024) {
            sbf.append(size);
            sbf.append(" B");
        } else if (size < 1048576) {
            sbf.append(df.format((double) size / 1024));
            sbf.append(" K");
        } else if (size < 1073741824) {
            sbf.append(df.format((double) size / 1048576));
            sbf.append(" M");
        } else {
            sbf.append(df.format((double) size / 1073741824));
            sbf.append(" G");
        }
        return sbf.toString();
    }

    /**
     * Asks AdAppHelper to load a new native ad for position and takes whatever view it already
     * holds. If that view is null or isNativeLoaded is false, the recommend native view is
     * returned instead, which may itself be null; callers hide their ad card on null. A show event
     * is logged on every call.
     */
    public View getView(final int position) {
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative(position);
        View v = AdAppHelper.getInstance(getApplicationContext()).getNative(position);
        Firebase.getInstance(getApplicationContext()).logEvent("广告", "SHOW", "CPU清理结束页面");
        Analytics.getInstance(getApplicationContext())._sendEvent("广告", "SHOW", "CPU清理结束页面");
        if (v != null && AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(position)) {
            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告准备好", "CPU清理结束页面");
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "CPU清理结束页面");
        } else {
            Analytics.getInstance(getApplicationContext())._sendEvent("广告", "广告没准备好", "CPU清理结束页面");
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告没准备好", "CPU清理结束页面");
            v = AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
        }
        return v;
    }
}
