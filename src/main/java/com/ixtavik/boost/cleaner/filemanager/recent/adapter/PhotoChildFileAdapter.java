/*
 * Adapts a list of ChildFileorPhoto items for an AdapterView using the same cells as
 * MyRlvChildAdapter. Each cell is a square Glide thumbnail sized to a third of the screen width
 * minus 44dp, with a checkbox that a tap on the image toggles. The ninth cell carries an overlay
 * that passes the first item's folder to the path listener. Check changes are written back into
 * the list and reported to the static MyListener. getView inflates a new cell on each call and
 * does not reuse convertView.
 */
package com.ixtavik.boost.cleaner.filemanager.recent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class PhotoChildFileAdapter extends BaseAdapter {

    private List<ChildFileorPhoto> photos;
    private Context context;
    /**
     * Static and shared by every instance; it is separate from MyRlvChildAdapter's own static
     * listener.
     */
    public static MyListener listener;
    onListenerPath listenerPath;
    /**
     * Side of each square cell in pixels, computed once from the screen width, the same way as in
     * MyRlvChildAdapter.
     */
    int itemWidth;
    private Activity activity;

    public PhotoChildFileAdapter(Context context, List<ChildFileorPhoto> photos, Activity activity) {
        this.context = context;
        this.photos = photos;
        this.activity = activity;
        itemWidth = (DeviceUtils.getScreenWidth(activity) - DeviceUtils.dip2px(context, 44)) / 3;
    }


    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    /**
     * The row index doubles as the id, so ids follow list order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderChildView holderChildView;
        // 每次都重新创建视图，不复用convertView
        if (true) {
            // The condition is constant true, so a fresh view and holder are created on every call
            // and the convertView passed in is ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_children_file, parent, false);
            holderChildView = new HolderChildView(convertView);
            convertView.setTag(holderChildView);
        } else {
            holderChildView = (HolderChildView) convertView.getTag();
        }

        final ChildFileorPhoto childFileorPhoto = photos.get(position);
        ViewGroup.LayoutParams layoutParams = holderChildView.ivShow.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        holderChildView.ivShow.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = holderChildView.tvShowMore.getLayoutParams();
        layoutParams1.width = itemWidth;
        layoutParams1.height = itemWidth;
        holderChildView.tvShowMore.setLayoutParams(layoutParams1);
        // A freshly inflated checkbox has no listener yet, so restoring the saved state here
        // triggers no callback.
        holderChildView.cBBox.setChecked(childFileorPhoto.isCheck());
        //当是第九张（position 8）时显示
        if (position == 8) {
            // Only index 8 shows the overlay; the GONE branch covers every other position.
            holderChildView.rlShowLast.setVisibility(View.VISIBLE);
            holderChildView.rlShowLast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerPath != null) {
                        // Takes the folder of the first item by cutting at the last '/', and
                        // stores it in the static application fields before passing it on; a path
                        // with no '/' makes substring throw.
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
        // Final copy so the anonymous click listener can reference the holder.
        final HolderChildView finalHolderChildView = holderChildView;
        holderChildView.rlShowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling through setChecked lets the checkbox listener below write the new state
                // back to the list.
                if (finalHolderChildView.cBBox.isChecked()) {
                    finalHolderChildView.cBBox.setChecked(false);
                } else {
                    finalHolderChildView.cBBox.setChecked(true);
                }
            }
        });
         holderChildView.cBBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the final parameter captured here, so each cell writes to its own
                // list entry.
                photos.get(position).setCheck(isChecked);
                if (listener != null) {
                    listener.setList();
                }
            }

        });
        // The returned view carries its holder as its tag.
        return convertView;
    }

    public interface MyListener {
        void setList();
    }

    /**
     * Plain holder kept as the view's tag; unlike the RecyclerView version it has no base class.
     */
    class HolderChildView {
        ImageView ivShow;
        CheckBox cBBox;
        RelativeLayout rlShowImg;
        RelativeLayout rlShowLast;
        TextView tvShowMore;

        public HolderChildView(View itemView) {

            ivShow = itemView.findViewById(R.id.iv_item_photo);
            cBBox = itemView.findViewById(R.id.cb_check_photo);
            rlShowImg = itemView.findViewById(R.id.rl_show_img);
            rlShowLast = itemView.findViewById(R.id.rl_show_last);
            tvShowMore = itemView.findViewById(R.id.tv_show_more);
        }
    }

    /**
     * Replaces the static listener for every instance.
     */
    public void setListener(MyListener listener) {
        this.listener = listener;
    }

    public void setPathListener(onListenerPath listenerPath) {
        this.listenerPath = listenerPath;
    }

}
