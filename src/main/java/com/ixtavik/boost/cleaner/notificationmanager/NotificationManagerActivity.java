/*
 * Shows the notifications the app has stored and lets the user clear them all at once. Each time
 * onStart runs it checks for notification-listener access. With access it builds the adapter and
 * runs LoadNotificationTask, which reads every stored entity in the background and copies them
 * into mEntities on the main thread. Without access, tapping the button opens the system listener
 * settings instead. The button's current text decides what a click does. Clearing empties the
 * shared collections in PhotoClearApplication, deletes the stored rows on a background executor,
 * animates the rows away, then opens FinishActivity with the cleared count.
 */
package com.ixtavik.boost.cleaner.notificationmanager;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.controller.FinishActivity;
import com.ixtavik.boost.cleaner.notificationmanager.notifyentity.NotificationEntity;
import com.ixtavik.boost.cleaner.notificationmanager.recyclerview_adapter.NotificationLockerAdapter;
import com.ixtavik.boost.cleaner.notificationmanager.recyclerview_adapter.SlideInBottomAnimationAdapter;
import com.ixtavik.boost.cleaner.notificationmanager.utils.FlipInTopXAnimator;
import com.ixtavik.boost.cleaner.notificationmanager.utils.NotificationDBUtils;
import com.ixtavik.boost.cleaner.notificationmanager.utils.RemoveNotityIdUtils;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bumptech.glide.Glide;
import com.litesuits.common.assist.Check;
import com.litesuits.common.service.NotificationService;

import java.util.ArrayList;
import java.util.List;

public class NotificationManagerActivity extends AppCompatActivity {

    private Button mBtnStartOrClean;
    private ImageView mIvSettings;
    private ImageView mIvNotiShow;
    private ImageView mIvNoPremission;
    /**
     * The adapter holds the same mEntities list object, which is refilled in place and never
     * replaced, so notifyDataSetChanged sees the new contents.
     */
    NotificationLockerAdapter mAdapter;
    List<NotificationEntity> mEntities = new ArrayList<>();
    private RecyclerView mRlvShowNoti;
    private Toolbar mToolbar;
    private LinearLayout mLliconrlv;
    private ImageView mIvNoNotiShow;
    private LoadNotificationTask mTask;
    RecyclerViewHeader mRecycleHeader;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Only views are set up here. Data loads in onStart, so returning from the listener
        // settings screen refreshes the screen.
        initViews();
    }

    private void initViews() {
        mIvNoNotiShow = (ImageView) findViewById(R.id.iv_no_noti);
        mIvNotiShow = (ImageView) findViewById(R.id.iv_notishow);
        mIvSettings = (ImageView) findViewById(R.id.iv_settings);
        mLliconrlv = (LinearLayout) findViewById(R.id.ll_icon_rec);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mBtnStartOrClean = (Button) findViewById(R.id.btn_no_or_ok);
        mBtnStartOrClean.setOnClickListener(viewListener);
        mIvSettings.setOnClickListener(viewListener);
        mIvNoPremission = (ImageView) findViewById(R.id.iv_nopremission);
        Glide.with(this).load(R.drawable.no_remind).into(mIvNoPremission);

        mRlvShowNoti = (RecyclerView) findViewById(R.id.rlv_show_noti);

        mRlvShowNoti.setLayoutManager(new LinearLayoutManager(this));
        mRecycleHeader = (RecyclerViewHeader) findViewById(R.id.rlv_header);
        mRecycleHeader.attachTo(mRlvShowNoti);

        FlipInTopXAnimator itemAnimator = new FlipInTopXAnimator(new OvershootInterpolator());
        // Rows added to the list flip in over 500 ms with an overshoot.
        itemAnimator.setAddDuration(500);
        mRlvShowNoti.setItemAnimator(itemAnimator);
        // Tells the RecyclerView that changes to its items do not change its own size, so it need
        // not re-measure itself on each update.
        mRlvShowNoti.setHasFixedSize(true);

        mToolbar.setTitle(R.string.notification_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (Build.VERSION.SDK_INT >= 21) {
            mToolbar.setElevation(0);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onStart() {
        super.onStart();
        // Access is checked on every start, so granting it in system settings and coming back
        // switches the screen into the loaded state.
        if (NotificationService.isNotificationListenEnable(this)) {
            mIvSettings.setVisibility(View.VISIBLE);
            mIvNoPremission.setVisibility(View.GONE);
            // The click handler compares against this text, so it doubles as the screen's mode.
            mBtnStartOrClean.setText(R.string.ok_premission);
            mBtnStartOrClean.setEnabled(true);
            initData();
        } else {
            Toast.makeText(this, R.string.toast_msg, Toast.LENGTH_SHORT).show();
            mIvNoNotiShow.setVisibility(View.GONE);
            mIvNoPremission.setVisibility(View.VISIBLE);
            mLliconrlv.setVisibility(View.GONE);
            mBtnStartOrClean.setText(R.string.no_premission);
            mIvSettings.setVisibility(View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initData() {
        // A fresh adapter is created on each start, but it wraps the same mEntities list.
        mAdapter = new NotificationLockerAdapter(this, mEntities);
        mAdapter.setListener(new NotificationLockerAdapter.MyListener() {
            @Override
            public void setList(List<NotificationEntity> entities) {
                // When the adapter reports an empty list, the list and clean button are hidden,
                // the empty-state image is shown, and the app's own notification is cancelled.
                if (entities.size() == 0) {
                    mLliconrlv.setVisibility(View.GONE);
                    mIvNoNotiShow.setVisibility(View.VISIBLE);
                    mBtnStartOrClean.setVisibility(View.GONE);
                    RemoveNotityIdUtils.cancelNotification(NotificationManagerActivity.this);
                }
            }
        });
        SlideInBottomAnimationAdapter slideInBottomAnimationAdapter = new SlideInBottomAnimationAdapter(mAdapter);
        mRlvShowNoti.setAdapter(slideInBottomAnimationAdapter);

        // Cancels a load still running from an earlier start; AsyncTask skips onPostExecute for a
        // cancelled task, so only the newest result fills the list.
        if (mTask != null) {
            mTask.cancel(true);
        }
        mTask = new LoadNotificationTask();
        // Uses the thread-pool executor so the load runs in parallel instead of queuing behind
        // other AsyncTasks on the default serial executor.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    View.OnClickListener viewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_settings:
                    Intent intent = new Intent(NotificationManagerActivity.this, NotificationSettingsActivity.class);
                    startActivity(intent);
                    NotificationManagerActivity.this.finish();
                    break;
                case R.id.btn_no_or_ok:
                    // If the text matches neither string resource, a tap does nothing.
                    if (mBtnStartOrClean.getText().toString().equals(getResources().getString(R.string.no_premission))) {
                        Intent intent2 = new Intent(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                        try {
                            // NEW_TASK starts the settings screen in its own task. A
                            // SecurityException there is ignored and the screen stays as it is.
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                        } catch (SecurityException e) {
                            // Settings screen not accessible, nothing to do
                        }
                    } else if (mBtnStartOrClean.getText().toString().equals(getResources().getString(R.string.ok_premission))) {
                        // Disables the list so it cannot be used while the exit animation runs.
                        mRlvShowNoti.setEnabled(false);
                        mRlvShowNoti.setLayoutAnimation(getListOutToLeftAnim());
                        mRlvShowNoti.setLayoutAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The size is read before mEntities is cleared, so FinishActivity
                                // gets the real count; for example, 6 stored entries send "6".
                                Intent intent = new Intent(NotificationManagerActivity.this, FinishActivity.class);
                                intent.putExtra("size", String.valueOf(mEntities.size()));
                                intent.putExtra("flag", "noti");
                                startActivity(intent);
                                mEntities.clear();
                                PhotoClearApplication.mEntitiesMap.clear();
                                PhotoClearApplication.mEntitiesList.clear();
                                mAdapter.notifyDataSetChanged();
                                finish();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // These steps run at once rather than waiting for the animation. The
                        // database delete runs on the app's shared executor, off the main thread.
                        PhotoClearApplication.mNotificationLockMap.clear();
                        PhotoClearApplication.getExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                NotificationDBUtils.deleteNotificationEntityAll(getApplicationContext());
                            }
                        });
                        RemoveNotityIdUtils.cancelNotification(NotificationManagerActivity.this);
                    }
                    break;
            }

        }
    };
    int count = 0;

    /**
     * Builds the exit animation for the list rows. Each row fades from 1 to 0 over 700 ms while
     * sliding left by seven times its own width. The slide takes 700 ms, or 1000 ms when there are
     * 5 or more entries. Rows start 0.17 of the animation length apart, beginning from the last
     * row because the order is reversed. With 5 rows, the last row to start begins 4 × 0.17 = 0.68
     * of that length after the first.
     */
    private LayoutAnimationController getListOutToLeftAnim() {
        System.out.println("NotificationManagerActivity.getListOutToLeftAnim");
        // Passing true makes the fade and the slide share one interpolator.
        AnimationSet set = new AnimationSet(true);

        // 渐隐渐消
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(700);
        set.addAnimation(alphaAnimation);

        long duration = 700;
        if (!Check.isEmpty(mEntities) && mEntities.size() >= 5) {
            duration = 1000;
        }
        // 从本身到左边移动
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, -7F,
                Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F);
        translateAnimation.setDuration(duration);
        set.addAnimation(translateAnimation);

        // FillAfter holds each row faded and off-screen after it ends, so rows do not reappear
        // before the activity finishes.
        set.setFillAfter(true);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });

        LayoutAnimationController controller = new LayoutAnimationController(set, 0.17f);
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);

        return controller;
    }

    /**
     * Loads every stored notification entity off the main thread and applies the result to the
     * views on the main thread.
     */
    public class LoadNotificationTask extends AsyncTask<Void, Void, List<NotificationEntity>> {
        @Override
        protected List<NotificationEntity> doInBackground(Void... voids) {
            //一次性读出数据
            return NotificationDBUtils.findAllNotification(NotificationManagerActivity.this);
        }

        @Override
        protected void onPostExecute(List<NotificationEntity> entities) {
            super.onPostExecute(entities);
            // For an empty result the clean button is made INVISIBLE rather than GONE, so it still
            // keeps its space in the layout.
            if (Check.isEmpty(entities)) {
                mLliconrlv.setVisibility(View.GONE);
                mIvNoPremission.setVisibility(View.GONE);
                mIvNoNotiShow.setVisibility(View.VISIBLE);
                mBtnStartOrClean.setVisibility(View.INVISIBLE);
            } else {
                mBtnStartOrClean.setVisibility(View.VISIBLE);
                mIvNoNotiShow.setVisibility(View.GONE);
                mIvNoPremission.setVisibility(View.GONE);
                mLliconrlv.setVisibility(View.VISIBLE);
                //添加数据
                mEntities.clear();
                mEntities.addAll(entities);
                for (int i = 0; i < mEntities.size(); ++i) {
                    System.out.println(mEntities.size() + "mnyzhao" + mEntities.get(i).getPackageName() + mEntities.get(i).getText());
                }

                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onPostExecute from touching the views of a destroyed activity.
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

}
