/*
 * Binds each date group to one row that holds a header check box, a time label and a nested list
 * driven by MyRlvChildAdapter over that group's child Vector. Both adapters write selection into
 * the shared ChildTypeFile objects, not into views. The header box sets or clears every checkable
 * child. A change to a single child recomputes whether the header box should show as checked.
 * Every change is reported through GroupListener, so the owner can recount the selection.
 */
package com.ixtavik.boost.cleaner.filemanager.download.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.filemanager.download.entitiy.ChildTypeFile;
import com.ixtavik.boost.cleaner.filemanager.download.entitiy.GroupTypeFile;

import java.util.Vector;

public class MyRlvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * This is the owner's Vector itself, not a copy, so check flags set here are what the fragment
     * reads when deleting.
     */
    public Vector<GroupTypeFile> groupTypeFiles;

    public MyRlvAdapter(Context context, Vector<GroupTypeFile> groupTypeFiles) {
        this.context = context;
        this.groupTypeFiles = groupTypeFiles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.file_item_layout, parent, false);
        return new MyViewholder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewholder) {

            // The oneday label is the fallback for any title value not matched below.
            String timeS = context.getResources().getString(R.string.oneday);

            ((MyViewholder) holder).mRlDownHeader.setVisibility(View.VISIBLE);
            // Rows are recycled, so the header is made visible again before a title of 3 can hide
            // it. Title 1 shows oneday, 2 shows outside, and 3 hides the header.
            switch (groupTypeFiles.get(position).getTitle()) {

                case 1:

                    timeS = context.getResources().getString(R.string.oneday);
                    break;

                case 2:

                    timeS = context.getResources().getString(R.string.outside);
                    break;


                case 3:

                    ((MyViewholder) holder).mRlDownHeader.setVisibility(View.GONE);

                    break;
            }


            ((MyViewholder) holder).mTvTime.setText(timeS);
            // A fresh child adapter is made on each bind over the group's live child Vector.
            // Selections therefore persist across recycling.
            final MyRlvChildAdapter childAdapter = new MyRlvChildAdapter(context, groupTypeFiles.get(position).getChildTypeFiles());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            ((MyViewholder) holder).rlv.setHasFixedSize(true);
            ((MyViewholder) holder).rlv.setNestedScrollingEnabled(false);
            ((MyViewholder) holder).rlv.setLayoutManager(layoutManager);
            ((MyViewholder) holder).rlv.setAdapter(childAdapter);


            ((MyViewholder) holder).mCbBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click has already toggled the box, so isChecked gives the new state to
                    // apply to the children.
                    boolean check = ((CheckBox) v).isChecked();
                    if (check) {


                        for (int i = 0; i < groupTypeFiles.get(position).getChildTypeFiles().size(); i++) {

                            // Entries with type value 1 are skipped. The child adapter binds them
                            // as ad rows that have no check box.
                            if (groupTypeFiles.get(position).getChildTypeFiles().get(i).getTypeValue() != 1) {

                                groupTypeFiles.get(position).getChildTypeFiles().get(i).setCheck(true);

                            }


                        }

                        // This redraws the child boxes, then lets the owner recount the selection.
                        childAdapter.notifyDataSetChanged();

                        if (listener != null) {
                            listener.setGroupLis();
                        }

                    } else {


                        for (int i = 0; i < groupTypeFiles.get(position).getChildTypeFiles().size(); i++) {

                            if (groupTypeFiles.get(position).getChildTypeFiles().get(i).getTypeValue() != 1) {

                                groupTypeFiles.get(position).getChildTypeFiles().get(i).setCheck(false);

                            }


                        }

                        childAdapter.notifyDataSetChanged();

                        if (listener != null) {
                            listener.setGroupLis();
                        }
                    }


                }
            });


            childAdapter.setListener(new MyRlvChildAdapter.MyListener() {
                @Override
                public void setList() {
                    // All of this body, including the header box sync, runs only while a group
                    // listener is set.
                    if (listener != null) {
                        listener.setGroupLis();

                        boolean isAdv = false;
                        int number = 0;

                        for (int i = 0; i < groupTypeFiles.get(position).getChildTypeFiles().size(); i++) {

                            if (groupTypeFiles.get(position).getChildTypeFiles().get(i).isCheck()) {
                                number++;
                            }
                            if (groupTypeFiles.get(position).getChildTypeFiles().get(i).getTypeValue() == 1) {
                                isAdv = true;
                            }

                        }

                        // With an ad entry present, a full selection means every entry but one is
                        // checked. Example: 4 entries including the ad, 3 checked, gives 3 == 4 -
                        // 1, so the header box is checked.
                        if (isAdv) {
                            if (number == (groupTypeFiles.get(position).getChildTypeFiles().size() - 1)) {
                                ((MyViewholder) holder).mCbBox.setChecked(true);
                            } else {
                                ((MyViewholder) holder).mCbBox.setChecked(false);
                            }
                        } else {
                            if (number == groupTypeFiles.get(position).getChildTypeFiles().size()) {
                                ((MyViewholder) holder).mCbBox.setChecked(true);
                            } else {
                                ((MyViewholder) holder).mCbBox.setChecked(false);
                            }
                        }

                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // One row per date group.
        return groupTypeFiles.size();
    }

    /**
     * Views of one group row: the header with its check box and time label, plus the nested child
     * list.
     */
    class MyViewholder extends RecyclerView.ViewHolder {

        CheckBox mCbBox;
        RecyclerView rlv;
        TextView mTvTime, mTvSize;
        RelativeLayout mRlDownHeader;

        public MyViewholder(View itemView) {
            super(itemView);
            mCbBox = (CheckBox) itemView.findViewById(R.id.cb_check_rect_down);
            mRlDownHeader = (RelativeLayout) itemView.findViewById(R.id.rl_down_header);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_dwon_time);
            mTvSize = (TextView) itemView.findViewById(R.id.tv_down_size_g);
            rlv = (RecyclerView) itemView.findViewById(R.id.rlv_down_child);


        }
    }

    public GroupListener listener;

    /**
     * Fired after any check change inside a group, so the owner can recompute totals.
     */
    public interface GroupListener {


        void setGroupLis();
    }

    public void setListener(GroupListener listener) {
        this.listener = listener;

    }


}
