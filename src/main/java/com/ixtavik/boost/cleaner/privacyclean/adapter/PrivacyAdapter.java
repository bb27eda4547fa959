/*
 * Binds each PrivacyEntity of the given list to an item_privacy row showing its icon, name and
 * score. Taps are passed to an optional listener as the row's current position.
 */
package com.ixtavik.boost.cleaner.privacyclean.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.privacyclean.entity.PrivacyEntity;

import java.util.ArrayList;

/**
 * Rows of one risk section: app icon, name and permission score. A tap reports the row position.
 */
public class PrivacyAdapter extends RecyclerView.Adapter<PrivacyAdapter.ViewHolder> {

    private Context context;
    /**
     * The list is kept by reference, so any change to it must be followed by a notify call for the
     * rows to match.
     */
    private ArrayList<PrivacyEntity> entities;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener listener;

    public PrivacyAdapter(Context context, ArrayList<PrivacyEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, as RecyclerView requires.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_privacy, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position RecyclerView passes in is always below entities.size(), because
        // getItemCount returns that size.
        PrivacyEntity entity = entities.get(position);
        holder.icon.setImageDrawable(entity.appIcon);
        holder.name.setText(entity.appName);
        // The int score is shown as plain digits, for example 35 becomes "35".
        holder.score.setText(String.valueOf(entity.score));
        // A new click listener is set on every bind, so a recycled row never keeps the listener of
        // its earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it follows inserts and removals made
                    // after binding; it can be RecyclerView.NO_POSITION (-1) for a row that is
                    // being removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding doesn't search the layout
     * each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView score;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_privacy_icon);
            name = (TextView) itemView.findViewById(R.id.tv_privacy_name);
            score = (TextView) itemView.findViewById(R.id.tv_privacy_score);
        }
    }

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
