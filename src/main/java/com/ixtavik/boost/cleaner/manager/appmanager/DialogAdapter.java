/*
 * Shows Appli records as list rows holding the app name and a readable size. It relies on the base
 * adapter's list, inflater and context and fills rows through its getView2 hook.
 */
package com.ixtavik.boost.cleaner.manager.appmanager;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.entity.Appli;
import com.ixtavik.boost.cleaner.manager.adapter.MyBaseAdapter;

public class DialogAdapter extends MyBaseAdapter<Appli> {
    public DialogAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView2(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_item, null);
            holder = new HolderView(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row keeps its holder in the tag, so the findViewById lookups run only once
            // per row view.
            holder = (HolderView) convertView.getTag();
        }
        Appli app = list.get(position);
        holder.appNameView.setText(app.appName);
        // Size is a byte count and is turned into a string with a unit suffix; it stays at its
        // default until the size callback has written it.
        holder.appSizeView.setText(Formatter.formatFileSize(context, app.Size));
        return convertView;
    }

    class HolderView {
        TextView appNameView;
        TextView appSizeView;

        public HolderView(View convertView) {
            appNameView = (TextView) convertView.findViewById(R.id.tv_d_appname);
            appSizeView = (TextView) convertView.findViewById(R.id.tv_d_appsize);
        }

    }

}
