/*
 * Shows document items as rows with a fixed office icon, the item's name and its byte size
 * formatted as a short string with a unit, each row with a checkbox. Binding reads each Document's
 * ischeck flag into its box. A tap stores the box's new state through setIscheck on the same
 * object, then calls setList() on the listener if one is set. Selections are therefore kept in the
 * caller's list, not in the views.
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
import com.ixtavik.boost.cleaner.whatsappclean.entity.Document;
import com.ixtavik.boost.cleaner.whatsappclean.interfacemy.MyListener;
import com.bumptech.glide.Glide;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, and taps mutate its elements in place.
     */
    private List<Document> documents;
    private Context context;
    /**
     * Because this field is static, every DocumentAdapter shares it; the most recent setListener
     * call on any instance decides who is called.
     */
    public static MyListener listener;

    public DocumentAdapter(List<Document> documents, Context context) {
        this.documents = documents;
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
            // The position is captured for the click handler, so the list must be rebound after
            // inserts or removals for a tap to update the intended Document.
            final Document document=documents.get(position);
            Glide.with(context).load(R.drawable.file_icon_office) .centerCrop()
                    .into(((MyViewHolder) holder).mIcon);
            ((MyViewHolder) holder).mTvName.setText(document.getName());
            ((MyViewHolder) holder).mTvSize.setText(Formatter.formatFileSize(context, document.getSize()));
            TouchRect t=new TouchRect(((MyViewHolder) holder).mCbBox, 200);
            ((MyViewHolder) holder).mCbBox.setChecked(document.ischeck());
            ((MyViewHolder) holder).mCbBox.setOnClickListener(new View.OnClickListener() {
                // By the time onClick runs the box has already toggled, so isChecked() gives the
                // new value. Programmatic setChecked during binding does not trigger this
                // listener.
                @Override
                public void onClick(View v) {
                    CheckBox checkBox= (CheckBox) v;
                    documents.get(position).setIscheck(checkBox.isChecked());
                    if(listener!=null) {
                        listener.setList();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows.
        return documents.size();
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
