/*
 * Lays out images as square grid cells, each showing the picture at the item's path with a
 * checkbox over it. The cell side is computed once in the constructor from the screen width and
 * applied to every bound view. A tap stores the box's state in the Images object at the bound
 * position, then calls setList() on the shared static listener when one is set.
 */
package com.ixtavik.boost.cleaner.whatsappclean.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.TouchRect;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Images;
import com.ixtavik.boost.cleaner.whatsappclean.interfacemy.MyListener;
import com.ixtavik.boost.cleaner.filemanager.DeviceUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<Images> photos;
    /**
     * Static, so all ImagesAdapter instances share one listener, and the last setListener call
     * wins.
     */
    public static MyListener listener;
    Activity activity;
    int itemSize;

    public ImagesAdapter(Context context, List<Images> photos, Activity activity) {
        this.context = context;
        this.photos = photos;
        this.activity = activity;
        // The width is split into three cells after subtracting a 12-dip margin, and integer
        // division truncates. With a 1080-pixel-wide screen and dip2px returning 36, itemSize is
        // (1080-36)/3 = 348.
        itemSize=(DeviceUtils.getScreenWidth(activity)-DeviceUtils.dip2px(context,12))/3;
    }

    @Override
    public HolderChildView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_whats_image,parent,false);
        return new HolderChildView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof HolderChildView){
            final Images images=photos.get(position);
            // The size is forced on every bind, so each recycled cell is the same square whatever
            // the layout file says.
            ViewGroup.LayoutParams layoutParams=((HolderChildView) holder).photoView.getLayoutParams();
            layoutParams.width=itemSize;
            layoutParams.height=itemSize;
            ((HolderChildView) holder).photoView.setLayoutParams(layoutParams);
            TouchRect t=new TouchRect(((HolderChildView) holder).checkBox, 200);
            ((HolderChildView) holder).checkBox.setChecked(images.isCheck());
            // asBitmap decodes a single still frame, so an animated file appears as a static
            // thumbnail.
            Glide.with(context).load(images.getPath())
                    .asBitmap()
                    .centerCrop()
                    .into(((HolderChildView) holder).photoView);
            ((HolderChildView) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                // This uses the position captured at bind time, so rebind after the list changes.
                // The box has already toggled when this runs, and setChecked during binding never
                // calls it.
                @Override
                public void onClick(View v) {
                    CheckBox checkBox= (CheckBox) v;
                    photos.get(position).setCheck(checkBox.isChecked());
                    if(listener!=null){
                        listener.setList();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
    class HolderChildView extends RecyclerView.ViewHolder{
        ImageView photoView;
        RelativeLayout showLayout;
        CheckBox checkBox;
        public HolderChildView(View itemView) {
            super(itemView);
            photoView= (ImageView) itemView.findViewById(R.id.iv_item_photo_whats);
            checkBox=(CheckBox)itemView.findViewById(R.id.cb_check_photo_whats);
            showLayout= (RelativeLayout) itemView.findViewById(R.id.rl_show_images_whats);
        }
    }
    public void setListener(MyListener listener){
        this.listener=listener;
    }
}
