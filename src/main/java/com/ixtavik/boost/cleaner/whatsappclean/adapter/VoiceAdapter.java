/*
 * Shows voice items as rows with a fixed voice icon, the item's name and its byte size formatted
 * as a short string with a unit, each row with a checkbox. Binding sets each box from the Voice's
 * check flag. A tap writes the box's new state into the same Voice object and afterwards calls
 * setList() on the listener when one is registered. The caller's list thus holds the current
 * selection.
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
import com.ixtavik.boost.cleaner.whatsappclean.entity.Voice;
import com.ixtavik.boost.cleaner.whatsappclean.interfacemy.MyListener;
import com.bumptech.glide.Glide;

import java.util.List;

public class VoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is kept by reference and mutated in place when boxes are tapped.
     */
    private List<Voice> voices;
    private Context context;
    /**
     * Static: every VoiceAdapter shares this one listener, and setListener on any instance
     * overwrites it for all.
     */
    public static MyListener listener;
    public VoiceAdapter(List<Voice> voices, Context context) {
        this.voices = voices;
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
            // The click handler relies on this captured position, so the rows must be rebound
            // after the list gains or loses items for a tap to reach the right Voice.
            final Voice voice=voices.get(position);
            Glide.with(context).load(R.drawable.whats_voice_show) .centerCrop()
                    .into(((MyViewHolder) holder).mIcon);
            ((MyViewHolder) holder).mTvName.setText(voice.getName());
            ((MyViewHolder) holder).mTvSize.setText(Formatter.formatFileSize(context, voice.getSize()));
            TouchRect t=new TouchRect(((MyViewHolder) holder).mCbBox, 200);
            ((MyViewHolder) holder).mCbBox.setChecked(voice.isCheck());
            ((MyViewHolder) holder).mCbBox.setOnClickListener(new View.OnClickListener() {
                // When onClick fires the box has already toggled, so isChecked() is the new state.
                // Restoring the box with setChecked while binding never calls this listener.
                @Override
                public void onClick(View v) {
                    CheckBox checkBox= (CheckBox) v;
                    voices.get(position).setCheck(checkBox.isChecked());
                    if(listener!=null) {
                        listener.setList();
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // No items means no rows are shown.
        return voices.size();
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
