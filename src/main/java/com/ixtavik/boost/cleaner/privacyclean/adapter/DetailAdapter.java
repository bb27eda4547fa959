package com.ixtavik.boost.cleaner.privacyclean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;

import java.util.List;

/**
 * One row per permission name.
 */
public class DetailAdapter extends BaseAdapter {

    private Context context;
    private List<String> permissions;

    public DetailAdapter(Context context, List<String> permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    @Override
    public int getCount() {
        return permissions.size();
    }

    @Override
    public String getItem(int position) {
        return permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_permission, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_permission)).setText(permissions.get(position));
        return convertView;
    }
}
