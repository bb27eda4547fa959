/*
 * Feeds the lock-screen theme grid. Position 0 is a built-in default image and positions 1..n show
 * the n downloaded themes, so the count is the list size plus one, or one when the list is null or
 * empty. Each view holder keeps the entity for its position, or null for the default. Tapping a
 * holder's image stores that theme id, or an empty id for the default, as the selection on the
 * application object. All items are then redrawn so the check mark moves to the chosen one.
 */
package com.ixtavik.boost.cleaner.lockscreen.lock_screen_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.lockscreen.lock_screen_entity.ScreenThemeEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.ArrayList;

/**
 * 锁屏主题适配器
 */
public class RvLockAdapter extends RecyclerView.Adapter<RvLockAdapter.ListHoldewer> {
    /**
     * Replaced by the constructor argument, which may be null; getItemCount and setData check for
     * that.
     */
    private ArrayList<ScreenThemeEntity> list = new ArrayList<>();
    private Context mContext;

    public RvLockAdapter(Context context, ArrayList<ScreenThemeEntity> list) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public ListHoldewer onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.lock_item, parent, false);
        return new ListHoldewer(itemView);
    }

    @Override
    public void onBindViewHolder(ListHoldewer holder, int position) {
        // Position p maps to list index p - 1 because slot 0 is reserved for the default theme;
        // with three themes, positions 1, 2, 3 show indices 0, 1, 2.
        if (position == 0) {
            holder.setTag(null);
        } else {
            holder.setTag(list.get(position - 1));
        }
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // For example, two themes give three items, and a null or empty list gives one item, the
        // default tile alone.
        return (list != null && list.size() != 0 && list.size() != 0) ? (list.size() + 1) : 1;
    }

    /**
     * 继承自RecyclerView.ViewHolder的类
     */
    public class ListHoldewer extends RecyclerView.ViewHolder {


        private final ImageView mIv_lock_item;
        private final ImageView mChecked;
        /**
         * Null marks the default tile. onBindViewHolder sets it before setData on every bind,
         * because holders are reused.
         */
        private ScreenThemeEntity mItem;
        private final View mPB;

        public void setTag(ScreenThemeEntity itemBean) {

            mItem = itemBean;
        }

        public ListHoldewer(View itemView) {
            super(itemView);
            mIv_lock_item = (ImageView) itemView.findViewById(R.id.iv_lock_item);
            mChecked = (ImageView) itemView.findViewById(R.id.iv_checked);
            mPB = itemView.findViewById(R.id.pw_loading);

            // The listener is attached once per holder and reads mItem when tapped, so it follows
            // whichever entity the holder was last bound to.
            mIv_lock_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItem == null) {
                        PhotoClearApplication.getApplication().setSelectTheme("");
                        Firebase.getInstance(mContext).logEvent("默认图片被选择", "选择");
                    } else {
                        PhotoClearApplication.getApplication().setSelectTheme(mItem.getThemeId());
                        Firebase.getInstance(mContext).logEvent("图片"+mItem.getThemeId()+"被选择", "选择");
                    }
                    // Rebinds every item so setData reruns the selection check for each one.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Shows the check mark when the stored id matches this tile: an empty stored id selects
         * the default at position 0; otherwise the mark goes to the theme whose id equals the
         * stored one.
         */
        public void setData(int position) {
            if (list != null) {
                String selectThemeId = PhotoClearApplication.getApplication().getSelectThemeId();
                System.out.println(list.isEmpty()+ "---->>>>>>"+list.size());
                for (int i = 0; i < list.size(); i++) {
                    System.out.println(list.get(i).toString()+ ">>>>>>>>>>>>>");
                }
                // Hidden first because a reused holder may still show the mark from an earlier
                // position.
                mChecked.setVisibility(View.GONE);
                if(TextUtils.isEmpty(selectThemeId) && position == 0){
                    mChecked.setVisibility(View.VISIBLE);
                }else if (position > 0 && list.get(position - 1).getThemeId().equals(selectThemeId)){
                    mChecked.setVisibility(View.VISIBLE);
                }
                //加载默认的资源
                if (list.size() == 0) {
                    Glide.with(mContext).load(R.drawable.lock_default).into(mIv_lock_item);
                } else if (list.size() != 0) {
                    if (position == 0) {
                        //加载默认的资源文件
                        Glide.with(mContext).load(R.drawable.lock_default).into(mIv_lock_item);
                    } else {
                        //加载的网络资源
                        Glide.with(mContext).load(list.get(position - 1).getImgUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new ViewTarget<ImageView, GlideDrawable>(mIv_lock_item) {
                            @Override
                            public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                mIv_lock_item.setImageDrawable(glideDrawable);
                                mPB.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        }
    }
}
