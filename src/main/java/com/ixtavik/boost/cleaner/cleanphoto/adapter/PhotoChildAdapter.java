/*
 * Feeds a grid with one group's photos, each shown as a square tile holding a Glide-loaded image
 * and a check box. Tapping a check box writes its state back into the matching ChildPhoto in the
 * list it was given, then calls the static listener, which PhotoGroupAdapter sets to pass the
 * change upward. Because listener is static, every instance shares one callback and the last
 * setListener call wins.
 */
package com.ixtavik.boost.cleaner.cleanphoto.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.TouchRect;
import com.ixtavik.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.ixtavik.boost.cleaner.filemanager.DeviceUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class PhotoChildAdapter extends BaseAdapter {
    private Context context;
    private List<ChildPhoto> photos;
    private int itemWidth;
    private Activity activity;
    public static MyListener listener;

    public PhotoChildAdapter(Context context, List<ChildPhoto> photos, Activity activity) {
        this.context = context;
        this.photos = photos;
        this.activity = activity;
        // Three tiles per row, with 44 dp taken for spacing: if the screen is 1080 px wide and
        // dip2px gives 132 px, each tile is (1080 - 132) / 3 = 316 px, and the integer division
        // drops any remainder.
        itemWidth = (DeviceUtils.getScreenWidth(activity) - DeviceUtils.dip2px(context, 44.0F)) / 3;
    }

    public interface MyListener {
        void setList();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderChildView holder = null;
        // Views are always inflated anew, never recycled
        if (true) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_children, parent, false);
            holder = new HolderChildView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderChildView) convertView.getTag();
        }
        ChildPhoto photo = photos.get(position);
        // Width and height both take itemWidth, so every tile is square whatever the layout file
        // says.
        ViewGroup.LayoutParams layoutParams = holder.photoImage.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth;
        holder.photoImage.setLayoutParams(layoutParams);
        new TouchRect(holder.checkBox, 200);
        holder.checkBox.setChecked(photo.isCheck());
        Glide.with(context)
                .load(photo.getPath())
                .centerCrop()
                .crossFade()
                .into(holder.photoImage);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click runs after the box has toggled, so isChecked is the new state;
                // position is captured per row, so the write lands on this row's photo.
                CheckBox checkBox = (CheckBox) v;
                boolean isChecked = checkBox.isChecked();
                photos.get(position).setCheck(isChecked);
                if (listener != null) {
                    listener.setList();
                }
            }
        });
        return convertView;
    }

    class HolderChildView {
        ImageView photoImage;
        CheckBox checkBox;

        public HolderChildView(View view) {
            photoImage = (ImageView) view.findViewById(R.id.iv_item_photo);
            checkBox = (CheckBox) view.findViewById(R.id.cb_check_photo);
        }
    }

    public void setListener(MyListener listener) {
        PhotoChildAdapter.listener = listener;
    }
}
