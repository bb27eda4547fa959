/*
 * Builds a deep-clean dashboard screen: a memory-usage gauge, a junk-size message, previews of up
 * to four apps and six photos with their total sizes, an ad card, and four cards that open other
 * cleaning screens. onCreate sets up the views first and only then starts three background
 * threads, one each for memory, app caches and photos. Each thread stores its result in a field
 * and then posts a message to the handler, which fills in the views on the main thread. The fields
 * that the threads write and the handler reads are the only link between the two sides, so each
 * value must be stored before its message is sent.
 */
package com.ixtavik.boost.cleaner.depthcleanup;

import android.app.Activity;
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.ReadSystemMemory;
import com.ixtavik.boost.cleaner.clean.CacheCleanUtils;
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
import com.ixtavik.boost.cleaner.manager.activity.ManagerActivity;
import com.ixtavik.boost.cleaner.manager.appmanager.AppCacheUtils;
import com.ixtavik.boost.cleaner.view.RoundProgressBar;
import com.bestgo.adsplugin.ads.AdAppHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DepthcleanupActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ReadSystemMemory mReadSystemMemory;
    private CacheCleanUtils mCacheCleanUtils;
    private RoundProgressBar spProgress;
    private TextView tvShow;
    private TextView tvSizeFormat;
    private TextView tvShowJunkMsg;
    private CardView cdPhone, cdApp, cdPhoto, cdUnapp;
    private MyListview listview;
    private MyGridVIew myGridVIewphoto;
    private MyGridVIew myGridVIewapp;
    private RelativeLayout llshow;
    private TextView tvPhotoSize;
    private TextView tvShowUnapp;
    /**
     * First up to six entries of childPhotos; the grid adapter shows these, while the size label
     * counts every photo.
     */
    public List<ChildPhoto> SIXchildPhoto;
    /**
     * First up to four entries of applis, shared by the list adapter and the icon grid adapter.
     */
    public List<Appli> FourApp;
    private CardView cdAdv;
    private FrameLayout fladv;
    private ProgressBarCircularIndeterminate pBApp;
    private ProgressBarCircularIndeterminate pBphoto;
    private ProgressBarCircularIndeterminate pbAppIcon;
    public List<Appli> applis;
    public List<ChildPhoto> childPhotos;
    /**
     * Junk size text put into the junk message; it comes from the "size" intent extra or, if that
     * is missing, from a random value made in initView.
     */
    public String size;
    private AppCacheUtils appUtils;
    /**
     * Message codes sent by the three loader threads and matched in handleMessage.
     */
    public static final int LOAD_CACHE = 0x1;
    public static final int LOAD_PHOTO = 0x2;
    public static final int LOAD_APP = 0x3;
    /**
     * Written by the memory thread before it sends LOAD_CACHE, and read only when the handler
     * takes that message.
     */
    int usedPercent;
    long totalMemory;
    long availMemory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depthcleanup);
        // Read before initView, because initView either formats this value into the junk message
        // or makes a random one when it is null.
        size = getIntent().getStringExtra("size");
        Analytics.getInstance(getApplicationContext())._sendEvent("深度清理界面", "显示");
        Firebase.getInstance(getApplicationContext()).logEvent("深度清理界面", "显示");
        // initView must run before initDate, since the loader results go straight into the views
        // it looks up.
        initView();
        initDate();
    }

    /*初始化布局控件*/
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.advanced_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Analytics.getInstance(getApplicationContext())._sendEvent("深度清理界面", "返回");
                Firebase.getInstance(getApplicationContext()).logEvent("深度清理界面", "返回");
            }
        });
        /*控件初始化*/
        spProgress = (RoundProgressBar) findViewById(R.id.sp_progress);//仪表图
        // With a maximum of 100, the used-memory percentage can be passed straight to setProgress.
        spProgress.setMax(100);//最大值
        tvShow = (TextView) findViewById(R.id.tv_show);//内存占比
        tvSizeFormat = (TextView) findViewById(R.id.tv_size_format);//内存格式
        tvShowJunkMsg = (TextView) findViewById(R.id.tv_show_junkmsg);//垃圾
        cdPhone = (CardView) findViewById(R.id.cd_phone);//垃圾清理卡片
        cdPhone.setOnClickListener(clickListener);
        cdApp = (CardView) findViewById(R.id.cd_app);//管理应用卡片
        cdApp.setOnClickListener(clickListener);
        cdPhoto = (CardView) findViewById(R.id.cd_photo);//图片管理卡片
        cdPhoto.setOnClickListener(clickListener);
        cdUnapp = (CardView) findViewById(R.id.cd_unapp);//卸载应用卡片
        cdUnapp.setOnClickListener(clickListener);
        listview = (MyListview) findViewById(R.id.mlv_showapp);//应用
        myGridVIewphoto = (MyGridVIew) findViewById(R.id.mgv_show_photo);//图片
        myGridVIewapp = (MyGridVIew) findViewById(R.id.mgv_show_icon);//应用图标
        tvPhotoSize = (TextView) findViewById(R.id.tv_photo_size);//图片 显示图片可以清理
        tvShowUnapp = (TextView) findViewById(R.id.tv_show_unapp);//应用 显示
        cdAdv = (CardView) findViewById(R.id.cd_advert);//广告
        fladv = (FrameLayout) findViewById(R.id.ad_view);//广告控件
        /*加载控件初始化*/
        pBApp = (ProgressBarCircularIndeterminate) findViewById(R.id.process_pb_app);
        // Spinners start visible and the content views start GONE; the handler swaps them once
        // each load finishes.
        pBApp.setVisibility(View.VISIBLE);
        pBphoto = (ProgressBarCircularIndeterminate) findViewById(R.id.process_pb_photo);
        pBphoto.setVisibility(View.VISIBLE);
        pbAppIcon = (ProgressBarCircularIndeterminate) findViewById(R.id.process_pb_app_icon);
        pbAppIcon.setVisibility(View.VISIBLE);
        llshow = (RelativeLayout) findViewById(R.id.ll_deptn_icon_showtext);//应用控件
        llshow.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
        myGridVIewphoto.setVisibility(View.GONE);
        myGridVIewapp.setVisibility(View.GONE);
        //垃圾信息显示，无传入大小时随机生成 1~2 之间的值
        if (size == null) {
            // Gives a value in [1, 2); for example, nextDouble 0.25 becomes 1.25, which "#.00"
            // formats as "1.25".
            double doubleExtra = (1f + (new Random().nextDouble() * (2f - 1f)));
            size = new DecimalFormat("#.00").format(doubleExtra);
        }
        // The string resource takes size as a format argument, and the result is parsed as HTML so
        // its markup is rendered.
        String junkDisplayMsg = getResources().getString(R.string.advanced_phone_junk_msg, size);
        tvShowJunkMsg.setText(Html.fromHtml(junkDisplayMsg));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad is fetched again on every resume, so a fresh native view replaces the old one
        // each time the screen returns.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        View views = getView(0);
        if (views != null) {
            cdAdv.setVisibility(View.VISIBLE);
            // Old children are removed first so ads do not pile up in the container across
            // resumes.
            fladv.removeAllViews();
            fladv.addView(views, lp);
        } else {
            // With no ad and no fallback view, the whole ad card is hidden rather than left empty.
            cdAdv.setVisibility(View.GONE);
        }
    }

    private void initDate() {
        mReadSystemMemory = new ReadSystemMemory(this);
        appUtils = new AppCacheUtils(this);
        // The three loads run at the same time, so their messages can arrive in any order; each
        // handler case depends only on its own fields.
        LoadCache();
        LoadApp();
        LoadPhoto();
    }

    /*读取内存*/
    private void LoadCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                usedPercent = mReadSystemMemory.getUsedPercentValue();
                totalMemory = mReadSystemMemory.getTotal();
                availMemory = mReadSystemMemory.getAvailMemory();
                // The three fields are set before the message is sent, so the handler sees the
                // finished values.
                handler.sendEmptyMessage(LOAD_CACHE);
            }
        }).start();
    }

    /*读取App*/
    private void LoadApp() {
        // Both lists are created on the calling thread so that FourApp exists when LOAD_APP
        // arrives; the thread then replaces applis with its own result.
        FourApp = new ArrayList<>();
        applis = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                applis = appUtils.getAllCache(null);
                handler.sendEmptyMessage(LOAD_APP);
            }
        }).start();
    }

    /*读取Photo*/
    private void LoadPhoto() {
        // As in LoadApp, SIXchildPhoto must exist before the thread runs; childPhotos is swapped
        // for the repository's list.
        childPhotos = new ArrayList<>();
        SIXchildPhoto = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                childPhotos = PhotoRepository.getPhoto(DepthcleanupActivity.this);
                handler.sendEmptyMessage(LOAD_PHOTO);
            }
        }).start();
    }

    /*处理进度显示*/
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_CACHE:
                    //饼状
                    spProgress.setProgress(usedPercent);
                    tvShow.setText(usedPercent + "%");
                    //格式内存
                    String totalSize = Formatter.formatFileSize(DepthcleanupActivity.this, totalMemory);//总内存
                    String availSize = Formatter.formatFileSize(DepthcleanupActivity.this, availMemory);//可用内存
                    String CacheFormat = getResources().getString(R.string.advanced_show_cache);
                    // The format string takes available size first and total size second.
                    tvSizeFormat.setText(String.format(CacheFormat, availSize, totalSize));
                    break;
                case LOAD_PHOTO:
                    int countphoto;
                    // Preview count is the smaller of the photo count and six; 10 photos give 6
                    // previews, 3 photos give 3.
                    if (childPhotos.size() < 6) {
                        countphoto = childPhotos.size();
                    } else {
                        countphoto = 6;
                    }
                    for (int i = 0; i < countphoto; i++) {
                        SIXchildPhoto.add(childPhotos.get(i));
                    }

                    // The grid is made visible even when there are no photos, but then it gets no
                    // adapter and the size label keeps its old text.
                    myGridVIewphoto.setVisibility(View.VISIBLE);
                    if (SIXchildPhoto.size() > 0 && SIXchildPhoto != null) {
                        DepthPhotoAdapter depthPhotoAdapter = new DepthPhotoAdapter(SIXchildPhoto, DepthcleanupActivity.this);
                        myGridVIewphoto.setAdapter(depthPhotoAdapter);

                        // Sums the sizes of all photos, not only the six previewed, so the label
                        // shows the full amount that could be cleaned.
                        long photoSize = 0;
                        for (int j = 0; j < childPhotos.size(); j++) {
                            photoSize += childPhotos.get(j).getSize();
                        }
                        String sizePhoto = Formatter.formatFileSize(DepthcleanupActivity.this, photoSize);
                        tvPhotoSize.setText(sizePhoto);
                    }
                    // The spinner is hidden in every case, including an empty result.
                    pBphoto.setVisibility(View.GONE);
                    break;
                case LOAD_APP:
                    int count;
                    // Preview count is the smaller of the app count and four; 7 apps give 4 rows,
                    // but the message below still reports 7.
                    if (applis.size() < 4) {
                        count = applis.size();
                    } else {
                        count = 4;
                    }
                    for (int i = 0; i < count; i++) {
                        FourApp.add(applis.get(i));
                    }

                    listview.setVisibility(View.VISIBLE);
                    llshow.setVisibility(View.VISIBLE);
                    myGridVIewapp.setVisibility(View.VISIBLE);
                    if (FourApp.size() > 0 && FourApp != null) {
                        DepthAppAdapter depthAppAdapter = new DepthAppAdapter(DepthcleanupActivity.this, FourApp);

                        listview.setAdapter(depthAppAdapter);

                        DepthAppIconAdapter depthAppIconAdapter = new DepthAppIconAdapter(FourApp, DepthcleanupActivity.this);

                        // Adds up Size over every app, not just the previewed four, so the total
                        // matches the reported count.
                        long sizeApp = 0;
                        for (int y = 0; y < applis.size(); y++) {
                            sizeApp += applis.get(y).Size;
                        }
                        String appsize = Formatter.formatFileSize(DepthcleanupActivity.this, sizeApp);
                        // The count is passed as a string along with the formatted size, and the
                        // result is rendered as HTML.
                        String valuesid = getResources().getString(R.string.adavanced_uninstall_app_msg_format, applis.size() + "", appsize);
                        tvShowUnapp.setText(Html.fromHtml(valuesid));
                        myGridVIewapp.setAdapter(depthAppIconAdapter);
                    }
                    // Both app spinners are hidden even when no app was found.
                    pBApp.setVisibility(View.GONE);
                    pbAppIcon.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /*按钮事件*/
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each card logs the same event to both analytics services before it opens its screen;
            // the app card and the uninstall card both open ManagerActivity and differ only in
            // their event label.
            switch (view.getId()) {
                case R.id.cd_phone:
                    Firebase.getInstance(getApplicationContext()).logEvent("深度清理界面", "进入垃圾文件清理");
                    Analytics.getInstance(getApplicationContext())._sendEvent("深度清理界面", "进入垃圾文件清理");
                    startAc(DepthcleanupActivity.this, JunkActivityNew.class);
                    break;
                case R.id.cd_app:
                    Firebase.getInstance(getApplicationContext()).logEvent("深度清理界面", "进入Manager");
                    Analytics.getInstance(getApplicationContext())._sendEvent("深度清理界面", "进入Manager");
                    startAc(DepthcleanupActivity.this, ManagerActivity.class);
                    break;
                case R.id.cd_photo:
                    Firebase.getInstance(getApplicationContext()).logEvent("深度清理界面", "进入图片清理");
                    Analytics.getInstance(getApplicationContext())._sendEvent("深度清理界面", "进入图片清理");
                    startAc(DepthcleanupActivity.this, PhotoCleanActivity.class);
                    break;
                case R.id.cd_unapp:
                    Firebase.getInstance(getApplicationContext()).logEvent("深度清理界面", "Un进入Manager");
                    Analytics.getInstance(getApplicationContext())._sendEvent("深度清理界面", "Un进入Manager");
                    startAc(DepthcleanupActivity.this, ManagerActivity.class);
                    break;
            }
        }
    };
    /*跳转工具*/
    private void startAc(Activity activity, Class ac) {
        // The activity argument is only the Intent's context; the launch itself goes through this
        // activity's startActivity.
        Intent intent = new Intent(activity, ac);
        startActivity(intent);
    }


    /**
     * Picks the unit by size range in powers of 1024 and formats with two decimals; 500 gives "500
     * B", and 1536 gives 1536/1024 = 1.5, which becomes "1.50 K".
     */
    public static String getFileSize(long len) {
        DecimalFormat df = new DecimalFormat("#.00");
        StringBuffer bf = new StringBuffer();
        if (len < 1024) {
            bf.append(len);
            bf.append(" B");
        } else if (len < 1024 * 1024) {
            bf.append(df.format(len / (double) 1024));
            bf.append(" K");
        } else if (len < 1024 * 1024 * 1024) {
            bf.append(df.format(len / (double) (1024 * 1024)));
            bf.append(" M");
        } else {
            // Lengths of one gibibyte or more are shown in G.
            bf.append(df.format(len / (double) (1024 * 1024 * 1024)));
            bf.append(" G");
        }
        return bf.toString();
    }

    public View getView(int position) {
        // Asks for a new native ad at this position, then takes whatever view is ready now; the
        // new load may only be ready on a later resume.
        AdAppHelper.getInstance(getApplicationContext()).loadNewNative(position);
        View videoView = AdAppHelper.getInstance(getApplicationContext()).getNative(position);
        // The SHOW event is logged on every call, whether or not an ad is ready.
        Firebase.getInstance(getApplicationContext()).logEvent("广告", "SHOW", "深度清理页面");
        // An ad counts as ready only if a view came back and the helper reports it loaded;
        // otherwise the recommended native view is used.
        if (videoView != null && AdAppHelper.getInstance(getApplicationContext()).isNativeLoaded(position)) {
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告准备好", "深度清理页面");
        } else {
            Firebase.getInstance(getApplicationContext()).logEvent("广告", "广告没准备好", "深度清理页面");
            videoView = AdAppHelper.getInstance(getApplicationContext()).getRecommendNativeView();
        }
        // May still be null when the fallback has no view, in which case onResume hides the ad
        // card.
        return videoView;
    }
}
