/*
 * Shows ProcessInfo entries in a RecyclerView, using one view type with an icon and a name per
 * item. onCreateViewHolder inflates the grid item layout, and onBindViewHolder fills it from the
 * entry at the given position.
 */
package com.ixtavik.boost.cleaner.gameboost.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.gameboost.entity.ProcessInfo;

import java.util.List;

public class GameGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<ProcessInfo> list;

    /**
     * Leaves context and list null. Both are public and must be set before the adapter is
     * attached, because creating, binding and counting rows all read them.
     */
    public GameGridAdapter() {
    }

    public GameGridAdapter(Context context, List<ProcessInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View item = inflater.inflate(R.layout.item_game_gird_layout, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Entries without an icon show the generic Android placeholder.
            if(list.get(position).getAppIcon() == null){
                ((ViewHolder) holder).mIvIcon.setImageDrawable(context.getResources().getDrawable
                        (R.drawable.ic_android));
            }else{
                ((ViewHolder) holder).mIvIcon.setImageDrawable(list.get(position).getAppIcon());
            }

            ((ViewHolder) holder).mTvName.setText(list.get(position).getAppName());

        }
    }

    @Override
    public int getItemCount() {
        // The count follows the live list, so callers that change it must notify the adapter.
        return list.size();
    }

    /**
     * Holds the views found once in each inflated item layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvIcon;
        TextView mTvName;
        TextView mTvSize;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_grid_icon);
            mTvName = (TextView) itemView.findViewById(R.id.tv_grid_name);
            mTvSize = (TextView) itemView.findViewById(R.id.tv_grid_size);
        }
    }
}
