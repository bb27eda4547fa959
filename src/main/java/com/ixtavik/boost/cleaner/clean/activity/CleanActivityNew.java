/*
 * Builds the main cleaning screen: two arc gauges animate memory use and storage use, feature
 * tiles and cards open other screens, a navigation drawer offers the same screens, and a native ad
 * card and a full-screen ad are shown. onCreate runs initView, which wires most clicks to the
 * shared viewCLick listener and draws the gauges once, then initNavigationView sets up the drawer.
 * Each onResume swaps tile pairs using four booleans that clicks set, redraws both gauges, rebinds
 * the file grid and refreshes the ad. A drawer choice is stored in flag and acted on only once the
 * drawer has closed; back closes the drawer first and otherwise shows an exit dialog.
 */
package com.ixtavik.boost.cleaner.clean.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.AndroidUtils;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.IsClick;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.ReadSystemMemory;
import com.ixtavik.boost.cleaner.clean.sdutils.SDCardInfo;
import com.ixtavik.boost.cleaner.clean.sdutils.StorageUtil;
import com.ixtavik.boost.cleaner.clean.view.MyGridVIew;
import com.ixtavik.boost.cleaner.cleanphoto.PhotoCleanActivity;
import com.ixtavik.boost.cleaner.cpucool.CpuCoolActivity;
import com.ixtavik.boost.cleaner.cpuload.MyCpuLoadActivity;
import com.ixtavik.boost.cleaner.depthcleanup.DepthcleanupActivity;
import com.ixtavik.boost.cleaner.depthcleanup.adapter.DepthPhotoAdapter;
import com.ixtavik.boost.cleaner.deviceinfo.DeviceInfoActivity;
import com.ixtavik.boost.cleaner.filemanager.FileManagerActivity;
import com.ixtavik.boost.cleaner.gameboost.GameListActivity;
import com.ixtavik.boost.cleaner.lockscreen.activity.ScreenSetActivity;
import com.ixtavik.boost.cleaner.manager.activity.ManagerActivity;
import com.ixtavik.boost.cleaner.networkcheck.NetWorkCheckActivity;
import com.ixtavik.boost.cleaner.notificationmanager.NotificationManagerActivity;
import com.ixtavik.boost.cleaner.privacyclean.PrivacyActivity;
import com.ixtavik.boost.cleaner.view.circleprogress.ArcProgress;
import com.ixtavik.boost.cleaner.weather.WeatherActivity;
import com.ixtavik.boost.cleaner.whatsappclean.WhatsAppActivity;
import com.ixtavik.boost.cleaner.whatsappclean.config.Config;
import com.ixtavik.boost.cleaner.whatsappclean.utils.AppisInstallUtil;
import com.bestgo.adsplugin.ads.AdAppHelper;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 清理
 */

public class CleanActivityNew extends AppCompatActivity {
    private TextView mTvShowJunkNew;
    private ArcProgress mApJunk;
    private ArcProgress mApBoost;
    /**
     * Menu item id chosen in the drawer, held until onDrawerClosed acts on it; 0 means nothing is
     * pending.
     */
    public int flag;
    private ReadSystemMemory readSystemMemory;
    private ImageView mIvWether;
    private TextView mTvYes;
    private TextView mTvNo;
    /**
     * Built once by createDialog from initView, so it exists before onBackPressed can show it.
     */
    AlertDialog exitDialog;
    private FrameLayout mFlAdv;
    private ImageView mIvLockScreenIn;
    private CardView mCdbattery;
    private TextView mTvCpuMsg;
    private LinearLayout mLlAdvance;
    private LinearLayout mLlDuplicatePhoto;
    private LinearLayout mLlAppManger;
    private LinearLayout mLlNotification;
    private LinearLayout mLlGameBoost;
    private LinearLayout mLlPrivacy;
    private LinearLayout mLlCpuCooler;
    DrawerLayout drawerLayout;
    private CardView mCdCpuCool;
    private TextView mTvClNewLast;
    private ImageView mIvClNewLast;
    private CardView mCdWhats;
    private CardView mCdAntiviru;
    /**
     * Target for the memory gauge: used memory as a whole percent, read in setArcDate. The storage
     * gauge uses a local of the same name instead.
     */
    private int percent;
    /**
     * Both timers are replaced on every setArcDate call and also cancel themselves once their
     * gauge reaches its target.
     */
    private Timer mTimerJunk;
    private Timer mTimerBoost;
    private MyGridVIew myGridVIew;
    private CardView mCdFileManager;
    private LinearLayout mllfile;
    /**
     * This flag and the three below are set by tile clicks and read by isShowView on the next
     * resume to decide which tile of each pair is visible.
     */
    private boolean isAppManager;
    private boolean isNotifiAndFile;
    private boolean isAdvance;
    private boolean isPrivacy;
    /**
     * Random text between "1.00" and "2.00" made in initView and sent as the "size" extra to the
     * deep clean screen.
     */
    public String size;
    private LinearLayout mLlWifiCheck;
    private Toolbar mToolbar;
    NavigationView navigationView;
    private CardView mCdNetWork;
    private CardView mCardAdv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
        setContentView(R.layout.activity_clean_new);
        Analytics.getInstance(this.getApplicationContext())._sendEvent("清理界面", "显示");
        Firebase.getInstance(this.getApplicationContext()).logEvent("清理界面", "显示");
        // initView must run before initNavigationView, because the drawer toggle needs mToolbar,
        // which initView finds and installs as the action bar.
        initView();
        initNavigationView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so that later getIntent calls see it and not the one the activity
        // was first started with.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    private void initNavigationView() {
        drawerLayout = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar so the toolbar shows the drawer button and opens or
        // closes the drawer; syncState then sets the button to match the current drawer state.
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawerLayout, mToolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        // A color state list, so item text color can follow each item's state, for example checked
        // or not.
        ColorStateList csl = (ColorStateList) getBaseContext().getResources().getColorStateList(R.color.navigation_menu_item_color);
        navigationView.setItemTextColor(csl);
        // A null tint list leaves the menu icons in their own colors instead of tinting them all
        // with one color.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(navigationItemSelectedListener);
        disableNavigationViewScrollbars(navigationView);
        // The screen switch happens here, after the drawer has fully closed, rather than in the
        // item listener. This lets the close animation finish before the new activity starts.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // flag holds the id stored by navigationItemSelectedListener; an id with no case
                // here, or 0 when the drawer was closed by a swipe, starts nothing.
                switch (flag) {
                    case R.id.nav_privaty:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入隐私清理");
                        Analytics.getInstance(getApplicationContext())._sendEvent("侧滑菜单", "进入隐私清理");
                        myStartActivity(CleanActivityNew.this, PrivacyActivity.class);
                        break;
                    case R.id.nav_advanced:
                        myStartActivity(CleanActivityNew.this, DepthcleanupActivity.class);
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入深度清理");
                        Analytics.getInstance(getApplicationContext())._sendEvent("侧滑菜单", "进入深度清理");
                        break;
                    case R.id.nav_lock:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入LockScreeSet界面");
                        Analytics.getInstance(getApplicationContext())._sendEvent("侧滑菜单", "进入LockScreeSet界面");
                        myStartActivity(CleanActivityNew.this, ScreenSetActivity.class);
                        break;
                    case R.id.nav_noti:
                        // The notification manager opens only when the application-wide isVersion
                        // flag is set; otherwise a "coming soon" toast is shown and a separate
                        // event is logged.
                        if (PhotoClearApplication.isVersion) {
                            Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入NitificationManager");
                            Analytics.getInstance(getApplicationContext())._sendEvent("侧滑菜单", "进入NitificationManager");
                            myStartActivity(CleanActivityNew.this, NotificationManagerActivity.class);
                        } else {
                            Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入NitificationManager无权限");
                            Analytics.getInstance(getApplicationContext())._sendEvent("侧滑菜单", "进入NitificationManager无权限");
                            Toast.makeText(CleanActivityNew.this, R.string.coming_soon, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.nav_cpu:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入CpuCool界面");
                        Analytics.getInstance(getApplicationContext())._sendEvent("侧滑菜单", "进入CpuCool界面");
                        myStartActivity(CleanActivityNew.this, CpuCoolActivity.class);
                        break;
                    case R.id.nav_cpuload:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入CPULOAD");
                        Analytics.getInstance(getApplicationContext())._sendEvent("侧滑菜单", "进入CPULOAD");
                        myStartActivity(CleanActivityNew.this, MyCpuLoadActivity.class);
                        break;
                    case R.id.nav_device:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入DeviceInfo界面");
                        Analytics.getInstance(getApplicationContext())._sendEvent("侧滑菜单", "进入DeviceInfo界面");
                        myStartActivity(CleanActivityNew.this, DeviceInfoActivity.class);
                        break;
                    case R.id.nav_gameboost:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入GameBoost");
                        Analytics.getInstance(getApplicationContext())._sendEvent("侧滑菜单", "进入GameBoost");
                        myStartActivity(CleanActivityNew.this, GameListActivity.class);
                        break;

                    case R.id.nav_network:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入网速检测界面");
                        Analytics.getInstance(getApplicationContext())._sendEvent("侧滑菜单", "进入网速检测界面");
                        myStartActivity(CleanActivityNew.this, NetWorkCheckActivity.class);
                        break;
                    case R.id.nav_photo:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入图片清理");
                        Analytics.getInstance(getApplicationContext())._sendEvent("侧滑菜单", "进入图片清理");
                        myStartActivity(CleanActivityNew.this, PhotoCleanActivity.class);
                        break;
                    case R.id.nav_filemanager:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入FileManager界面");
                        Analytics.getInstance(getApplicationContext())._sendEvent("侧滑菜单", "进入FileManager界面");
                        myStartActivity(CleanActivityNew.this, FileManagerActivity.class);
                        break;
                    case R.id.nav_appmanager:
                        Firebase.getInstance(getApplicationContext()).logEvent("侧滑菜单", "进入APPMANAGER");
                        Analytics.getInstance(getApplicationContext())._sendEvent("侧滑菜单", "进入APPMANAGER");
                        myStartActivity(CleanActivityNew.this, ManagerActivity.class);
                        break;
                }
                // Clears the pending choice so that the next close, for example by a swipe, does
                // not start the same screen again.
                flag = 0;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * The NavigationView's first child is taken to be its NavigationMenuView, the list that holds
     * the menu items; both null checks make this a no-op if the view or that child is absent.
     */
    private void disableNavigationViewScrollbars(NavigationView navigationView) {
        if (navigationView != null) {
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }


    /**
     * Only records the chosen item and closes the drawer; the screen itself starts in
     * onDrawerClosed. Returning true shows the item as selected.
     */
    NavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawers();
            }
            int id = menuItem.getItemId();
            flag = id;
            return true;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        AdAppHelper.getInstance(getApplicationContext()).onResume();

    }

    /**
     * Runs on first show and on every return from another screen, so everything here must be safe
     * to repeat.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdAppHelper.getInstance(this.getApplicationContext()).onResume();
        // Applies the tile swaps caused by the last click before the user sees the screen again.
        isShowView();
        // Redraws both gauges from zero with fresh memory and storage figures.
        setArcDate(this);
        // Rebuilds the grid adapter from the current application-wide photo list, so changes made
        // on other screens appear here.
        initFileManager();
        AdAppHelper.getInstance(this.getApplicationContext()).loadNewNative(0);
        Firebase.getInstance(this.getApplicationContext()).logEvent("广告", "show", "清理界面");
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER;
        // Removes the ad view added on the previous resume; without this each resume would add one
        // more view to the frame.
        mFlAdv.removeAllViews();
        View baseview =getView(0);
        // getView may return null when neither a native ad nor the fallback view is available;
        // then the whole ad card is hidden rather than left empty.
        if (baseview!=null){
            mCardAdv.setVisibility(View.VISIBLE);
            mFlAdv.addView(baseview, layoutParams2);
        }else{
            mCardAdv.setVisibility(View.GONE);
        }


    }

    @Override
    public void onBackPressed() {

        // Back closes an open drawer first; only with the drawer closed does it show the exit
        // dialog together with a full-screen ad.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            exitDialog.show();
            AdAppHelper.getInstance(this.getApplicationContext()).showFullAd();
        }
    }

    private void createDialog() {
        exitDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
        mTvYes = view.findViewById(R.id.tv_cl_yes);
        mTvNo = view.findViewById(R.id.tv_cl_no);
        // Zero spacing on all four sides, so the inflated layout fills the dialog without extra
        // padding.
        exitDialog.setView(view, 0, 0, 0, 0);
        // Both buttons go to viewCLick: "yes" finishes the activity and "no" dismisses the dialog.
        mTvNo.setOnClickListener(viewCLick);
        mTvYes.setOnClickListener(viewCLick);
    }

    /**
     * One listener for most views on this screen, which switches on the clicked view's id. Several
     * cases also flip one of the tile-pair booleans that isShowView reads on the next resume.
     */
    private View.OnClickListener viewCLick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ap_Junk:
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入JUNK清理");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入JUNK清理");
                    myStartActivity(CleanActivityNew.this, JunkActivityNew.class);
                    break;
                case R.id.ap_boost:
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入BOOST清理");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入BOOST清理");
                    myStartActivity(CleanActivityNew.this, BoostActivityNew.class);
                    break;
                case R.id.main_weather:
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入天气界面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入天气界面");
                    myStartActivity(CleanActivityNew.this, WeatherActivity.class);
                    break;
                case R.id.iv_lock_screen_in:
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入LockScreeSet界面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入LockScreeSet界面");
                    myStartActivity(CleanActivityNew.this, ScreenSetActivity.class);
                    break;
                case R.id.cd_battery_new:
                    // If the app with this package name is installed it is launched; otherwise the
                    // store page is opened by market URL, with the web URL used when that call
                    // returns false. The logged event tells which path ran.
                    if (AndroidUtils.isInstalled(CleanActivityNew.this, "com.antivirus.battery.saver")) {
                        AndroidUtils.startAPPForPackageName(CleanActivityNew.this, "com.antivirus.battery.saver");
                        Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "应用_互推", "电池_打开");
                        Analytics.getInstance(getApplicationContext())._sendEvent("内存清理界面", "应用_互推", "电池_打开");
                    } else {
                        if (!AndroidUtils.startGooglePlayByMarketUrl(CleanActivityNew.this, "com.antivirus.battery.saver")) {
                            AndroidUtils.startGooglePlayByHttpUrl(CleanActivityNew.this, "com.antivirus.battery.saver");
                        }
                        Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "应用_互推", "电池_google");
                        Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "应用_互推", "电池_Googole");
                    }
                    break;
                case R.id.cd_cl_safe_new:
                    if (AndroidUtils.isInstalled(CleanActivityNew.this, "com.antivirus.secruity")) {
                        AndroidUtils.startAPPForPackageName(CleanActivityNew.this, "com.antivirus.secruity");
                        Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "应用_互推", "杀毒_打开");
                        Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "应用_互推", "杀毒_打开");
                    } else {
                        if (!AndroidUtils.startGooglePlayByMarketUrl(CleanActivityNew.this, "com.antivirus.secruity")) {
                            AndroidUtils.startGooglePlayByHttpUrl(CleanActivityNew.this, "com.antivirus.secruity");
                        }
                        Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "应用_互推", "杀毒_google");
                        Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "应用_互推", "杀毒_Googole");
                    }
                    break;
                // Advanced tile: hides itself on return, showing the CPU cooler tile in its place
                // (see isShowView).
                case R.id.ll_advanced_new:
                    isAdvance = true;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入深度清理");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入深度清理");
                    // Records on the application that the deep clean entry was clicked, and when,
                    // before the deep clean screen starts.
                    PhotoClearApplication.getApplication().saveIsBoolean(IsClick.IS_DEPTH_CLICK, true);
                    PhotoClearApplication.getApplication().saveLattime(System.currentTimeMillis());
                    Intent intent = new Intent(CleanActivityNew.this, DepthcleanupActivity.class);
                    // Passes the random size text made in initView, for example "1.50".
                    intent.putExtra("size", size);
                    startActivity(intent);
                    break;
                // Photo tile: clearing isPrivacy brings the privacy tile back on the next resume
                // and hides this one.
                case R.id.ll_photo_new:
                    isPrivacy = false;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入图片清理");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入图片清理");
                    myStartActivity(CleanActivityNew.this, PhotoCleanActivity.class);
                    break;
                case R.id.tv_cl_yes:
                    finish();
                    break;
                case R.id.tv_cl_no:
                    exitDialog.dismiss();
                    break;
                case R.id.ll_appmanager_new:
                    // App manager tile: setting isAppManager shows the game tile in its place on
                    // return; the game tile clears it again.
                    isAppManager = true;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入APPMANAGER");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入APPMANAGER");
                    myStartActivity(CleanActivityNew.this, ManagerActivity.class);
                    break;

                case R.id.ll_notificatio_new:
                    // Opening either the notification or the file tile sets isNotifiAndFile, so on
                    // return both are hidden and the Wi-Fi check tile is shown.
                    isNotifiAndFile = true;
                    if (PhotoClearApplication.isVersion) {
                        Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入NitificationManager");
                        Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入NitificationManager");
                        myStartActivity(CleanActivityNew.this, NotificationManagerActivity.class);
                    } else {
                        Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入NitificationManager无权限");
                        Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入NitificationManager无权限");
                        Toast.makeText(CleanActivityNew.this, R.string.coming_soon, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.ll_file_new:
                    isNotifiAndFile = true;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入FileManager界面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入FileManager界面");
                    myStartActivity(CleanActivityNew.this, FileManagerActivity.class);
                    break;
                case R.id.ll_cpu_new:
                    isAdvance = false;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入CPU降温界面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入CPU降温界面");
                    myStartActivity(CleanActivityNew.this, CpuCoolActivity.class);
                    break;
                case R.id.ll_privacy_new:
                    isPrivacy = true;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入隐私清理界面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入隐私清理界面");
                    myStartActivity(CleanActivityNew.this, PrivacyActivity.class);
                    break;
                case R.id.ll_game_new:
                    isAppManager = false;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入游戏加速界面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入游戏加速界面");
                    myStartActivity(CleanActivityNew.this, GameListActivity.class);
                    break;
                case R.id.ll_wifi_new:
                    // Wi-Fi tile: clearing the flag lets isShowNotifi choose again between the
                    // notification and file tiles on the next resume.
                    isNotifiAndFile = false;
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入网速检测界面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入网速检测界面");
                    myStartActivity(CleanActivityNew.this, NetWorkCheckActivity.class);
                    break;
                case R.id.cd_cpu_cool:
                    Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入CpuCool界面");
                    Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入CpuCool界面");
                    myStartActivity(CleanActivityNew.this, CpuCoolActivity.class);
                    break;

            }
        }
    };

    /**
     * Order matters: the dialog is created first, and readSystemMemory plus the gauge views and
     * the storage text view are set up before the setArcDate call below, which reads all of them.
     * mLlNotification and mllfile are found before isShowNotifi uses them.
     */
    private void initView() {
        createDialog();
        readSystemMemory = new ReadSystemMemory(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.clean);
        setSupportActionBar(mToolbar);
        // The action bar elevation is cleared through the support API; the toolbar's own elevation
        // is also cleared, but only on Lollipop and later, where View.setElevation exists.
        getSupportActionBar().setElevation(0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }
        Random random = new Random();
        // nextDouble returns a value in [0, 1), so num lies in [1.0, 2.0). "#.00" keeps two
        // decimals, so 1.5 gives "1.50", and a value such as 1.996 rounds to "2.00".
        double num = 1.00 + random.nextDouble() * 1.0;
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        size = decimalFormat.format(num);

        mIvWether = findViewById(R.id.main_weather);
        mIvWether.setOnClickListener(viewCLick);
        mIvLockScreenIn = findViewById(R.id.iv_lock_screen_in);
        mIvLockScreenIn.setOnClickListener(viewCLick);
        mCdbattery = findViewById(R.id.cd_battery_new);
        mCdbattery.setOnClickListener(viewCLick);
        mCdAntiviru = findViewById(R.id.cd_cl_safe_new);
        mCdAntiviru.setOnClickListener(viewCLick);
        mCardAdv  = (CardView) findViewById(R.id.cd_advert_new);
        mTvShowJunkNew = (TextView) findViewById(R.id.tv_show_junk_new);
        mApJunk = (ArcProgress) findViewById(R.id.ap_Junk);
        mApJunk.setOnClickListener(viewCLick);
        mApBoost = (ArcProgress) findViewById(R.id.ap_boost);
        mApBoost.setOnClickListener(viewCLick);
        setArcDate(this);
        mLlAdvance = (LinearLayout) findViewById(R.id.ll_advanced_new);
        mLlAdvance.setOnClickListener(viewCLick);
        mLlDuplicatePhoto = (LinearLayout) findViewById(R.id.ll_photo_new);
        mLlDuplicatePhoto.setOnClickListener(viewCLick);
        mLlAppManger = (LinearLayout) findViewById(R.id.ll_appmanager_new);
        mLlAppManger.setOnClickListener(viewCLick);
        mLlNotification = (LinearLayout) findViewById(R.id.ll_notificatio_new);
        mllfile = (LinearLayout) findViewById(R.id.ll_file_new);
        mllfile.setOnClickListener(viewCLick);
        mLlNotification.setOnClickListener(viewCLick);
        mFlAdv = (FrameLayout) findViewById(R.id.ad_view_new);
        mIvClNewLast = (ImageView) findViewById(R.id.iv_cl_new_last);
        mTvClNewLast = (TextView) findViewById(R.id.tv_cl_new_last);
        mLlCpuCooler = (LinearLayout) findViewById(R.id.ll_cpu_new);
        mLlCpuCooler.setOnClickListener(viewCLick);
        mLlPrivacy = (LinearLayout) findViewById(R.id.ll_privacy_new);
        mLlPrivacy.setOnClickListener(viewCLick);
        mLlGameBoost = (LinearLayout) findViewById(R.id.ll_game_new);
        mLlGameBoost.setOnClickListener(viewCLick);
        mLlWifiCheck = (LinearLayout) findViewById(R.id.ll_wifi_new);
        mLlWifiCheck.setOnClickListener(viewCLick);
        initCpu();
        initWhats();
        initNetWork(this);
        isShowNotifi();
        // The full-screen ad is requested on create unless the starting intent carries a true
        // isBack extra. The two branches differ only in the event they log, and showFullAd is
        // called either way.
        if (!getIntent().getBooleanExtra(PhotoClearApplication.isBack, false)) {
            if (AdAppHelper.getInstance(this.getApplicationContext()).isFullAdLoaded()) {
                Firebase.getInstance(getApplicationContext()).logEvent("广告_清理界面", "show", "清理full");
                Analytics.getInstance(getApplicationContext())._sendEvent("广告_清理界面", "show", "清理");
            } else {
                Firebase.getInstance(getApplicationContext()).logEvent("广告_清理界面", "广告没准备好", "清理full");
                Analytics.getInstance(getApplicationContext())._sendEvent("广告_清理界面", "广告没准备好", "清理");
            }
            AdAppHelper.getInstance(this.getApplicationContext()).showFullAd();
        }
    }


    private void initCpu() {
        mCdCpuCool = (CardView) findViewById(R.id.cd_cpu_cool);
        mCdCpuCool.setOnClickListener(viewCLick);
        mTvCpuMsg = (TextView) findViewById(R.id.tv_cpu_show_num);
        String msg;
        Random random;
        int randomNumber;
        Spanned styledMsg;
        random = new Random();
        // nextInt(20) gives 0 to 19, and values below 10 are raised by 10, so the shown number is
        // always 10 to 19: a draw of 3 shows 13, and a draw of 15 stays 15.
        randomNumber = random.nextInt(20);
        randomNumber = randomNumber < 10 ? randomNumber + 10 : randomNumber;
        msg = getResources().getString(R.string.cpu_card_msg, randomNumber + "");
        // The string resource is formatted with the number and then parsed as HTML, so markup in
        // the resource styles the text.
        styledMsg = Html.fromHtml(msg);
        mTvCpuMsg.setText(styledMsg);
    }

    /**
     * Called on every resume, so the click listener is set again and a new adapter is built each
     * time.
     */
    private void initFileManager() {
        mCdFileManager = (CardView) findViewById(R.id.cd_filemanager_include);
        myGridVIew = (MyGridVIew) findViewById(R.id.mg_include_file);
        mCdFileManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入FileManager界面");
                Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入FileManager界面");
                myStartActivity(CleanActivityNew.this, FileManagerActivity.class);
            }
        });
        // The adapter reads the application-wide showphotoList, so the grid shows whatever that
        // list holds at this resume.
        DepthPhotoAdapter depthPhotoAdapter = new DepthPhotoAdapter(PhotoClearApplication.showphotoList, PhotoClearApplication.getApplication());
        myGridVIew.setAdapter(depthPhotoAdapter);
    }

    private void initWhats() {
        mCdWhats = (CardView) findViewById(R.id.cd_whatsapp_include);
        // Stores the install check on the application object for use elsewhere, and shows the card
        // only when the app is installed.
        if (AppisInstallUtil.isInstalled(CleanActivityNew.this, Config.WhatsAppPackageName)) {
            PhotoClearApplication.getApplication().isInstallWhatsApp = true;
            mCdWhats.setVisibility(View.VISIBLE);
        } else {
            PhotoClearApplication.getApplication().isInstallWhatsApp = false;
            mCdWhats.setVisibility(View.GONE);
        }
        mCdWhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入whatsapp清理");
                Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入whatsapp清理");
                myStartActivity(CleanActivityNew.this, WhatsAppActivity.class);
            }
        });
    }

    /**
     * The card's click starts the network check screen, using the context passed in (this
     * activity) for the intent.
     */
    private void initNetWork(final Context context) {
        mCdNetWork = (CardView) findViewById(R.id.cd_network_include);
        mCdNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Firebase.getInstance(getApplicationContext()).logEvent("清理界面", "进入网速检测");
                Analytics.getInstance(getApplicationContext())._sendEvent("清理界面", "进入网速检测");
                Intent intent = new Intent(context, NetWorkCheckActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The activity argument is used only as the intent's context; the start itself goes through
     * this activity's startActivity.
     */
    private void myStartActivity(Activity activity, Class<?> cla) {
        Intent intent = new Intent(activity, cla);
        startActivity(intent);
    }

    /**
     * Requests a load of the native ad in slot index, then uses the view only if it is non-null
     * and reported as loaded. Otherwise it falls back to the library's recommend view, which may
     * also be null.
     */
    public View getView(int index) {
        AdAppHelper.getInstance(this.getApplicationContext()).loadNewNative(index);
        View baseview = AdAppHelper.getInstance(this.getApplicationContext()).getNative(index);
        Firebase.getInstance(this.getApplicationContext()).logEvent("广告", "SHOW", "CLEAN页面");
        if (baseview != null && AdAppHelper.getInstance(this.getApplicationContext()).isNativeLoaded(index)) {
            Firebase.getInstance(this.getApplicationContext()).logEvent("广告", "广告准备好", "CLEAN页面");
        } else {
            Firebase.getInstance(this.getApplicationContext()).logEvent("广告", "广告没准备好", "CLEAN页面");
            baseview = AdAppHelper.getInstance(this.getApplicationContext()).getRecommendNativeView();
        }
        return baseview;
    }

    /**
     * Starts both arcs again from zero and raises them by one step every 20 ms after a 50 ms
     * delay. A memory use of 60 percent takes about 50 + 60 * 20 = 1250 ms to draw. This runs from
     * initView and again on every resume, so the timers of an earlier call are cancelled first.
     */
    private void setArcDate(final Context context) {
        // Cancelling here stops the previous call's timers; otherwise two tasks could raise the
        // same gauge at once.
        if (mTimerJunk != null) mTimerJunk.cancel();
        if (mTimerBoost != null) mTimerBoost.cancel();
        mTimerJunk = new Timer();
        mTimerBoost = new Timer();
        // Stored in the field, which the memory task below compares against; the storage part
        // later declares a local with the same name that hides this field.
        percent = readSystemMemory.getUsedPercentValue();
        mApBoost.setProgress(0);
        mTimerBoost.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer fires on its own background thread, so each step is posted to the UI
                // thread, where the gauge views must be changed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops at the target, for example 60 steps for 60 percent. A percent of 0
                        // or less cancels on the first tick, leaving the gauge at zero.
                        if (mApBoost.getProgress() >= percent) {
                            mTimerBoost.cancel();
                        } else {
                            mApBoost.setProgress(mApBoost.getProgress() + 1);
                        }
                    }
                });
            }
        }, 50, 20);
        //Junk
        SDCardInfo sdCardInfo = StorageUtil.getSDCardInfo();
        // Device internal space is always counted; external card space is added when getSDCardInfo
        // returns one.
        SDCardInfo sdCardInfo1 = StorageUtil.getSystemSpaceInfo(context);
        long available, gross;
        if (sdCardInfo != null) {
            available = sdCardInfo.free + sdCardInfo1.free;
            gross = sdCardInfo.total + sdCardInfo1.total;
        } else {
            available = sdCardInfo1.free;
            gross = sdCardInfo1.total;
        }
        // Used space as a percent of total: 48 GB used of 64 GB gives 48 / 64 * 100 = 75.0. With a
        // total of zero this gives NaN, and (int) NaN is 0, so the storage gauge stops at once.
        final double percent = (gross - available) / (double) gross * 100;
        // Shows used and total space as converted text, separated by "/".
        mTvShowJunkNew.setText(StorageUtil.convertStorage(gross - available) + "/" + StorageUtil.convertStorage(gross));
        mApJunk.setProgress(0);
        mTimerJunk.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast drops the fraction, so 74.9 percent stops the gauge at 74.
                        if (mApJunk.getProgress() >= (int) percent) {
                            mTimerJunk.cancel();
                        } else {
                            mApJunk.setProgress(mApJunk.getProgress() + 1);
                        }
                    }
                });
            }
        }, 50, 20);
    }

    /**
     * Exactly one of the notification and file tiles is shown: notification when isVersion is set,
     * file otherwise.
     */
    private void isShowNotifi() {
        if (PhotoClearApplication.isVersion) {
            mLlNotification.setVisibility(View.VISIBLE);
            mllfile.setVisibility(View.GONE);
        } else {
            mLlNotification.setVisibility(View.GONE);
            mllfile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each pair shows one tile and hides the other. For the notification and file pair, a true
     * isNotifiAndFile hides both and shows the Wi-Fi tile; otherwise the Wi-Fi tile is hidden and
     * isShowNotifi picks one of the two.
     */
    private void isShowView() {
        if (isAdvance) {
            mLlAdvance.setVisibility(View.GONE);
            mLlCpuCooler.setVisibility(View.VISIBLE);
        } else {
            mLlAdvance.setVisibility(View.VISIBLE);
            mLlCpuCooler.setVisibility(View.GONE);
        }
        if (isPrivacy) {
            mLlPrivacy.setVisibility(View.GONE);
            mLlDuplicatePhoto.setVisibility(View.VISIBLE);
        } else {
            mLlPrivacy.setVisibility(View.VISIBLE);
            mLlDuplicatePhoto.setVisibility(View.GONE);
        }
        if (isAppManager) {
            mLlAppManger.setVisibility(View.GONE);
            mLlGameBoost.setVisibility(View.VISIBLE);
        } else {
            mLlAppManger.setVisibility(View.VISIBLE);
            mLlGameBoost.setVisibility(View.GONE);
        }
        if (isNotifiAndFile) {
            mLlNotification.setVisibility(View.GONE);
            mllfile.setVisibility(View.GONE);
            mLlWifiCheck.setVisibility(View.VISIBLE);
        } else {
            mLlWifiCheck.setVisibility(View.GONE);
            isShowNotifi();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears all four tile-pair flags before the activity is torn down.
        isAdvance = false;
        isPrivacy = false;
        isAppManager = false;
        isNotifiAndFile = false;
        super.onDestroy();
    }
}
