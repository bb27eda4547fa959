/*
 * Fills dialog_item rows with each MyFile's name and its size formatted into readable units,
 * keeping the two text views in a holder stored as the row's tag so recycled rows skip the
 * lookups.
 */
package com.ixtavik.boost.cleaner.manager.apkmamager;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.entity.MyFile;
import com.ixtavik.boost.cleaner.manager.adapter.MyBaseAdapter;

public class DialogAdapter extends MyBaseAdapter<MyFile> {

    /**
     * Holds the same context as the base class field and is used here for size formatting.
     */
    public Context contex;

    public DialogAdapter(Context context) {
        super(context);
        this.contex = context;

    }

    @Override
    public View getView2(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            // Inflated with no parent, so layout parameters on the root of dialog_item are not
            // applied.
            convertView = inflater.inflate(R.layout.dialog_item, null);
            holderView = new HolderView(convertView);
            convertView.setTag(holderView);

        } else {
            holderView = (HolderView) convertView.getTag();
        }
        MyFile myFile = list.get(position);
        holderView.nameView.setText(list.get(position).getName());
        // Formatter turns the byte count into a short string with a unit suffix, formatted for the
        // context's locale.
        holderView.sizeView.setText(Formatter.formatFileSize(contex, myFile.getSize()));
        return convertView;
    }


    class HolderView {
        TextView nameView;
        TextView sizeView;

        public HolderView(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_d_appname);
            sizeView = (TextView) view.findViewById(R.id.tv_d_appsize);
        }
    }
}
