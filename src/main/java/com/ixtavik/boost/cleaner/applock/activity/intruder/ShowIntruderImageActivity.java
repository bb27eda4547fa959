/*
 * A full-screen pager over the intruder photos in the launching intent. The back button or a tap
 * on a photo closes it. The delete button removes the current photo from the pager list, the
 * database and the disk. After a delete, the pager is reattached to the adapter and moved to the
 * nearest remaining page, unless the list is now empty or the caller was the unlock screen.
 */
package com.ixtavik.boost.cleaner.applock.activity.intruder;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.activity.adapter.ShowIntruderImagePagerAdapter;
import com.ixtavik.boost.cleaner.applock.activity.base.UnlockActivity;
import com.ixtavik.boost.cleaner.applock.db.IntruderDBUtils;
import com.ixtavik.boost.cleaner.applock.entity.IntruderEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the intruder photos passed as "entity", starting at "position". Deleting a photo
 * returns RESULT_OK; opened from the unlock screen ("from_unlock_activity") it then closes.
 */
public class ShowIntruderImageActivity extends UnlockActivity implements ShowIntruderImagePagerAdapter.ItemClick, View.OnClickListener {
    private ArrayList<IntruderEntity> mEntities;
    private ViewPager mViewPager;
    private ShowIntruderImagePagerAdapter mAdapter;
    private boolean mFromUnlockActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEntities = getIntent().getParcelableArrayListExtra("entity");
        // With no photos there is nothing to page through, so the activity ends before any layout
        // is set.
        if (mEntities == null || mEntities.isEmpty()) {
            finish();
            return;
        }
        mFromUnlockActivity = getIntent().getBooleanExtra("from_unlock_activity", false);
        setContentView(R.layout.activity_show_intruder_image);
        mViewPager = (ViewPager) findViewById(R.id.vp_intruder);
        mAdapter = new ShowIntruderImagePagerAdapter(this, mEntities);
        mAdapter.setItemClick(this);
        mViewPager.setAdapter(mAdapter);
        // ViewPager clamps an out-of-range position to the pages it has.
        mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
    }

    /** A tap on the photo closes the viewer. */
    @Override
    public void onItemClick(View view, int pos) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            int position = mViewPager.getCurrentItem();
            IntruderEntity entity = mEntities.remove(position);
            mAdapter.notifyDataSetChanged();
            IntruderDBUtils.deleteIntruderByEntity(this, entity);
            new File(entity.getFilePath()).delete();
            // RESULT_OK tells a caller that is waiting for a result that at least one photo was
            // deleted.
            setResult(RESULT_OK);
            if (mFromUnlockActivity || mEntities.isEmpty()) {
                finish();
            } else {
                // Setting the adapter again makes the pager drop the pages it built, so the
                // removed photo is not left on screen.
                mViewPager.setAdapter(mAdapter);
                // The pager stays on the same index, which now holds the next photo; deleting the
                // last photo moves back one. For example, with 3 photos, a delete at index 2
                // leaves 2 photos and shows index 1.
                mViewPager.setCurrentItem(Math.min(position, mEntities.size() - 1));
            }
        } else {
            // Any other click, which is the back button, closes the viewer.
            finish();
        }
    }
}
