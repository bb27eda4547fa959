package com.ixtavik.boost.cleaner.clean.entity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.CacheCleanUtils;
import com.ixtavik.boost.cleaner.clean.FileUtils;

/**
 * One category row of the junk screen: a header with the size found, a checkbox for the whole
 * category and a detail list that opens under it. The size is shown on the main thread while the
 * scan runs; when the category is checked its size is what getCleanJunkSize reports and what
 * cleanJunk removes.
 */
public abstract class BaseCleanJunScanItem {
    public View mRootView;
    public ImageView ivCleanJunkDetailIcon;
    public Expander exlyt;
    protected Context mContext;
    protected CacheCleanUtils mCacheCleanUtils;
    private TextView mTvSize;
    private ProgressBar mPbScanning;
    private CheckBox mCbSelect;
    private LinearLayout mLlDetail;
    private long mJunkSize;
    /**
     * Every category starts checked, so cleanJunk removes it unless the user unchecks it.
     */
    private boolean mChecked = true;

    public BaseCleanJunScanItem(Context context, CacheCleanUtils cacheCleanUtils, int titleRes) {
        mContext = context;
        mCacheCleanUtils = cacheCleanUtils;
        // No parent is passed, so the caller must add mRootView to a container itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.item_clean_junk, null);
        ((TextView) mRootView.findViewById(R.id.tv_junk_item_title)).setText(titleRes);
        mTvSize = (TextView) mRootView.findViewById(R.id.tv_junk_item_size);
        mPbScanning = (ProgressBar) mRootView.findViewById(R.id.pb_junk_item);
        mCbSelect = (CheckBox) mRootView.findViewById(R.id.cb_junk_item);
        mLlDetail = (LinearLayout) mRootView.findViewById(R.id.ll_junk_item_detail);
        ivCleanJunkDetailIcon = (ImageView) mRootView.findViewById(R.id.iv_junk_item_detail);
        exlyt = new Expander(mLlDetail);
        mCbSelect.setChecked(mChecked);
        mCbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the flag changes. The shown size stays, but getCleanJunkSize reports 0
                // while the box is unchecked.
                mChecked = isChecked;
            }
        });
        mRootView.findViewById(R.id.rl_junk_item_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow icon shows what the next tap will do: close while open, open while
                // closed.
                if (exlyt.isOpened()) {
                    exlyt.hide();
                    ivCleanJunkDetailIcon.setImageResource(R.drawable.junk_details_open);
                } else {
                    exlyt.show();
                    ivCleanJunkDetailIcon.setImageResource(R.drawable.junk_details_close);
                }
            }
        });
    }

    /**
     * Bytes of this category that CacheCleanUtils has found so far.
     */
    protected abstract long getScannedSize();

    /**
     * Adds one detail line per thing found, once the scan has ended.
     */
    protected abstract void showDetails();

    /**
     * Removes everything this category found. Runs on a worker thread.
     */
    protected abstract void clean();

    /**
     * Called on the main thread while the scan runs.
     */
    public void update() {
        showSize();
    }

    public void scanFinish() {
        showSize();
        mPbScanning.setVisibility(View.GONE);
        // The checkbox is made visible here, once the size shown is final.
        mCbSelect.setVisibility(View.VISIBLE);
        // Detail rows are appended without clearing, so calling scanFinish twice lists everything
        // twice.
        showDetails();
    }

    public long getCleanJunkSize() {
        // Returns the figure from the last showSize, not a fresh scan. It is 0 until update or
        // scanFinish has run.
        return mChecked ? mJunkSize : 0;
    }

    public void cleanJunk() {
        // An unchecked category is skipped entirely; its files stay.
        if (mChecked) {
            clean();
        }
    }

    private void showSize() {
        // Cached so that getCleanJunkSize reports exactly the figure the user saw.
        mJunkSize = getScannedSize();
        mTvSize.setText(FileUtils.formatFileSize(mJunkSize));
    }

    /**
     * size may be null when it is not known without walking a folder again.
     */
    protected void addDetail(Drawable icon, String name, String size) {
        // mLlDetail is passed as parent only so its layout params apply; the row is attached by
        // the addView below.
        View detail = LayoutInflater.from(mContext).inflate(R.layout.item_clean_junk_detail, mLlDetail, false);
        ImageView ivIcon = (ImageView) detail.findViewById(R.id.iv_junk_detail_icon);
        // With no icon the image view is hidden rather than left as an empty slot.
        if (icon != null) {
            ivIcon.setImageDrawable(icon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        ((TextView) detail.findViewById(R.id.tv_junk_detail_name)).setText(name);
        ((TextView) detail.findViewById(R.id.tv_junk_detail_size)).setText(size);
        mLlDetail.addView(detail);
    }

    /**
     * Opens and closes the detail list under the header.
     */
    public static class Expander {
        private View mContent;

        public Expander(View content) {
            mContent = content;
        }

        public boolean isOpened() {
            // Only VISIBLE counts as open; INVISIBLE and GONE both read as closed.
            return mContent.getVisibility() == View.VISIBLE;
        }

        public void show() {
            mContent.setVisibility(View.VISIBLE);
        }

        public void hide() {
            mContent.setVisibility(View.GONE);
        }
    }
}
