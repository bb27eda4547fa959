/*
 * Lists launchable apps other than this one, each with a check state, plus a master switch.
 * PhotoClearApplication stores excluded packages as one semicolon-separated string.
 * LoadAppInfoTask splits that string when it is created, queries launcher activities in the
 * background, and marks an app checked unless its package is in the stored list. The switch begins
 * checked when that string is empty. Toggling it rechecks every app and rewrites the stored string
 * and the "all" flag.
 */
package com.ixtavik.boost.cleaner.notificationmanager;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.notificationmanager.item_adapter.NotiItemAdapter;
import com.ixtavik.boost.cleaner.notificationmanager.notifyentity.NotiAppitem;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingsActivity extends AppCompatActivity {
    private ListView mLvShowNoti;
    private SwitchCompat mSwitch;
    private Toolbar mToolbar;
    private NotiItemAdapter mNotiItemAdapter;
    private LoadAppInfoTask mTask;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask makes the background write
     * visible to the main thread.
     */
    private boolean isSelect = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        initView();
    }

    private void initView() {
        mToolbar =(Toolbar)findViewById(R.id.toolbar_noti);
        mToolbar.setTitle(R.string.notification_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }
        mSwitch = (SwitchCompat) findViewById(R.id.sh_open);
       mLvShowNoti = (ListView)findViewById(R.id.lv_show_noti);
        mNotiItemAdapter =new NotiItemAdapter(this);

        mLvShowNoti.setAdapter(mNotiItemAdapter);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new task runs on every start, so the list is rebuilt from the stored string after
        // returning to this screen.
        mTask= new LoadAppInfoTask();
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public class LoadAppInfoTask extends AsyncTask<Void,Void,List<NotiAppitem>>{
        private String[] mCheckApps;
        /**
         * Runs on the thread that creates the task (here the main thread), so the stored string is
         * read before any background work begins.
         */
        public LoadAppInfoTask(){
            System.out.println("activity:"+PhotoClearApplication.getApplication().getUnNotification());
            mCheckApps = PhotoClearApplication.getApplication().getUnNotification().split(";");
        }
        @Override
        protected List<NotiAppitem> doInBackground(Void... params) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // An app with several launcher activities matches more than once and gets one item per
            // activity.
            List<ResolveInfo> apps = getPackageManager().queryIntentActivities(mainIntent, 0);
            String packageName = getPackageName();

            List<NotiAppitem> appList = new ArrayList<>();

            for (ResolveInfo app : apps) {
                if (packageName.equals(app.activityInfo.packageName)) {
                    continue;
                }

                NotiAppitem itemAdapter = new NotiAppitem();
                itemAdapter.setPackageName(app.activityInfo.packageName);
                itemAdapter.setName(app.loadLabel(getPackageManager()).toString());
                // Every app starts checked; only packages named in the stored string are unchecked
                // below.
                itemAdapter.setCheck(true);
                appList.add(itemAdapter);
            }
            System.out.println(mCheckApps[0].equals("")+"set");
            // "".split(";") gives a single empty element, so an empty stored string sets isSelect
            // true. For example, "a.b;c.d;" splits to ["a.b", "c.d"], which sets isSelect false
            // and unchecks both of those packages.
            if(mCheckApps[0].equals("")){
                isSelect=true;
            }else {
                isSelect=false;
            }
            // Compares every stored package with every app item. An item is unchecked for each
            // exact package-name match.
            for (int i = 0; i < mCheckApps.length; i++) {
                for (int j = 0; j < appList.size(); j++) {
                    if (mCheckApps[i].equals(appList.get(j).getPackageName())) {
                        appList.get(j).setCheck(false);
                    }
                }
            }

            return appList;
        }

        @Override
        protected void onPostExecute(final List<NotiAppitem> notiAppitems) {
            super.onPostExecute(notiAppitems);
            mNotiItemAdapter.addBottom(notiAppitems,true);
            mNotiItemAdapter.notifyDataSetChanged();
            System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<"+isSelect+">>>>>>>>>>>>>>>>>>>>>>>>");
            // The switch is only ever turned on here, and before the listener is attached on the
            // next line, so this programmatic change does not run the save logic.
            if(isSelect){
                mSwitch.setChecked(true);
            }
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener holds the list loaded by this task, so toggling sets every item
                    // in that list to the switch state.
                    for (int i=0;i<notiAppitems.size();i++){
                        notiAppitems.get(i).setCheck(isChecked);
                    }
                    mNotiItemAdapter.notifyDataSetChanged();
                    if (isChecked){
                        // Turning the switch on clears the stored exclusions and stores an empty
                        // string.
                        PhotoClearApplication.getApplication().cleanUnNotification();
                        PhotoClearApplication.getApplication().setUnNotification("");
                    }else {
                        // Turning it off passes each package in turn to setUnNotification as
                        // "package;".
                        for (int i=0;i<notiAppitems.size();i++){
                            PhotoClearApplication.getApplication().setUnNotification(notiAppitems.get(i).getPackageName()+";");
                        }
                    }
                    // Stores whether all apps are included, matching the switch state.
                    PhotoClearApplication.getApplication().setUnIsAll(isChecked);
                }
            });
        }
    }

}
