/*
 * Shows one group's recent files as a grid of square thumbnails that Glide loads, each with a
 * checkbox. Each cell's side is a third of the screen width minus 44dp. Tapping the thumbnail
 * toggles the checkbox, and its change listener writes isCheck back into the backing
 * ChildFileorPhoto and notifies the static MyListener. The cell at position 8 also shows a "more"
 * overlay. When a path listener is set, tapping that overlay stores the first item's folder in
 * application fields and passes it on.
 */
package com.ixtavik.boost.cleaner.filemanager.recent.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.filemanager.DeviceUtils;
import com.ixtavik.boost.cleaner.filemanager.inlistener.onListenerPath;
import com.ixtavik.boost.cleaner.filemanager.recent.entity.ChildFileorPhoto;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @description 这是最近访问的子View适配器
 */

public class MyRlvChildAdapter extends RecyclerView.Adapter<MyRlvChildAdapter.HolderChildView> {

    private List<ChildFileorPhoto> photos;
    private Context context;
    /**
     * Static, so every instance shares one listener, and the last setListener call on any instance
     * wins.
     */
    public static MyListener listener;
    /**
     * Without it, the "more" cell at position 8 still shows but ignores taps.
     */
    onListenerPath listenerPath;
    Activity activity;
    int itemWidth;


    public MyRlvChildAdapter(Context context, List<ChildFileorPhoto> photos, Activity activity) {
        this.context = context;
        this.photos = photos;
        this.activity = activity;
        // Computed once per adapter: if getScreenWidth returns 1080 and dip2px returns 132, the
        // cell side is (1080 - 132) / 3 = 316 px, truncated by integer division.
        itemWidth = (DeviceUtils.getScreenWidth(activity) - DeviceUtils.dip2px(context, 44)) / 3;
    }


    @Override
    public MyRlvChildAdapter.HolderChildView onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored; every cell uses the same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_children_file, parent, false);

        return new HolderChildView(view);
    }

    @Override
    public void onBindViewHolder(final MyRlvChildAdapter.HolderChildView holderChildView, final int position) {

        final ChildFileorPhoto childFileorPhoto = photos.get(position);
        // The thumbnail and the "more" text are both set to the same itemWidth square.
        ViewGroup.LayoutParams layoutParams = holderChildView.ivShow.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        holderChildView.ivShow.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = holderChildView.tvShowMore.getLayoutParams();
        layoutParams1.width = itemWidth;
        layoutParams1.height = itemWidth;
        holderChildView.tvShowMore.setLayoutParams(layoutParams1);
        // The old listener is removed first; otherwise restoring a recycled holder's state would
        // fire it and write the flag into the previous position's item.
        holderChildView.cBBox.setOnCheckedChangeListener(null);
        holderChildView.cBBox.setChecked(childFileorPhoto.isCheck());
        //当是第九张（position 8）时显示
        if (position == 8) {
            // Only the ninth cell (index 8) gets the overlay; every other position hides it
            // because holders are reused.
            holderChildView.rlShowLast.setVisibility(View.VISIBLE);
            holderChildView.rlShowLast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerPath != null) {
                        // Uses the first item's folder, not the tapped cell's, and writes it to
                        // the static application fields before passing it on; a path with no '/'
                        // makes substring throw.
                        String path = photos.get(0).getPath();
                        PhotoClearApplication.pathRecent = path.substring(0, path.lastIndexOf("/"));
                        PhotoClearApplication.isClickRecent = true;
                        if (listenerPath != null) {
                            listenerPath.setPath(path.substring(0, path.lastIndexOf("/")));
                        }
                    }
                }
            });
        } else {
            holderChildView.rlShowLast.setVisibility(View.GONE);
        }
        // Glide loads the file path into the thumbnail, centre-cropped with a cross-fade.
        Glide.with(context).load(childFileorPhoto.getPath()).centerCrop().crossFade().into(holderChildView.ivShow);
        System.out.println("holderChildViewid" + holderChildView.ivShow.getId());
        holderChildView.rlShowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling through setChecked lets the checkbox listener below do the write-back
                // and the notification.
                if (holderChildView.cBBox.isChecked()) {
                    holderChildView.cBBox.setChecked(false);
                } else {
                    holderChildView.cBBox.setChecked(true);
                }
            }
        });
        holderChildView.cBBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes to the position captured at bind, which is why the listener is rebound on
                // every bind.
                photos.get(position).setCheck(isChecked);
                if (listener != null) {
                    listener.setList();
                }
            }

        });

    }

    public interface MyListener {
        void setList();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Assigns the static field, so it changes the listener for every instance.
     */
    public void setListener(MyListener listener) {
        this.listener = listener;
    }

    public void setPathListener(onListenerPath listenerPath) {
        this.listenerPath = listenerPath;
    }

    /**
     * Looks up a cell's views once for each created holder.
     */
    class HolderChildView extends RecyclerView.ViewHolder {
        ImageView ivShow;
        CheckBox cBBox;
        RelativeLayout rlShowLast;
        TextView tvShowMore;
        RelativeLayout rlShowImg;

        public HolderChildView(View itemView) {
            super(itemView);

            ivShow = itemView.findViewById(R.id.iv_item_photo);
            cBBox = itemView.findViewById(R.id.cb_check_photo);
            rlShowLast = itemView.findViewById(R.id.rl_show_last);
            tvShowMore = itemView.findViewById(R.id.tv_show_more);
            rlShowImg = itemView.findViewById(R.id.rl_show_img);
        }
    }

}
