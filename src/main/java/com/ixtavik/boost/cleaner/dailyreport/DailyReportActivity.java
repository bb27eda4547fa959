/*
 * Marks today as shown and logs whether the screen came from the daily alarm or is the first
 * report. A worker thread then has ReportUtils collect the report and post COLLECT_REPORT_WHAT to
 * mHandler, which writes the three counts on the main thread. After collecting, the same thread
 * removes the stored new-item lists.
 */
package com.ixtavik.boost.cleaner.dailyreport;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.TimeUntil;
import com.ixtavik.boost.cleaner.dailyreport.utils.PreferUtils;
import com.ixtavik.boost.cleaner.dailyreport.utils.ReportUtils;

/**
 * The day's report: how many new apps, photos and videos ReportUtils found. Opening it marks
 * today as shown, so AlarmService opens it once a day, and the next report's lists start empty.
 */
public class DailyReportActivity extends AppCompatActivity {
    private TextView mApps;
    private TextView mPhotos;
    private TextView mVideos;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The worker may post after the user has left, so nothing is written into a finishing
            // screen.
            if (msg.what == ReportUtils.COLLECT_REPORT_WHAT && !isFinishing()) {
                mApps.setText(getString(R.string.daily_report_apps, ReportUtils.NEW_APPS.size()));
                mPhotos.setText(getString(R.string.daily_report_photos, ReportUtils.NEW_PHOTOS.size()));
                mVideos.setText(getString(R.string.daily_report_videos, ReportUtils.NEW_VIDEOS.size()));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);
        mApps = (TextView) findViewById(R.id.tv_report_apps);
        mPhotos = (TextView) findViewById(R.id.tv_report_photos);
        mVideos = (TextView) findViewById(R.id.tv_report_videos);
        // Saved before collection starts, so the day counts as shown even if the screen is closed
        // before the counts arrive.
        PreferUtils.setLastShowDailyReportTime(this, TimeUntil.getNowTimeToInteger());
        Firebase.getInstance(this).logEvent("每日报告", getIntent().getBooleanExtra("from_daily", false) ? "daily" : "first");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReportUtils.getReportMessage(getApplicationContext(), mHandler);
                // Runs on the same thread after getReportMessage returns, so the report is
                // collected before the stored lists are removed.
                PreferUtils.clearNewLists(getApplicationContext());
            }
        }).start();
    }
}
