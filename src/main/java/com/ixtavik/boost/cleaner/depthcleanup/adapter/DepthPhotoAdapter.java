/*
 * Backs a photo view with ChildPhoto entries, turning each entry's file path into a center-cropped
 * thumbnail. Glide decodes the path as a bitmap into the cell's ImageView. If an OutOfMemoryError
 * escapes that call, the cell shows a default file icon instead.
 */
package com.ixtavik.boost.cleaner.depthcleanup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.bumptech.glide.Glide;

import java.util.List;

public class DepthPhotoAdapter extends BaseAdapter {
    public List<ChildPhoto> childPhotos;
    public Context context;

    public DepthPhotoAdapter(List<ChildPhoto> childPhotos, Context context) {
        this.childPhotos = childPhotos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return childPhotos.size();
    }

    @Override
    public Object getItem(int position) {
        return childPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow the list order rather than the photo.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // holderView is null at this point, so a depth_photo_item view is inflated on each call
        // and carries its holder as its tag.
        if (null == holderView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.depth_photo_item, parent, false);
            holderView = new HolderView(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        ChildPhoto childPhoto = childPhotos.get(position);
        try {
            // asBitmap makes Glide treat the path as a still bitmap, and centerCrop scales it to
            // fill the ImageView, trimming whichever side overflows.
            Glide.with(context)
                    .load(childPhoto.getPath())
                    .asBitmap()
                    .centerCrop()
                    .into(holderView.photoView);
        } catch (OutOfMemoryError e) {
            // The fallback uses the same bitmap and crop settings, so the default icon fills the
            // cell the same way.
            Glide.with(context)
                    .load(R.drawable.file_icon_default)
                    .asBitmap()
                    .centerCrop()
                    .into(holderView.photoView);
        }
        return convertView;
    }

    class HolderView {
        ImageView photoView;

        public HolderView(View itemview) {
            photoView = itemview.findViewById(R.id.iv_depth_photo);
        }
    }
}
