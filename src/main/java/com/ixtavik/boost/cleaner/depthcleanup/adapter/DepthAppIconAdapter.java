/*
 * Shows each Appli only as its icon, one cell per entry, using the same cell-building steps as the
 * sized app adapter but a different layout and no size text. Unlike that adapter, the constructor
 * takes the list first and the context second.
 */
package com.ixtavik.boost.cleaner.depthcleanup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.entity.Appli;
import com.bumptech.glide.Glide;

import java.util.List;

public class DepthAppIconAdapter extends BaseAdapter {
    public List<Appli> applis;
    public Context context;

    public DepthAppIconAdapter(List<Appli> applis, Context context) {
        this.applis = applis;
        this.context = context;
    }

    @Override
    public int getCount() {
        return applis.size();
    }

    @Override
    public Object getItem(int position) {
        return applis.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // With holderView null here, each call inflates depth_icon_item and tags the new view with
        // its holder before filling it.
        if (null == holderView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.depth_icon_item, parent, false);
            holderView = new HolderView(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        Appli appli = applis.get(position);
        // A missing pic falls back to the round launcher icon, loaded by Glide.
        if (null != appli.pic) {
            holderView.iconView.setImageDrawable(appli.pic);
        } else {
            Glide.with(context)
                    .load(R.mipmap.ic_launcher_round)
                    .into(holderView.iconView);
        }
        return convertView;
    }

    class HolderView {
        ImageView iconView;

        public HolderView(View itemview) {
            iconView = itemview.findViewById(R.id.iv_depth_icon);
        }
    }
}
