/*
 * Feeds a list of Appli entries to a list-style view, one row per entry showing its icon and its
 * size as readable text. The view calls getCount and then getView for each visible position, and
 * getView reads the shared applis list by index, so that list must not shrink between those calls.
 */
package com.ixtavik.boost.cleaner.depthcleanup.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.entity.Appli;
import com.bumptech.glide.Glide;

import java.util.List;

public class DepthAppAdapter extends BaseAdapter {
    public Context context;
    public List<Appli> applis;

    public DepthAppAdapter(Context context, List<Appli> applis) {
        this.context = context;
        this.applis = applis;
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
        // Ids are the positions themselves, so an entry's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // holderView was just set to null, so this branch runs: a row is inflated from the layout
        // and its holder is kept as the view's tag.
        if (null == holderView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.advan_item_app, parent, false);
            holderView = new HolderView(convertView);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        Appli appli = applis.get(position);
        // Entries with no drawable get the round launcher icon through Glide instead.
        if (null != appli.pic) {
            holderView.iconView.setImageDrawable(appli.pic);
        } else {
            Glide.with(context)
                    .load(R.mipmap.ic_launcher_round)
                    .into(holderView.iconView);
        }
        // Size is passed as a byte count and rendered with a unit suited to the context's locale.
        holderView.sizeView.setText(android.text.format.Formatter.formatFileSize(context, appli.Size));
        return convertView;
    }

    class HolderView {
        ImageView iconView;
        TextView sizeView;

        public HolderView(View itemview) {
            sizeView = itemview.findViewById(R.id.tv_size_de);
            iconView = itemview.findViewById(R.id.iv_icon_de);
        }
    }
}
