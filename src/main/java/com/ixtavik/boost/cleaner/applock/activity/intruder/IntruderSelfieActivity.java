/*
 * Shows the intruder photos stored in the database as one list, with a date heading before each
 * run of photos taken on the same day, and opens the pager viewer when a photo is tapped. onResume
 * rebuilds the lists from the database each time the screen comes back, so deletions made in the
 * viewer show up here. mItems mixes headings and photos for the adapter. mPhotos holds only the
 * photos, in the same order, so the viewer gets positions that skip the headings.
 */
package com.ixtavik.boost.cleaner.applock.activity.intruder;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.applock.activity.adapter.ItemIntruderSelfieImvAdapter;
import com.ixtavik.boost.cleaner.applock.activity.base.LockActivity;
import com.ixtavik.boost.cleaner.applock.db.IntruderDBUtils;
import com.ixtavik.boost.cleaner.applock.entity.IntruderEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the intruder photos, newest first, under one heading per day. A photo opens
 * ShowIntruderImageActivity.
 */
public class IntruderSelfieActivity extends LockActivity implements AdapterView.OnItemClickListener {
    /** Headings (type 0) and photos (type 1), as the adapter shows them. */
    private final List<IntruderEntity> mItems = new ArrayList<IntruderEntity>();
    /**
     * Photos only, in list order. It is passed whole to the viewer, so a photo's index here
     * differs from its list position by the number of headings before it.
     */
    private final ArrayList<IntruderEntity> mPhotos = new ArrayList<IntruderEntity>();
    private ItemIntruderSelfieImvAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_selfie);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_intruder);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        // mItems is final and onResume refills it in place before calling notifyDataSetChanged, so
        // the adapter is always built on this one list.
        mAdapter = new ItemIntruderSelfieImvAdapter(this, mItems);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // The lock screen takes the photos from a service, which cannot ask for the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is not checked anywhere in this class; the camera grant is asked for
            // here, on a screen that can show the system dialog.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are cleared before the refill, otherwise each return to the screen would
        // append every photo again.
        mItems.clear();
        mPhotos.clear();
        // A null result leaves both lists empty, and the list view then shows the tv_empty view.
        List<IntruderEntity> intruders = IntruderDBUtils.findAllIntruder(this);
        if (intruders != null) {
            String lastDay = null;
            for (IntruderEntity intruder : intruders) {
                // The day text uses the user's locale date format. For example, photos at 09:00
                // and 23:00 on the same date share one heading, and a photo on the next date
                // starts a new one. Each day is compared only with the previous photo, so if the
                // query mixes days, one day can get several headings.
                String day = DateFormat.getDateFormat(this).format(new Date(intruder.getDateTaken()));
                if (!day.equals(lastDay)) {
                    IntruderEntity heading = new IntruderEntity();
                    heading.setTitle(day);
                    heading.setType(0);
                    mItems.add(heading);
                    lastDay = day;
                }
                // The type is set on the entity itself, so onItemClick can tell a photo from a
                // heading.
                intruder.setType(1);
                mItems.add(intruder);
                mPhotos.add(intruder);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IntruderEntity item = mItems.get(position);
        // Headings (type 0) ignore taps.
        if (item.getType() == 1) {
            Intent intent = new Intent(this, ShowIntruderImageActivity.class);
            // A false value keeps the viewer open after a delete.
            intent.putExtra("from_unlock_activity", false);
            intent.putParcelableArrayListExtra("entity", mPhotos);
            // The list position is mapped to the photo's index in mPhotos. For example, in
            // [heading, p1, p2, heading, p3] a tap at position 4 gives index 2.
            intent.putExtra("position", mPhotos.indexOf(item));
            startActivity(intent);
        }
    }
}
