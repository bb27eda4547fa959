/*
 * Shows a single captured intruder record, with the photo, the locked app's icon and name, and the
 * capture time. The record arrives in the "entity" intent extra and is then read again from
 * IntruderDBUtils by package name, marked read and saved back. Clicking the photo opens
 * ShowIntruderImageActivity; the delete button removes the record. Every way out goes through
 * onBackPressed. That method turns the lock service preference off and turns it back on one second
 * later, after recording this app's package as the service's last package.
 */
package com.ixtavik.boost.cleaner.applock.activity.photo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.activity.base.UnlockActivity;
import com.ixtavik.boost.cleaner.applock.activity.intruder.ShowIntruderImageActivity;
import com.ixtavik.boost.cleaner.applock.db.IntruderDBUtils;
import com.ixtavik.boost.cleaner.applock.entity.IntruderEntity;
import com.ixtavik.boost.cleaner.applock.service.LockScreenService;
import com.ixtavik.boost.cleaner.applock.utils.AndroidUtils;
import com.ixtavik.boost.cleaner.applock.utils.PreferUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class FindIntrudersActivity extends UnlockActivity implements View.OnClickListener {

    private static final String CATEGORY = "发现入侵者界面";
    private static final String ACTION = "点击";
    /**
     * Request code for the image viewer; onActivityResult checks for it and closes this screen
     * when the viewer returns RESULT_OK.
     */
    private static final int SHOW_IMAGE_REQUEST = 100;

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_lock_app)
    TextView mTvLockApp;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.iv_intruder)
    ImageView mIvIntruder;
    @Bind(R.id.iv_lock_app)
    ImageView mIvLockApp;
    @Bind(R.id.ll_intruder)
    LinearLayout mLlIntruder;
    @Bind(R.id.iv_delete)
    ImageView mIvDelete;
    /**
     * First holds the copy passed in the intent, and after initData the copy loaded from the
     * database. The click handlers work on that loaded copy.
     */
    private IntruderEntity mEntity = null;
    /**
     * Package name of the intruded app, set in initData and stored into LockScreenService by
     * cancelLock5ms.
     */
    private String mPackageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEntity = getIntent().getParcelableExtra("entity");
        // The layout is only inflated and bound when the record exists and its photo file is still
        // on disk. Otherwise the activity leaves at once through onBackPressed, and the bound
        // fields and mPackageName stay unset.
        if (mEntity != null && new File(mEntity.getFilePath()).exists()) {
            setContentView(R.layout.activity_find_intruders);
            ButterKnife.bind(this);
            initData();
            initListener();
        } else {
            onBackPressed();
        }

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlIntruder.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
    }

    private void initData() {
        mTvTitle.setText(R.string.app_name);

        // Replaces the intent copy with the stored record for the same package, so the read flag
        // is set on the database version. If no row matches, the activity finishes before any view
        // is filled.
        mEntity = IntruderDBUtils.findIntruderByPackageName(this, mEntity.getIntruderPackageName());
        if (mEntity == null) {
            finish();
            return;
        }
        mEntity.setReadFlag("read");
        IntruderDBUtils.updateIntruder(this,mEntity);
        Drawable drawable = AndroidUtils.getIconFromPackageName(this, mEntity.getIntruderPackageName());
        if (drawable != null) {
            mIvLockApp.setImageDrawable(drawable);
        }
        mPackageName = mEntity.getIntruderPackageName();
        // The intruder_app_message resource is a format string that takes the record's title;
        // Html.fromHtml lets that resource carry markup into the TextView.
        mTvLockApp.setText(Html.fromHtml(String.format(getResources().getString(R.string.intruder_app_message), mEntity.getTitle())));
        mTvTime.setText(AndroidUtils.getTimeyyyyMMddHHmmss(mEntity.getDateTaken()));
        // Glide loads the photo from the file path that onCreate confirmed exists.
        Glide.with(this).load(new File(mEntity.getFilePath())).into(mIvIntruder);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_intruder:
                // The viewer expects a list plus a start position, so the single record is wrapped
                // in a one-item list and shown from index 0.
                ArrayList<IntruderEntity> entities = new ArrayList<>();
                entities.add(mEntity);
                // setType runs after add but changes the same object, so the list that is sent
                // carries type 1.
                mEntity.setType(1);
                Intent intent = new Intent(this, ShowIntruderImageActivity.class);
                intent.putExtra("from_unlock_activity", true);
                intent.putParcelableArrayListExtra("entity", entities);
                intent.putExtra("position", 0);
                startActivityForResult(intent, SHOW_IMAGE_REQUEST);
                break;
            case R.id.iv_delete:
                // Removes the record from the database and then leaves, so this screen never shows
                // a deleted record.
                IntruderDBUtils.deleteIntruderByEntity(FindIntrudersActivity.this, mEntity);
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHOW_IMAGE_REQUEST) {
            if (resultCode == RESULT_OK) {
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before the normal back handling, so every exit suspends the lock service first.
        // That includes the early exit from onCreate, the back icon, delete and a RESULT_OK from
        // the viewer.
        cancelLock5ms();
        super.onBackPressed();
    }
    private void cancelLock5ms(){
        // Turns the lock service preference off and clears the application's mIsNeedOpenLockScreen
        // flag straight away. The Runnable then restores the preference 1000 ms later.
        PreferUtils.setServiceEnable(this, false);
        ((PhotoClearApplication) getApplication()).mIsNeedOpenLockScreen = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread after the delay. It uses the application context because
                // the activity may already be finishing. If onCreate left early, mPackageName is
                // still null and null is what gets stored.
                LockScreenService.mLastPackageName = mPackageName;
                PreferUtils.setServiceEnable(FindIntrudersActivity.this.getApplicationContext(), true);
            }
        }, 1000);
    }
}
