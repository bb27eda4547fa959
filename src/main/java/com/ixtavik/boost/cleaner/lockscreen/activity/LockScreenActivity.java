package com.ixtavik.boost.cleaner.lockscreen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.lockscreen.lock_screen_entity.ScreenThemeEntity;
import com.ixtavik.boost.cleaner.lockscreen.utils.TimeUtils;
import com.ixtavik.boost.cleaner.lockscreen.view.SildingTopBottomLayout;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * The lock screen LightDetectService opens on screen on/off while the switch of ScreenSetActivity
 * is on: the clock and date over the chosen theme, slid away sideways to unlock.
 */
public class LockScreenActivity extends AppCompatActivity {
    private TextView mTime;
    private TextView mDate;

    private BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTime();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows over the keyguard and dismisses a non-secure one, so the screen appears at
        // screen-on without unlocking first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lock_screen);
        mTime = (TextView) findViewById(R.id.tv_lock_time);
        mDate = (TextView) findViewById(R.id.tv_lock_date);
        SildingTopBottomLayout sliding = (SildingTopBottomLayout) findViewById(R.id.sl_lock);
        // Finishing the slide in either direction closes the lock screen.
        sliding.setOnSildingFinishListener(new SildingTopBottomLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                finish();
            }
        });
        sliding.setOnSildingRightFinishListener(new SildingTopBottomLayout.OnSildingRigthFinishListener() {
            @Override
            public void onSildingRightFinish() {
                finish();
            }
        });
        showTheme((ImageView) findViewById(R.id.iv_lock_bg));
        // ACTION_TIME_TICK arrives once a minute and only to receivers registered in code. It is
        // unregistered in onDestroy.
        registerReceiver(mTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed right away, because the first tick may be up to a minute off.
        showTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mTimeReceiver);
    }

    private void showTime() {
        long now = System.currentTimeMillis();
        mTime.setText(TimeUtils.getHHmm(now));
        mDate.setText(TimeUtils.getWeekMMdd(this, now, false));
    }

    /**
     * The theme chosen in ScreenSetActivity, looked up in the saved theme list; the built-in
     * lock_default when none is chosen or it is not in the list.
     */
    private void showTheme(ImageView background) {
        String themeId = PhotoClearApplication.getApplication().getSelectThemeId();
        String imgUrl = null;
        // The saved theme list. If the file is missing, the default background is used.
        File file = new File(getFilesDir().getAbsolutePath() + "/local_theme.json");
        if (!TextUtils.isEmpty(themeId) && file.exists()) {
            try {
                // The parsed list can be null, and the loop condition checks for that.
                ArrayList<ScreenThemeEntity> list = new Gson().fromJson(new JsonReader(new FileReader(file)),
                        new TypeToken<ArrayList<ScreenThemeEntity>>() {
                        }.getType());
                // There is no break, so with duplicate ids the last match wins.
                for (int i = 0; list != null && i < list.size(); i++) {
                    if (themeId.equals(list.get(i).getThemeId())) {
                        imgUrl = list.get(i).getImgUrl();
                    }
                }
            } catch (Exception e) {
                // A read or parse failure leaves imgUrl null, so the default background is shown.
                e.printStackTrace();
            }
        }
        if (imgUrl == null) {
            Glide.with(this).load(R.drawable.lock_default).into(background);
        } else {
            // DiskCacheStrategy.ALL keeps the downloaded image on disk for later lock screens.
            Glide.with(this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(background);
        }
    }
}
