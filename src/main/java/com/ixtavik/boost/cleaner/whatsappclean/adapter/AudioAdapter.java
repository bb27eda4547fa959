/*
 * Shows audio items as rows with a fixed MP3 icon, the item's name and its byte size formatted as
 * a short string with a unit, each row with a checkbox. Binding copies an item's check flag into
 * its box. A tap writes the box's new state back into that same Audio object, then calls setList()
 * on the listener if one is set. The selection therefore lives in the list the caller passed in.
 */
package com.ixtavik.boost.cleaner.whatsappclean.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.TouchRect;
import com.ixtavik.boost.cleaner.whatsappclean.entity.Audio;
import com.ixtavik.boost.cleaner.whatsappclean.interfacemy.MyListener;
import com.bumptech.glide.Glide;

import java.util.List;

public class AudioAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, so check flags written here are visible to whoever
     * holds it.
     */
    private List<Audio> audios;
    private Context context;
    /**
     * This field is static, so one listener is shared by every AudioAdapter, and setListener on
     * any instance replaces it for all of them.
     */
    public static MyListener listener;
    public AudioAdapter(List<Audio> audios, Context context) {
        this.audios = audios;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_voice_audio_doc_junk,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MyViewHolder){
            // The click handler below indexes by this captured position, so after items are added
            // or removed the rows must be rebound before taps reach the right element.
            final Audio audio=audios.get(position);
            Glide.with(context).load(R.drawable.file_icon_mp3) .centerCrop()
                    .into(((MyViewHolder) holder).mIcon);
            ((MyViewHolder) holder).mTvName.setText(audio.getName());
            ((MyViewHolder) holder).mTvSize.setText(Formatter.formatFileSize(context, audio.getSize()));
            TouchRect t=new TouchRect(((MyViewHolder) holder).mCbBox, 200);
            ((MyViewHolder) holder).mCbBox.setChecked(audio.isCheck());
            ((MyViewHolder) holder).mCbBox.setOnClickListener(new View.OnClickListener() {
                // onClick runs after the box has toggled, so isChecked() is the new state.
                // setChecked during binding does not fire this OnClickListener, so restoring a
                // recycled row writes nothing back.
                @Override
                public void onClick(View v) {
                    CheckBox checkBox= (CheckBox) v;
                    audios.get(position).setCheck(checkBox.isChecked());
                    if(listener!=null){
                        listener.setList();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return audios.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView mIcon;
        private TextView mTvName,mTvSize;
        private CheckBox mCbBox;
        private RelativeLayout mRlShowCb;
        public MyViewHolder(View itemView) {
            super (itemView);
            mIcon= (ImageView) itemView.findViewById(R.id.iv_whats_show_icon);
            mTvName= (TextView) itemView.findViewById(R.id.tv_whats_show_name);
            mTvSize= (TextView) itemView.findViewById(R.id.tv_whats_show_size);
            mCbBox= (CheckBox) itemView.findViewById(R.id.cb_check_whats);
            mRlShowCb= (RelativeLayout) itemView.findViewById(R.id.rl_showcb);
        }
    }
    public void setListener(MyListener listener){
        this.listener=listener;
    }
}
