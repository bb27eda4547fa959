/*
 * Renders one group's entries as either file rows or ad rows, chosen by each entry's type value.
 * File rows show an icon, name, time, size and check box. Tapping a row tries to open the file
 * with an intent from GetIntent. Toggling the box writes the flag into the shared ChildTypeFile
 * and calls MyListener, so the group adapter can resync its header box. Ad rows hand their views
 * to AdvUtils.
 */
package com.ixtavik.boost.cleaner.filemanager.download.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavik.boost.cleaner.AdvUtils;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.filemanager.download.entitiy.ChildTypeFile;
import com.ixtavik.boost.cleaner.filemanager.download.utils.GetIntent;
import com.bumptech.glide.Glide;

import java.util.Vector;

public class MyRlvChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * This is the group's own child Vector, shared with MyRlvAdapter and the fragment.
     */
    private Vector<ChildTypeFile> childTypeFiles;

    public MyRlvChildAdapter(Context context, Vector<ChildTypeFile> childTypeFiles) {
        this.context = context;
        this.childTypeFiles = childTypeFiles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        RecyclerView.ViewHolder childView;

        // Only view type 0 gets the file layout. Any other value, including 1, gets the ad layout.
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_down_file_layout, parent, false);
            childView = new HolderChildView(v);
        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.include_add_adv, parent, false);
            childView = new MyViewholderAdv(view);
        }




        return childView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HolderChildView) {
            FileType(((HolderChildView) holder), childTypeFiles.get(position).getType(), position);
            ((HolderChildView) holder).tvShowName.setText(childTypeFiles.get(position).getFileName());
            ((HolderChildView) holder).tvShowTime.setText(childTypeFiles.get(position).getLastTimeS());
            ((HolderChildView) holder).tvShowSize.setText(Formatter.formatFileSize(context, childTypeFiles.get(position).getFile().length()));
            ((HolderChildView) holder).cBBox.setChecked(childTypeFiles.get(position).isCheck());


            ((HolderChildView) holder).cBBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    // Storing the flag in the model keeps it across recycling and makes it visible
                    // to MyRlvAdapter and the fragment.
                    childTypeFiles.get(position).setCheck(checkBox.isChecked());

                    if (listener != null) {
                        listener.setList();
                    }
                }
            });

            ((HolderChildView) holder).llDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A null intent and a NullPointerException raised while opening both end
                        // in the same toast.
                        Intent intent = GetIntent.openFile(context, childTypeFiles.get(position).getFile().getAbsolutePath());
                        if (intent != null) {
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context,"Unknown file cannot be opened",Toast.LENGTH_SHORT).show();
                        }
                    } catch (NullPointerException e) {
                        Toast.makeText(context,"Unknown file cannot be opened",Toast.LENGTH_SHORT).show();
                    }
                }


            });
        } else {

            // Ad rows pass their card and frame views to AdvUtils with a fixed label, and bind
            // nothing else.
            AdvUtils.setAdvView(1 ,  ((MyViewholderAdv) holder).mCd, ((MyViewholderAdv) holder).mFlv, "FileManager界面");

        }


    }

    @Override
    public int getItemCount() {
        return childTypeFiles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type value doubles as the view type. The -1 branch applies only to an empty
        // list, when getItemCount is 0 and no position is ever requested.
        return childTypeFiles.size() > 0 ? childTypeFiles.get(position).getTypeValue() : -1;
    }

    class HolderChildView extends RecyclerView.ViewHolder {
        ImageView ivShow;
        CheckBox cBBox;
        TextView tvShowName, tvShowTime, tvShowSize;
        LinearLayout llDown;

        public HolderChildView(View itemView) {
            super(itemView);
            ivShow = (ImageView) itemView.findViewById(R.id.iv_down_show_icon);
            cBBox = (CheckBox) itemView.findViewById(R.id.cb_check_down);
            tvShowName = (TextView) itemView.findViewById(R.id.tv_down_show_name);
            tvShowTime = (TextView) itemView.findViewById(R.id.tv_down_show_time);
            tvShowSize = (TextView) itemView.findViewById(R.id.tv_down_show_size);
            llDown = (LinearLayout) itemView.findViewById(R.id.ll_down);
        }
    }

    // Picks the icon for a file row by its file type code.
    private void FileType(HolderChildView itemView, int type, int position) {


        // Codes 1 and 3 share the video icon, and code 2 loads the file itself as the image. Any
        // code outside 0 to 9 loads nothing into the view.
        switch (type) {
            case 0:

                Glide.with(context).load(R.drawable.file_icon_mp3).into(itemView.ivShow);

                break;
            case 2:

                Glide.with(context).load(childTypeFiles.get(position).getFile().getAbsolutePath()).into(itemView.ivShow);

                break;
            case 1:
            case 3:

                Glide.with(context).load(R.drawable.file_icon_video).into(itemView.ivShow);

                break;
            case 4:

                Glide.with(context).load(R.drawable.file_icon_text).into(itemView.ivShow);

                break;

            case 5:

                Glide.with(context).load(R.drawable.file_icon_office).into(itemView.ivShow);

                break;
            case 6:


                Glide.with(context).load(R.drawable.file_icon_pdf).into(itemView.ivShow);

                break;
            case 7:

                Glide.with(context).load(R.drawable.file_icon_zip).into(itemView.ivShow);

                break;

            case 8:
                Glide.with(context).load(R.drawable.apk).into(itemView.ivShow);

                break;
            case 9:

                Glide.with(context).load(R.drawable.unknowfile).into(itemView.ivShow);

                break;

        }
    }

    /**
     * Holds the card and frame that AdvUtils fills for an ad row.
     */
    class MyViewholderAdv extends RecyclerView.ViewHolder {

        CardView mCd;
        FrameLayout mFlv;

        public MyViewholderAdv(View itemView) {
            super(itemView);
            mCd = (CardView) itemView.findViewById(R.id.cd_include_navtive);
            mFlv = (FrameLayout) itemView.findViewById(R.id.fl_include_native);
        }
    }

    public MyListener listener;

    /**
     * Fired after a single row's box is toggled. MyRlvAdapter uses it to resync the group's header
     * box.
     */
    public interface MyListener {
        void setList();

    }

    public void setListener(MyListener listener) {
        this.listener = listener;
    }


}
