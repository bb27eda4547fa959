/*
 * Shows videos as square grid cells, each with a thumbnail and a checkbox. The thumbnail comes
 * from the byte array stored on each Video when that array is present and non-empty, and from a
 * fixed placeholder image otherwise. The cell side is computed once from the screen width. Each
 * tap stores the box's state in the Video at the bound position, then calls setList() on the
 * shared static listener if one is set.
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
import com.ixtavik.boost.cleaner.whatsappclean.entity.Video;
import com.ixtavik.boost.cleaner.whatsappclean.interfacemy.MyListener;
import com.ixtavik.boost.cleaner.filemanager.DeviceUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, and check flags are written into its elements.
     */
    private List<Video> vidoes;
    private Context context;
    /**
     * Static, so it is shared by every VideoAdapter; setListener on any instance replaces it for
     * all.
     */
    public static MyListener listener;
    Activity activity;
    int itemSize;
    public VideoAdapter(List<Video> vidoes, Context context, Activity activity) {
        this.vidoes = vidoes;
        this.context = context;
        this.activity = activity;
        // This uses the same three-column formula as the image grid: with a 1080-pixel screen and
        // dip2px returning 36, itemSize is (1080-36)/3 = 348.
        itemSize=(DeviceUtils.getScreenWidth(activity)-DeviceUtils.dip2px(context,12))/3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_whats_video,parent,false);
        return new HolderChildView(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof HolderChildView){

            final Video video=vidoes.get(position);
            // The cell is forced square on every bind, so recycled cells keep itemSize.
            ViewGroup.LayoutParams layoutParams=(  (HolderChildView) holder).thumbView.getLayoutParams();
            layoutParams.width=itemSize;
            layoutParams.height=itemSize;
            ((HolderChildView) holder).thumbView.setLayoutParams(layoutParams);
            TouchRect t=new TouchRect(((HolderChildView) holder).checkBox, 200);
            ((HolderChildView) holder).checkBox.setChecked(video.isCheck());
            // The launcher icon is loaded first. A later into() on the same ImageView replaces
            // this request in Glide, so the thumbnail or placeholder chosen below supersedes it.
            Glide.with(context).load(R.mipmap.ic_launcher)
                    .into(((HolderChildView) holder).thumbView);
            // Null and zero-length arrays both take the placeholder branch; only a non-empty array
            // is handed to Glide to decode.
            if(video.getFirstPhotobyte()!=null&&video.getFirstPhotobyte().length>0){
                Glide.with(context).load(video.getFirstPhotobyte())
                        .centerCrop()
                        .crossFade()
                        .into(((HolderChildView) holder).thumbView);
            } else {
                Glide.with(context).load(R.drawable.whatsapp_unvideo)
                        .centerCrop()
                        .crossFade()
                        .into(((HolderChildView) holder).thumbView);
            }
            ((HolderChildView) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                // This indexes by the position captured at bind, so rebind after inserts or
                // removals. isChecked() already holds the toggled state here, and setChecked
                // during binding does not trigger it.
                @Override
                public void onClick(View v) {
                    CheckBox checkBox= (CheckBox) v;
                    vidoes.get(position).setCheck(checkBox.isChecked());
                    if(listener!=null){
                        listener.setList();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows an empty grid.
        return vidoes.size();
    }

    class HolderChildView extends RecyclerView.ViewHolder{
        ImageView thumbView;
        RelativeLayout showLayout;
        CheckBox checkBox;
        public HolderChildView(View itemView) {
            super(itemView);
            thumbView= (ImageView) itemView.findViewById(R.id.iv_item_video_whats);
            checkBox=(CheckBox)itemView.findViewById(R.id.cb_check_video_whats);
            showLayout= (RelativeLayout) itemView.findViewById(R.id.rl_show_vidoe_whats);

        }
    }
    public void setListener(MyListener listener){
        this.listener=listener;
    }
}
