/*
 * Lists groups of similar photos, each row showing the group's date and a nested grid backed by a
 * fresh PhotoChildAdapter over that group's ChildPhoto list. Check-box changes in any grid reach
 * this adapter through the child's static listener and go on to the GroupListener, if one is set.
 * The child adapter is handed the group's own list, so the check states it writes are seen through
 * groupPhotos.
 */
package com.ixtavik.boost.cleaner.cleanphoto.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.view.MyGridVIew;
import com.ixtavik.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.ixtavik.boost.cleaner.cleanphoto.entry.GroupPhoto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoGroupAdapter extends BaseAdapter {
    private List<GroupPhoto> groupPhotos;
    private Context context;
    private Activity activity;

    public interface GroupListener {
        void setGroupLis();
    }

    public GroupListener listener;

    public PhotoGroupAdapter(List<GroupPhoto> groupPhotos, Context context, Activity activity) {
        this.groupPhotos = groupPhotos;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return groupPhotos.size();
    }

    @Override
    public Object getItem(int position) {
        return groupPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderGroupView holder = null;
        // Views are always inflated anew, never recycled
        if (true) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_group, parent, false);
            holder = new HolderGroupView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderGroupView) convertView.getTag();
        }
        // getData is read as epoch milliseconds and formatted in the device's default time zone,
        // with a trailing space in the pattern; a value of 0 prints as 1970-01-01 in UTC.
        Date d = new Date(groupPhotos.get(position).getData());
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd ");
        String s = sf.format(d);

        holder.timeView.setText(s);
        List<ChildPhoto> childPhotos = groupPhotos.get(position).getChildPhotos();
        PhotoChildAdapter adapter = new PhotoChildAdapter(context, childPhotos, activity);
        holder.gridView.setAdapter(adapter);
        // Each getView replaces the static child listener; the forwarder reads this.listener at
        // click time, so a GroupListener set later still gets the calls.
        adapter.setListener(new PhotoChildAdapter.MyListener() {
            @Override
            public void setList() {
                if (listener != null) {
                    listener.setGroupLis();
                }
            }
        });
        return convertView;
    }

    public void setListener(GroupListener listener) {
        this.listener = listener;
    }

    class HolderGroupView {
        TextView timeView;
        MyGridVIew gridView;

        public HolderGroupView(View view) {
            timeView = (TextView) view.findViewById(R.id.tv_show_time);
            gridView = (MyGridVIew) view.findViewById(R.id.rl_item_show);
        }
    }
}
