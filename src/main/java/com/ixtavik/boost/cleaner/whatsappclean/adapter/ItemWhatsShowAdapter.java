/*
 * Feeds a list or grid widget with square thumbnails of the given images; it has no checkboxes and
 * no listener. getItem returns the Images object, and getItemId is just the position, so ids shift
 * whenever the list changes.
 */
package com.ixtavik.boost.cleaner.whatsappclean.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Images;
import com.ixtavik.boost.cleaner.filemanager.DeviceUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class ItemWhatsShowAdapter extends BaseAdapter {
    public Context context;
    public List<Images> childPhotos;
    public Activity activity;
    int itemSize;

    public ItemWhatsShowAdapter(List<Images> childPhotos, Context context, Activity activity) {
        this.childPhotos = childPhotos;
        this.context = context;
        this.activity = activity;
        // The width is split into four cells after subtracting 108 dip. With a 1080-pixel screen
        // and dip2px returning 324, itemSize is (1080-324)/4 = 189, truncated by integer division.
        itemSize=(DeviceUtils.getScreenWidth(activity)-DeviceUtils.dip2px(context,108))/4;
    }

    @Override
    public int getCount() {
        return childPhotos.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list makes List.get throw IndexOutOfBoundsException.
        return childPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // a fresh row is always inflated; the recycled view is never reused
        if(true){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_whatsapp_show,parent,false);
            holderView=new HolderView(convertView);
            convertView.setTag(holderView);
        }else {
            holderView= (HolderView) convertView.getTag();
        }
        Images images=childPhotos.get(position);
        // Every row's image view is set to the square itemSize before Glide loads the file at the
        // item's path into it as a center-cropped still bitmap.
        ViewGroup.LayoutParams layoutParams=holderView.imageView.getLayoutParams();
        layoutParams.width=itemSize;
        layoutParams.height=itemSize;
        holderView.imageView.setLayoutParams(layoutParams);
        Glide.with(context).load(images.getPath())
                .asBitmap()
                .centerCrop()
                .into(holderView.imageView);
        return convertView;
    }
    class HolderView  {
        ImageView imageView;
        public HolderView(View itemView) {
            imageView= (ImageView) itemView.findViewById(R.id.iv_whatsshow);
        }
    }

}
