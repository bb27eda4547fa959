/*
 * Shows each string of the given list in one item_permission row, reusing a recycled row view when
 * one is passed in.
 */
package com.ixtavik.boost.cleaner.privacyclean.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.manager.adapter.MyBaseAdapter;

import java.util.List;

/**
 * One row per permission name.
 */
public class DetailAdapter extends MyBaseAdapter<String> {

    public DetailAdapter(Context context, List<String> permissions) {
        super(context);
        // The list and the inflater are both inherited from MyBaseAdapter; this list is shown as
        // given, not copied.
        list = permissions;
    }

    @Override
    public View getView2(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no old one is handed back for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_permission, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_permission)).setText(list.get(position));
        return convertView;
    }
}
