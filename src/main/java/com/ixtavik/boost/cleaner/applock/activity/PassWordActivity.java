/*
 * First-time pattern password setup: onCreate places a PatternFragment in the container and
 * configures a flat toolbar, and the activity acts as the StartUp callback for the wizard steps.
 * When a step reports completion as a PasswordStep, its password is saved through PreferUtils with
 * keypad type 1, a success toast is shown and the activity finishes.
 */
package com.ixtavik.boost.cleaner.applock.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.activity.base.UnlockActivity;
import com.ixtavik.boost.cleaner.applock.fragment.setpassword.PatternFragment;
import com.ixtavik.boost.cleaner.applock.utils.AndroidUtils;
import com.ixtavik.boost.cleaner.applock.utils.PreferUtils;
import com.ixtavik.boost.cleaner.applock.view.callback.PasswordStep;
import com.ixtavik.boost.cleaner.applock.view.callback.StartUp;
import com.ixtavik.boost.cleaner.applock.view.callback.WizardStep;

/**
 * 应用加密 第一次设置界面
 */
public class PassWordActivity extends UnlockActivity implements StartUp {
    public static final String FROM_STARTUP_ACTIVITY = "from_start_up_activity";

    public static final String CATEGORY = "第一次设置密码界面";
    public static final String ACTION = "点击";

    private FragmentManager mFragmentManager;
    private PatternFragment mPatternFragment;
    private PasswordStep mStep;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        Firebase.getInstance(getApplicationContext()).logEvent("设置APPLOCK密码界面", "打开");
        initData();
        initToolbar();

        AndroidUtils.setIsEmuiSystem(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // View elevation exists only from Lollipop on, hence the version check; the action bar
            // call above covers the support bar itself.
            toolbar.setElevation(0);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        mFragmentManager = getSupportFragmentManager();
        // Reuses an existing fragment instance if one was already created; commitAllowingStateLoss
        // lets the replace proceed even if the activity state has already been saved.
        if (mPatternFragment == null) {
            mPatternFragment = new PatternFragment();
        }
        mFragmentManager.beginTransaction()
                .replace(R.id.container, mPatternFragment)
                .commitAllowingStateLoss();
    }

    @Override public void onWizardFinish(final Fragment fragment) {
    }

    @Override public void onStepFinish(final WizardStep step) {
        // Steps of any other type are ignored and the activity stays open.
        if (step instanceof PasswordStep) {
            mStep = (PasswordStep) step;
            // saveSetting reads mStep, so it must be assigned before this call.
            saveSetting();

            Toast.makeText(this, R.string.set_success, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Saves the pattern password provided by the finished {@link PasswordStep}.
     */
    private void saveSetting() {
        // Sets the default keypad type to 1 and then stores the pattern string, using the
        // inherited mActivity reference.
        String passwrod = mStep.getPasswrod();
        PreferUtils.setDefaultKeypadType(mActivity, 1);
        PreferUtils.setPatternPassword(mActivity, passwrod);
    }
}
