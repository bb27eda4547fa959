/*
 * Settings screen for the app lock: it lets the user open password change or intruder photos,
 * choose one of three relock timings, and toggle a relock-hint option. onCreate binds the views,
 * logs an open event, wires one shared click listener, then calls initData to mirror stored
 * preferences into the radio buttons and checkbox. Each timing click writes the new value through
 * PreferUtils and reruns initData, so the radio state is redrawn from storage rather than set
 * locally.
 */
package com.ixtavik.boost.cleaner.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.activity.base.LockActivity;
import com.ixtavik.boost.cleaner.applock.activity.intruder.IntruderSelfieActivity;
import com.ixtavik.boost.cleaner.applock.utils.PreferUtils;

/**
 * 应用锁---APP   设置界面
 */
public class AppLockSettingActivity extends LockActivity {
    private static final String CATEGORY = "重新锁定超时界面";
    private static final String ACTION = "点击";
    /**
     * Fields are package-visible because the generated AppLockSettingActivity$$ViewBinder assigns
     * them directly; they are null until ButterKnife.bind runs.
     */
    @Bind(R.id.toolbar_applock) Toolbar toolbar;
    @Bind(R.id.rl_change_password)
    RelativeLayout mRlChangePassword;
    @Bind(R.id.rl_intruder)
    RelativeLayout mRlIntruder;
    @Bind(R.id.rl_after_screen_is_locked)
    RelativeLayout mRlAfterScreenIsLocked;
    @Bind(R.id.rl_after_three_minutes)
    RelativeLayout mRlAfterThreeMinutes;
    @Bind(R.id.rb_after_screen_is_locked)
    AppCompatRadioButton mRbAfterScreenIsLocked;
    @Bind(R.id.rb_after_three_minutes)
    AppCompatRadioButton mRbAfterThreeMinutes;
    @Bind(R.id.rl_every_time)
    RelativeLayout mRlEveryTime;
    @Bind(R.id.rb_every_time)
    AppCompatRadioButton mRbEveryTime;
    @Bind(R.id.cb_display_app_relocking_hints)
    AppCompatCheckBox mCbDisplayAppRelockingHints;
    @Bind(R.id.rl_display_app_relocking_hints)
    RelativeLayout mRlDisplayAppRelockingHints;
    /**
     * One listener serves all six clickable rows and dispatches on the clicked view's id; ids not
     * listed fall through to the empty default.
     */
    private View.OnClickListener viewListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_change_password: //修改密码
                    Intent intent = new Intent(AppLockSettingActivity.this, PassWordActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_intruder: //入侵者自拍照片
                    Intent intent1 = new Intent(AppLockSettingActivity.this, IntruderSelfieActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.rl_after_screen_is_locked: //锁屏后
                    // Stores the integer resource value for this option, then rereads preferences
                    // so the radio buttons and hint row match what was saved.
                    PreferUtils.setReLockTime(AppLockSettingActivity.this, getResources().getInteger(R.integer.after_screen_lock));
                    initData();
                    break;
                case R.id.rl_after_three_minutes: //3分钟后
                    PreferUtils.setReLockTime(AppLockSettingActivity.this, getResources().getInteger(R.integer.after_three_minutes));
                    initData();
                    break;
                case R.id.rl_every_time: //每次退出应用后
                    PreferUtils.setReLockTime(AppLockSettingActivity.this, getResources().getInteger(R.integer.every_time));
                    initData();
                    break;
                case R.id.rl_display_app_relocking_hints:
                    // Flips the checkbox first and then persists its new state, so the stored flag
                    // equals what is shown.
                    mCbDisplayAppRelockingHints.setChecked(!mCbDisplayAppRelockingHints.isChecked());
                    PreferUtils.setDisplayHintEnable(AppLockSettingActivity.this, mCbDisplayAppRelockingHints.isChecked());
                    break;

                default:
            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock);

        // Must run before initUI and initData, which dereference the bound fields.
        ButterKnife.bind(this);
        Firebase.getInstance(getApplicationContext()).logEvent("APPLOCK设置界面", "打开");
        initUI();
        initData();
    }

    private void initUI() {
        setSupportActionBar(toolbar);
        // setSupportActionBar on the previous line is what makes getSupportActionBar non-null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mRlChangePassword.setOnClickListener(viewListener);
        mRlIntruder.setOnClickListener(viewListener);
        mRlAfterScreenIsLocked.setOnClickListener(viewListener);
        mRlAfterThreeMinutes.setOnClickListener(viewListener);
        mRlEveryTime.setOnClickListener(viewListener);
        mRlDisplayAppRelockingHints.setOnClickListener(viewListener);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    private void initData() {
        boolean displayHintEnable = PreferUtils.getDisplayHintEnable(this);
        mCbDisplayAppRelockingHints.setChecked(displayHintEnable);
        // The stored value is compared against the two integer resources; any value matching
        // neither falls to the every-time branch. For example, a stored value equal to
        // after_three_minutes checks only the three-minutes radio and leaves the hint row visible.
        int relockTime = PreferUtils.getReLockTime(this);
        // Each branch sets all three radio buttons explicitly, so exactly one ends up checked
        // regardless of the previous state.
        if (relockTime == getResources().getInteger(R.integer.after_screen_lock)) {
            mRlDisplayAppRelockingHints.setVisibility(View.VISIBLE);
            //锁屏后
            mRbAfterScreenIsLocked.setChecked(true);
            mRbAfterThreeMinutes.setChecked(false);
            mRbEveryTime.setChecked(false);
        } else if (relockTime == getResources().getInteger(R.integer.after_three_minutes)) {//3分钟后
            mRlDisplayAppRelockingHints.setVisibility(View.VISIBLE);
            mRbAfterScreenIsLocked.setChecked(false);
            mRbAfterThreeMinutes.setChecked(true);
            mRbEveryTime.setChecked(false);
        } else { //每次退出应用后
            // INVISIBLE hides the hint row but keeps its layout space, so the rows below do not
            // shift when switching to every-time.
            mRlDisplayAppRelockingHints.setVisibility(View.INVISIBLE);
            mRbAfterScreenIsLocked.setChecked(false);
            mRbAfterThreeMinutes.setChecked(false);
            mRbEveryTime.setChecked(true);
        }
    }
}
