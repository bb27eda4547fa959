/*
 * Shows running processes with their CPU and memory use and an overall CPU figure. onCreate starts
 * a thread that fills cpuProcessList, and the main-thread handler then hides the spinner and
 * starts refreshRunnable. Its worker thread merges fresh data into the same list, sorts it,
 * computes the overall percentage and sends it back as a LOAD_OVER message. The adapter reads
 * cpuProcessList directly, so changes reach the screen only through the handler's
 * notifyDataSetChanged calls.
 */
package com.ixtavik.boost.cleaner.cpuload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.view.ProgressBarCircularIndeterminate;
import com.ixtavik.boost.cleaner.cpuload.entity.RealTimeProcessInfo;
import com.ixtavik.boost.cleaner.cpuload.utils.ProcessInfoProvider;
import com.ixtavik.boost.cleaner.cpuload.utils.ToobarUtils;
import com.ixtavik.boost.cleaner.cpuload.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists running processes with their CPU and memory use. After the first load it refreshes every
 * five seconds until back is pressed or the screen is destroyed.
 */
public class MyCpuLoadActivity extends AppCompatActivity {

    /**
     * ButterKnife.bind in onCreate fills these four fields through the generated binder, so they
     * are null before that call.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_lrtpit_persent)
    TextView mTvLrtpitPersent;
    @Bind(R.id.rlv_cpu)
    RecyclerView mRlvCpul;
    @Bind(R.id.pbi_cpuload)
    ProgressBarCircularIndeterminate mPbi;
    private MyAdapter adapter;
    /**
     * Starts empty, so no rows show until the first load. Worker threads replace or update it, and
     * the adapter reads it on the main thread.
     */
    List<RealTimeProcessInfo> cpuProcessList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cpu_load);
        ButterKnife.bind(this);
        Firebase.getInstance(getApplicationContext()).logEvent("实时进程信息界面", "打开");
        initUi();
    }

    private void initUi() {
        ToobarUtils.setToobar(getResources().getString(R.string.cpuloadtitle),mToolbar,this);
        mRlvCpul.setItemAnimator(new DefaultItemAnimator());
        mRlvCpul.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        mRlvCpul.setAdapter(adapter);
        // Fixed placeholder text, shown until a refresh posts a measured figure.
        mTvLrtpitPersent.setText("39%");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The initial load runs off the main thread, and its result reaches the screen
                // only through the LOAD_OVER_ONE message.
                cpuProcessList = ProcessInfoProvider.getCpuListData();
                handler.sendEmptyMessage(LOAD_OVER_ONE);
            }
        }).start();
    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MyCpuLoadActivity.this).inflate(R.layout.item_real_time, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyViewHolder) {
                final RealTimeProcessInfo info = cpuProcessList.get(position);
                // An entry named system, in any letter case, gets the default icon and a disabled
                // stop button. It shows only its CPU text, with no memory figure.
                if (info.appName.toLowerCase().equals("system")) {
                    ((MyViewHolder) holder).mIvIcon.setImageDrawable(MyCpuLoadActivity.this.getResources()
                            .getDrawable(R.mipmap.ic_launcher_round));
                    ((MyViewHolder) holder).mTvNmae.setText(info.appName);
                    ((MyViewHolder) holder).mTvStop.setBackgroundResource(R.drawable.wifi_button_un);
                    ((MyViewHolder) holder).mTvStop.setEnabled(false);
                    ((MyViewHolder) holder).mShowPresentAndMemory.setText(info.cpuPercent);
                } else {
                    // Falls back to the launcher icon when the process has none.
                    if (info.icon != null) {
                        ((MyViewHolder) holder).mIvIcon.setImageDrawable(info.icon);
                    } else {
                        ((MyViewHolder) holder).mIvIcon.setImageDrawable(MyCpuLoadActivity.this.getResources()
                                .getDrawable(R.mipmap.ic_launcher_round));
                    }
                    ((MyViewHolder) holder).mTvNmae.setText(info.appName);
                    ((MyViewHolder) holder).mShowPresentAndMemory.setText
                            ("CPU: " + info.cpuPercent + "   " + PhotoClearApplication.getApplication
                                    ().getResources().getString(R.string.memory) + ":" + info.memorySize);
                    ((MyViewHolder) holder).mTvStop.setTag(info.packageName);
                    if (info.isSys) {   //若为系统进程
                        ((MyViewHolder) holder).mTvStop.setBackgroundResource(R.drawable.wifi_button_un);
                        ((MyViewHolder) holder).mTvStop.setEnabled(false);
                    } else {
                        if (info.cpuPercents == 0) {//当前不占用cpu，不能停止
                            ((MyViewHolder) holder).mTvStop.setEnabled(false);
                            ((MyViewHolder) holder).mTvStop.setBackgroundResource(R.drawable.wifi_button_un);
                        } else {//可停止cpu
                            ((MyViewHolder) holder).mTvStop.setBackgroundResource(R.drawable.wifi_button);
                            ((MyViewHolder) holder).mTvStop.setEnabled(true);
                            ((MyViewHolder) holder).mTvStop.setOnClickListener(new View.OnClickListener
                                    () {
                                @Override
                                public void onClick(View view) {
                                    // The button is greyed at once, and then
                                    // Utils.showInstalledAppDetails receives the package name from
                                    // the tag.
                                    view.setBackgroundResource(R.drawable.wifi_button_un);
                                    Utils.showInstalledAppDetails(PhotoClearApplication.getApplication(),
                                            (String) view.getTag());
                                }
                            });
                        }
                    }

                }
            }
        }

        @Override
        public int getItemCount() {
            return cpuProcessList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView mIvIcon;
            private TextView mTvNmae, mTvStop, mShowPresentAndMemory;

            public MyViewHolder(View view) {
                super(view);
                mIvIcon = (ImageView) view.findViewById(R.id.iv_irt_icon);
                mTvNmae = (TextView) view.findViewById(R.id.tv_irt_name);
                mShowPresentAndMemory = (TextView) view.findViewById(R.id.tv_irt_cpu_and_memory);
                mTvStop = (TextView) view.findViewById(R.id.tv_irt_stop);

            }
        }
    }

    /**
     * LOAD_OVER carries the CPU text from a refresh in msg.obj. LOAD_OVER_ONE signals that the
     * first load has finished.
     */
    private final int LOAD_OVER = 10;
    private final int LOAD_OVER_ONE = 11;
    /** Set in onDestroy. A refresh thread that finishes later is then ignored. */
    private boolean destroyed;
    /**
     * Created on the main thread, so handleMessage and every posted refreshRunnable run there,
     * where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case LOAD_OVER:
                    mTvLrtpitPersent.setText((String) msg.obj);
                    adapter.notifyDataSetChanged();
                    // Each refresh schedules the next one 5 s later, which forms a loop that runs
                    // until onBackPressed or onDestroy removes the callback.
                    handler.postDelayed(refreshRunnable, 5000);
                    break;
                case LOAD_OVER_ONE:
                    // The first load hides the spinner, shows the loaded rows and starts the
                    // refresh loop with no delay.
                    mPbi.setVisibility(View.GONE);
                    mTvLrtpitPersent.setText("39%");
                    adapter.notifyDataSetChanged();
                    handler.postDelayed(refreshRunnable, 0);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Posted on the handler, it only starts a worker thread, so the slow process query never
     * blocks the main thread. The worker ends by sending LOAD_OVER, which schedules the next run.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // While the list is still empty, the fresh data simply replaces it.
                    if (cpuProcessList.size() <= 0) {
                        cpuProcessList = ProcessInfoProvider.getCpuListData();
                    } else {
                        List<RealTimeProcessInfo> cpuProcessLists = new ArrayList<>();
                        cpuProcessLists = ProcessInfoProvider.getCpuListData();
                        // Merges by package name: each fresh entry overwrites the fields of the
                        // first old entry with the same package. Fresh entries with no match are
                        // not added, and old entries with no match stay with their last values.
                        for (int i = 0; i < cpuProcessLists.size(); i++) {
                            for (int j = 0; j < cpuProcessList.size(); j++) {
                                if (cpuProcessLists.get(i).packageName.equals(cpuProcessList.get(j).packageName)) {
                                    cpuProcessList.get(j).appName = cpuProcessLists.get(i).appName;
                                    cpuProcessList.get(j).packageName = cpuProcessLists.get(i).packageName;
                                    cpuProcessList.get(j).icon = cpuProcessLists.get(i).icon;
                                    cpuProcessList.get(j).memorySize = cpuProcessLists.get(i).memorySize;
                                    cpuProcessList.get(j).cpuPercent = cpuProcessLists.get(i).cpuPercent;
                                    cpuProcessList.get(j).cpuPercents = cpuProcessLists.get(i).cpuPercents;
                                    cpuProcessList.get(j).isSys = cpuProcessLists.get(i).isSys;
                                    break;
                                }
                            }
                        }
                        // Re-sorts the merged list, using a RealTimeProcessInfo instance as the
                        // comparator.
                        Collections.sort(cpuProcessList, new RealTimeProcessInfo());
                    }

                    // The rate string is parsed as a fraction, scaled to a percentage and
                    // truncated. For example, "0.25" gives 25.0 and splitting on the dot yields
                    // "25%". A non-numeric string throws NumberFormatException here, so no
                    // LOAD_OVER is sent and no next refresh is scheduled.
                    String cpuPercent = Double.valueOf(ProcessInfoProvider.getCPURateDesc()) * 100 + "";
                    if (cpuPercent.contains(".0") || cpuPercent.contains(".")) {
                        cpuPercent = cpuPercent.split("\\.")[0] + "%";
                    } else {
                        String.format(cpuPercent, "#.00");
                        cpuPercent += "%";
                    }
                    // The text goes back in msg.obj so that the main thread, not this worker,
                    // updates the views.
                    Message msg = new Message();
                    msg.obj = cpuPercent;
                    msg.what = LOAD_OVER;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    };

    @Override
    public void onBackPressed() {
        // Removes only the queued refresh, and onDestroy later clears everything else.
        handler.removeCallbacks(refreshRunnable);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Clears every queued message and runnable on this handler, including a pending
        // refreshRunnable. The destroyed flag covers messages that worker threads send afterwards.
        handler.removeCallbacksAndMessages(null);
    }
}
