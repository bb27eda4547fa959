/*
 * Shows the app-wide game list (PhotoClearApplication.gameApps) in a two-column grid and lets the
 * user boost or remove a game. A tap goes through the adapter callback: it stores the package,
 * checks the overlay permission, then removes the game in delete mode or opens
 * GameBoostNewActivity once the accessibility service is on. A long press enters delete mode; back
 * or the toolbar arrow leaves it. A MessageEvent on EventBus fills the "boost over" panel. When
 * the current intent carries "back"="ok", onResume launches the stored package after three seconds
 * and finishes.
 */
package com.ixtavik.boost.cleaner.gameboost;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.utils.AndroidUtils;
import com.ixtavik.boost.cleaner.applock.utils.os.MIUIUtils;
import com.ixtavik.boost.cleaner.gameboost.adapter.GameRlvAdapter;
import com.ixtavik.boost.cleaner.gameboost.eventbus.MessageEvent;
import com.ixtavik.boost.cleaner.gameboost.service.FSAccessibilityService;
import com.ixtavik.boost.cleaner.gameboost.utils.AccessibilityUtils;
import com.ixtavik.boost.cleaner.gameboost.utils.ReadSystemMemory;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameListActivity extends AppCompatActivity {
    private RecyclerView mRlv;
    private static final int REQUESTCODE = 10;
    /**
     * Set on every item tap, even when the permission check then fails, and read later by the
     * delayed launch in onResume.
     */
    public String packageName;
    private ImageView mIvShowGameIcon;
    private TextView mTvShowGameName;
    private TextView mTvShowBoost;
    private LinearLayout mLlGameBoostOver;
    /**
     * Created during construction on the main thread, so the Runnable posted from onResume also
     * runs on the main thread.
     */
    Handler handler = new Handler();

    GameRlvAdapter gameRlvAdapter;
    private AlertDialog dialog;
    ReadSystemMemory readSystemMemory;
    /**
     * True after a long press; it makes a tap remove the game instead of boosting it. Only
     * onBackPressed sets it back to false.
     */
    private boolean isDeleteStatus = false;//是否是删除的状态，第一次为false，
    /**
     * Holds the last overlay-permission dialog so that showing a new one first dismisses the old
     * one.
     */
    private AlertDialog mWindowPermissionDilgo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readSystemMemory and dialog are built before initUI because the click callbacks and the
        // event handler use them. A MAIN-mode event from another thread is queued to the main
        // thread, so it runs after onCreate has set up the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        readSystemMemory = new ReadSystemMemory(this);
        // getDialog also assigns the dialog field itself, so the OK listener inside it sees the
        // same instance.
        dialog = getDialog(this);
        EventBus.getDefault().register(this);
        initUI();
    }

    /**
     * Drops the shadow from both the action bar and the toolbar; View.setElevation exists only
     * from API 21, hence the version guard.
     */
    public void initToolBar() {
        final Toolbar toolbar = findViewById(R.id.toolbar_gamelist);
        toolbar.setTitle(R.string.gameboost_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0.0f);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the remove markers on game entries (type 1) before finishing, because the
                // list is static and would otherwise keep them for the next visit.
                for (int i = 0; i < PhotoClearApplication.gameApps.size(); i++) {
                    if (PhotoClearApplication.gameApps.get(i).getType() == 1) {
                        PhotoClearApplication.gameApps.get(i).setShowRemove(false);
                    }
                }
                finish();
                Analytics.getInstance(getApplicationContext())._sendEvent("GameList", "返回");
                Firebase.getInstance(getApplicationContext()).logEvent("GameList", "返回");
            }
        });
    }

    /**
     * Runs on the main thread per the annotation. It shows the panel with the used-memory
     * percentage from ReadSystemMemory, then uses the first type-1 entry whose package equals the
     * event message for the icon and name. With no match, the icon and name keep whatever they
     * showed before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        mLlGameBoostOver.setVisibility(View.VISIBLE);
        String msg = "onEventMainThread收到了消息：" + event.getMessage();
        mTvShowBoost.setText(getString(R.string.gameboosted) + " " + readSystemMemory
                .getUsedPercentValue() + "%");
        for (int i = 0; i < PhotoClearApplication.gameApps.size(); i++) {
            System.out.println("GameListActivity.onEventMainThread>>>>>>>>>>." + PhotoClearApplication.gameApps.get(i).getType() + ">>>>>" + PhotoClearApplication.gameApps.get(i).getPackageName());
            if (PhotoClearApplication.gameApps.get(i).getType() == 1) {//判断是否是游戏
                System.out.println("GameListActivity>>>>>>>>>>." + PhotoClearApplication.gameApps.get(i).getType() + ">>>>>" + PhotoClearApplication.gameApps.get(i).getPackageName());
                if (PhotoClearApplication.gameApps.get(i).getPackageName().equals(event.getMessage())) {
                    mIvShowGameIcon.setImageDrawable(PhotoClearApplication.gameApps.get(i).drawable);
                    mTvShowGameName.setText(PhotoClearApplication.gameApps.get(i).getName());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that the bus stops holding this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without setIntent, getIntent() in onResume would still return the first launch intent
        // and miss a new "back" extra.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the shared list, picking up any change to it made while this screen was
        // paused.
        gameRlvAdapter.notifyDataSetChanged();//刷新列表

        if ("ok".equals(getIntent().getStringExtra("back"))) {
            // Overwriting the extra makes the next resume, for example returning from the launched
            // game, skip this block instead of launching again.
            getIntent().putExtra("back", "default");
            // After 3000 ms it asks PackageManager for the launch intent of packageName. A null
            // result only prints a message; either way the activity finishes after a further
            // one-second sleep.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PackageManager packageManager = getPackageManager();
                    Intent intent = new Intent();
                    intent = packageManager.getLaunchIntentForPackage(packageName);
                    if (intent == null) {
                        System.out.println("APP not found!");
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }, 3000);


        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    private void initUI() {
        initToolBar();//工具栏
        mLlGameBoostOver = (LinearLayout) findViewById(R.id.ll_game_boost_over);
        mIvShowGameIcon = (ImageView) findViewById(R.id.iv_boost_over_icon);//图标
        mTvShowGameName = (TextView) findViewById(R.id.tv_boost_over_name);//游戏名字
        mTvShowBoost = (TextView) findViewById(R.id.tv_boost_over);//boost
        mRlv = (RecyclerView) findViewById(R.id.rlv_gamelist);
        // Two columns; the adapter gets the shared list itself, so removals from it show after
        // notifyDataSetChanged.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        mRlv.setHasFixedSize(true);
        mRlv.setNestedScrollingEnabled(false);
        mRlv.setLayoutManager(gridLayoutManager);
        gameRlvAdapter = new GameRlvAdapter(this, PhotoClearApplication.gameApps);
        for (int i = 0; i < PhotoClearApplication.gameApps.size(); i++) {
            System.out.println("GameAppSize>>>>>>>>>>>>>>>>>>>>" + PhotoClearApplication.gameApps.get(i).getType());
        }
        mRlv.setAdapter(gameRlvAdapter);
        gameRlvAdapter.setInterface(new GameRlvAdapter.setClickGamePackage() {
            @Override
            public void setPackageName(String packagename) {
                packageName = packagename;

                // Without the overlay permission the tap only shows a permission dialog; the user
                // must tap again after granting it.
                if (checkWindowPermission()) {
                    if (isDeleteStatus) {
                        // Walks backwards and stops at the first game entry with this package, so
                        // at most one entry is removed; non-game entries are never touched.
                        for (int i = PhotoClearApplication.gameApps.size() - 1; i >= 0; i--) {
                            if (PhotoClearApplication.gameApps.get(i).getType() == 1) {//判断是游戏
                                if (PhotoClearApplication.gameApps.get(i).getPackageName().equals(packagename)) {
                                    PhotoClearApplication.gameApps.remove(i);
                                    PhotoClearApplication.getApplication().removeGame(packagename);//删除游戏
                                    break;
                                }
                            }
                        }
                        gameRlvAdapter.notifyDataSetChanged();//刷新列表
                    } else {
                        // If FSAccessibilityService is not enabled, the user gets the dialog built
                        // in onCreate instead; otherwise the package goes to GameBoostNewActivity
                        // as the "packagename" extra.
                        if (!AccessibilityUtils.isAccessibilitySettingsOn(GameListActivity.this, FSAccessibilityService.class)) {
                            //没有打开辅助功能
                            dialog.show();
                        } else {
                            //已经打开辅助功能
                            Intent intent = new Intent(GameListActivity.this, GameBoostNewActivity.class);
                            intent.putExtra("packagename", packagename);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        gameRlvAdapter.setLongClick(new GameRlvAdapter.setLongClickGameItem() {
            @Override
            public void setLongClick() {
                // Marks every entry, whatever its type, for removal; back and the toolbar clear
                // the marker only on type-1 entries.
                isDeleteStatus = true;//进入删除状态
                for (int i = 0; i < PhotoClearApplication.gameApps.size(); i++) {
                    PhotoClearApplication.gameApps.get(i).setShowRemove(true);
                }
                gameRlvAdapter.notifyDataSetChanged();//刷新列表
            }
        });
    }


    /**
     * Inflates the custom accessibility layout and loads its two images through Glide with the
     * application context. The OK text opens the system accessibility settings and then dismisses
     * the dialog through the field.
     */
    private AlertDialog getDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //得到自定义对话框
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_accesbility_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_access_dialog_icon);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.iv_access_dialog);
        Glide.with(PhotoClearApplication.getApplication()).load(R.drawable.ic_launcher).into(imageView);
        Glide.with(PhotoClearApplication.getApplication()).load(R.drawable.accessbility).into(imageView2);

        TextView textView = (TextView) view.findViewById(R.id.tv_show_ok_accessibility);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent accessibleIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivity(accessibleIntent);
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        // The custom view is set with zero spacing on all four sides.
        dialog.setView(view, 0, 0, 0, 0);
        return dialog;
    }

    /**
     * 监听返回按钮
     */
    @Override
    public void onBackPressed() {
        // In delete mode the first back press only leaves delete mode and clears the game markers;
        // the next one finishes normally.
        if (isDeleteStatus) {
            isDeleteStatus = false;
            for (int i = 0; i < PhotoClearApplication.gameApps.size(); i++) {
                if (PhotoClearApplication.gameApps.get(i).getType() == 1) {
                    PhotoClearApplication.gameApps.get(i).setShowRemove(false);
                }
            }
            gameRlvAdapter.notifyDataSetChanged();//刷新列表
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Checks in a fixed order: the isMIUI branch first, then the manufacturer string match, then
     * canDrawOverlays on API 23 and up. Each failing branch shows its own dialog and returns
     * false. On other devices below API 23 it returns true without any check; for example, a
     * non-MIUI device on API 22 always passes.
     */
    public boolean checkWindowPermission() {
        boolean bResult = false;
        if (MIUIUtils.isMIUI()) {
            if (!AndroidUtils.isFloatWindowOpAllowed(this)) {
                showWindowPermissionDialogXiaomi();
                return bResult;
            }
        } else if ("Meizu".equals(Build.MANUFACTURER)) {
            if (!AndroidUtils.isFloatWindowOpAllowed(this)) {
                showWindowPermissionDialogMeizhu();
                return bResult;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                showWindowPermissionDialog6();
                return bResult;
            }
        }
        bResult = true;
        return bResult;

    }

    /**
     * Dismisses any earlier permission dialog, then offers the system overlay-permission screen
     * for this package through a "package:" URI.
     */
    private void showWindowPermissionDialog6() {
        if (mWindowPermissionDilgo != null)
            mWindowPermissionDilgo.dismiss();
        mWindowPermissionDilgo = new AlertDialog.Builder(this)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_can_draw_overlay)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // A SecurityException or a missing settings screen is swallowed, so the
                        // tap cannot crash the activity; the dialog is dismissed either way.
                        try {
                            startActivity(intent);
                        } catch (SecurityException e) {
                        } catch (ActivityNotFoundException e) {
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shows the message with the app name inserted, and its OK button hands off to
     * AndroidUtils.openSetting.
     */
    private void showWindowPermissionDialogXiaomi() {
        if (mWindowPermissionDilgo != null)
            mWindowPermissionDilgo.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_title)
                .setMessage(String.format(getString(R.string.permission_message_xiaomi), getString(R.string.app_name)))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidUtils.openSetting(GameListActivity.this);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mWindowPermissionDilgo = builder.create();
        mWindowPermissionDilgo.show();
        // Button and message colours are set after show(), because an AlertDialog's buttons and
        // message view only exist once it has been shown.
        mWindowPermissionDilgo.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                getResources().getColor(R.color.gray_normal));
        mWindowPermissionDilgo.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                getResources().getColor(R.color.colorPrimaryDark));
        TextView tv = (TextView) mWindowPermissionDilgo.findViewById(android.R.id.message);
        tv.setTextColor(getResources().getColor(R.color.gray_deep));//设置内容文字的颜色、

    }

    /**
     * Same steps as the isMIUI dialog, with its own message string and the same settings hand-off
     * on OK.
     */
    private void showWindowPermissionDialogMeizhu() {
        if (mWindowPermissionDilgo != null)
            mWindowPermissionDilgo.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_title)
                .setMessage(String.format(getString(R.string.permission_message_meizhu), getString(R.string.app_name)))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidUtils.openSetting(GameListActivity.this);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mWindowPermissionDilgo = builder.create();
        mWindowPermissionDilgo.show();
        mWindowPermissionDilgo.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                getResources().getColor(R.color.gray_normal));
        mWindowPermissionDilgo.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                getResources().getColor(R.color.colorPrimaryDark));
        // As in the other dialog, the message TextView is looked up only after show(), since it
        // exists only then.
        TextView tv = (TextView) mWindowPermissionDilgo.findViewById(android.R.id.message);
        tv.setTextColor(getResources().getColor(R.color.gray_deep));//设置内容文字的颜色、

    }
}
