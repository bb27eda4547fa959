/*
 * Scans running processes on a worker thread and keeps the non-system ones whose CPU use is above
 * zero. It then posts LOAD_OVER, and the main-thread handler hides the progress bar, shows the
 * count, fills the list and enables the cool button. hotApps is the shared state: the thread
 * writes it, and the handler, the adapter and coolDown read it. Cool-down is possible only after
 * the scan has finished.
 */
package com.ixtavik.boost.cleaner.cpucool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.cpuload.entity.RealTimeProcessInfo;
import com.ixtavik.boost.cleaner.cpuload.utils.ProcessInfoProvider;
import com.ixtavik.boost.cleaner.cpuload.utils.ToobarUtils;
import com.ixtavik.boost.cleaner.manager.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * CPU cooler scan: shows the battery temperature and the apps using CPU now. "Cool down" stops
 * those apps, records the time and hands on to CpuCoolFinishActivity.
 */
public class CpuCoolActivity extends AppCompatActivity {

    private static final int LOAD_OVER = 1;
    private List<RealTimeProcessInfo> hotApps = new ArrayList<>();
    private ListView mLvApps;
    private TextView mTvApps;
    private ProgressBar mPbScan;
    private Button mBtnCool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cool);
        ToobarUtils.setToobar(getString(R.string.cpu_cool_title), (Toolbar) findViewById(R.id.toolbar_cpucool), this);
        ((TextView) findViewById(R.id.tv_cpu_temperature)).setText(PhotoClearApplication.myTemperature / 10.0 + "℃");
        mTvApps = (TextView) findViewById(R.id.tv_cpu_apps);
        mLvApps = (ListView) findViewById(R.id.lv_cpu_apps);
        mPbScan = (ProgressBar) findViewById(R.id.pb_cpu_scan);
        mBtnCool = (Button) findViewById(R.id.btn_cpu_cool);
        // Stays off until LOAD_OVER, so coolDown never runs on the empty list that exists before
        // the scan.
        mBtnCool.setEnabled(false);
        mBtnCool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coolDown();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is filled locally and swapped in whole, so the main thread never sees a
                // half-built list.
                List<RealTimeProcessInfo> apps = new ArrayList<>();
                for (RealTimeProcessInfo info : ProcessInfoProvider.getCpuListData()) {
                    // Only user apps using CPU now; the "System" summary row is skipped.
                    if (!"System".equals(info.packageName) && !info.isSys && info.cpuPercents > 0) {
                        apps.add(info);
                    }
                }
                hotApps = apps;
                handler.sendEmptyMessage(LOAD_OVER);
            }
        }).start();
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread, so the view updates in handleMessage are made there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOAD_OVER) {
                mPbScan.setVisibility(View.GONE);
                // With three hot apps, for example, the cpu_hot_apps string is formatted with 3.
                mTvApps.setText(getString(R.string.cpu_hot_apps, hotApps.size()));
                mLvApps.setAdapter(new HotAppAdapter());
                mBtnCool.setEnabled(true);
            }
        }
    };

    private void coolDown() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (RealTimeProcessInfo info : hotApps) {
            // The system ends only processes it treats as background, so an app in the foreground
            // keeps running.
            am.killBackgroundProcesses(info.packageName);
        }
        // Records through the application object when the cool-down happened.
        PhotoClearApplication.getApplication().saveLastCpu(System.currentTimeMillis());
        startActivity(new Intent(this, CpuCoolFinishActivity.class));
        // Finishing here means going back from the finish screen does not return to this scan.
        finish();
    }

    class HotAppAdapter extends MyBaseAdapter<RealTimeProcessInfo> {

        HotAppAdapter() {
            super(CpuCoolActivity.this);
            // The adapter shares the same list object that the scan assigned to hotApps.
            list = hotApps;
        }

        @Override
        public View getView2(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_real_time, parent, false);
                // The stop control is hidden only when a row is inflated; recycled rows already
                // have it hidden.
                convertView.findViewById(R.id.tv_irt_stop).setVisibility(View.GONE);
            }
            RealTimeProcessInfo info = list.get(position);
            ((ImageView) convertView.findViewById(R.id.iv_irt_icon)).setImageDrawable(info.icon);
            ((TextView) convertView.findViewById(R.id.tv_irt_name)).setText(info.appName);
            ((TextView) convertView.findViewById(R.id.tv_irt_cpu_and_memory)).setText("CPU: " + info.cpuPercent);
            return convertView;
        }
    }
}
