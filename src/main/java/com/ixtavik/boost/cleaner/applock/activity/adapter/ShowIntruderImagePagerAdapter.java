/*
 * Pages through intruder photos full size: instantiateItem inflates one page per record, loads the
 * record's image file with Glide and returns the page view itself as the page key. Taps on the
 * photo or the play icon are routed through this adapter's onClick to an optional ItemClick
 * listener. The tapped position is read from an R.id.pos tag set when the page was built.
 * destroyItem removes the same view that instantiateItem added.
 */
package com.ixtavik.boost.cleaner.applock.activity.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.entity.IntruderEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class ShowIntruderImagePagerAdapter extends PagerAdapter implements View.OnClickListener
{
    private List<IntruderEntity> mEntities;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    private ItemClick mItemClick;
    private boolean mIsVideo;

    public void setItemClick(ItemClick itemClick)
    {
        mItemClick = itemClick;
    }

    public ShowIntruderImagePagerAdapter(Activity activity, List<IntruderEntity> entities)
    {
        mActivity = activity;
        mEntities = entities;
        mLayoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount()
    {
        return mEntities.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The key from instantiateItem is the page view itself, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        if (null != observer)
        {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = mLayoutInflater.inflate(R.layout.item_show_iamge, container, false);
        FrameLayout fl = (FrameLayout) view;
        ImageView pv = (ImageView) fl.findViewById(R.id.pv_item_vp_activity_big_pic);
        ImageView ivPlay = (ImageView) fl.findViewById(R.id.iv_play);
        // The play icon is hidden on every page, yet it is still tagged and given a click
        // listener.
        ivPlay.setVisibility(View.GONE);
        pv.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        // Each clickable view carries its page position, so one shared listener can tell which
        // page was tapped.
        pv.setTag(R.id.pos, position);
        ivPlay.setTag(R.id.pos, position);
        // The image is loaded from the record's file path without the memory cache, with only the
        // transformed result kept on disk.
        Glide.with(mActivity).load(Uri.fromFile(new File(mEntities.get(position).getFilePath()))).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(pv);
        container.removeView(fl);
        container.addView(fl);
        return fl;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v)
    {
        if (mItemClick != null)
        {
            // The tag is unboxed to an int. It is always set in instantiateItem for the two views
            // that use this listener.
            mItemClick.onItemClick(v, (int) v.getTag(R.id.pos));
        }
    }


    public interface ItemClick
    {
        void onItemClick(View view, int pos);
    }
}
