/*
 * Shows live per-app and whole-device network speed, plus the current connection type and name. On
 * a background thread, the code builds one traffic entry for each requested INTERNET permission of
 * each installed package, recording that app's byte totals. It then signals the main-thread
 * handler, which redraws the list and starts a repeating runnable. Every refresh interval, that
 * runnable turns the change in each app's byte totals into a per-second rate, then has the handler
 * sort the list and update the header speeds. A connectivity receiver, registered in onCreate and
 * unregistered in onDestroy, keeps the network name and icon current.
 */
package com.ixtavik.boost.cleaner.networkcheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.networkcheck.entity.AppTrafficModel;
import com.ixtavik.boost.cleaner.networkcheck.utils.GetTotalBytes;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NetWorkCheckActivity extends AppCompatActivity {

    private final String TAG = NetWorkCheckActivity.class.getSimpleName();
    private TextView mTvDown;
    private TextView mTvUp;
    private RecyclerView recyclerView;
    private MainAdapter mainAdapter = null;
    private GetTotalBytes getTotalBytes = new GetTotalBytes();
    private List<AppTrafficModel> listApps = new ArrayList<>();
    /**
     * Baseline read when the activity is constructed; the first header speed is measured against
     * it, and getNetSpeedDown/getNetSpeedUp replace it after each sample.
     */
    private long total_data_down = TrafficStats.getTotalRxBytes();//总下载流量
    private long total_data_up = TrafficStats.getTotalTxBytes();//总上传流量
    /**
     * In seconds: it is multiplied by 1000 for the handler delay and used as the divisor that
     * turns byte deltas into per-second rates, so it must stay above zero.
     */
    int refreshInterval = 3; //刷新间隔
    /**
     * Kept in fields so that message 2 can redraw the header without taking a new sample.
     */
    long netSpeedDown;//内网络下行速度
    long netSpeedUp;//内网络上行速度
    private boolean isRegister;//是否注册了广播
    /**
     * Set in onDestroy so that a late message 0 does not start the refresh loop again.
     */
    private boolean destroyed;
    private TextView mTvNetName;
    private ImageView mIvNetIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_check);
        //注册网络连接的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver reads mIvNetIcon and mTvNetName, which initUi assigns below; this order
        // works because onReceive is delivered later on the main thread, after onCreate has
        // returned.
        registerReceiver(networkReceiver, filter);
        isRegister = true;

        initUi();
    }


    private void initUi() {
        initToobar();
        mTvNetName = (TextView) findViewById(R.id.tv_show_net_name);
        mIvNetIcon = (ImageView) findViewById(R.id.iv_show_net_icon);
        mTvDown = (TextView) findViewById(R.id.tv_wifi_header_down);
        mTvUp = (TextView) findViewById(R.id.tv_wifi_header_up);
        recyclerView = (RecyclerView) findViewById(R.id.rv_main);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mainAdapter = new MainAdapter();
        recyclerView.setAdapter(mainAdapter);

        // Scanning installed packages and reading their traffic totals happens off the main
        // thread; message 0 is queued only after trafficMonitorFirst has posted the filled list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                trafficMonitorFirst();
                refreshHandler.sendEmptyMessage(0);
            }
        }).start();

    }


    private void initToobar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.net_worktitle);
        setSupportActionBar(toolbar);

        // The action bar exists here only because setSupportActionBar was called just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0); //standard actionbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0); //remove material toolbar shadow
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    //periodically refresh per-app traffic and schedule the next run

    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling first keeps the loop running every refreshInterval seconds;
            // removeCallbacks in onDestroy cancels the pending copy.
            refreshHandler.postDelayed(refreshRunnable, refreshInterval * 1000);
            trafficMonitor();
            refreshHandler.sendEmptyMessage(1);
        }
    };


    /**
     * Created on the main thread during activity construction, so every message and posted
     * runnable runs on the UI thread, including the listApps.addAll and the trafficMonitor calls.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // First message after the initial scan: shows the entries with zero rates and arms
                // the periodic refresh.
                case 0:
                    mainAdapter.notifyDataSetChanged();
                    if (!destroyed) {
                        refreshHandler.postDelayed(refreshRunnable, refreshInterval * 1000);
                    }
                    break;
                case 1:
                    Collections.sort(listApps, new Comparator<AppTrafficModel>() {
                        public int compare(AppTrafficModel o1, AppTrafficModel o2) {
                            //sorts descending by current download + upload traffic
                            return Long.valueOf(o2.getDownload() + o2.getUpload()).compareTo(o1.getDownload() + o1.getUpload());
                        }
                    });
                    // Device-wide rates come from the difference in TrafficStats totals since the
                    // last sample; for example, a received total that goes from 1,000,000 to
                    // 1,300,000 bytes over 3 seconds gives 100,000 bytes per second.
                    netSpeedDown = getNetSpeedDown(total_data_down, refreshInterval);
                    netSpeedUp = getNetSpeedUp(total_data_up, refreshInterval);
                    // After the sort, the top row's own rates are replaced with the device-wide
                    // speeds just computed.
                    listApps.get(0).setDownload(netSpeedDown);
                    listApps.get(0).setUpload(netSpeedUp);

                    mTvDown.setText(Formatter.formatFileSize(NetWorkCheckActivity.this, netSpeedDown) + "/S");
                    mTvUp.setText(Formatter.formatFileSize(NetWorkCheckActivity.this, netSpeedUp) + "/S");

                    mainAdapter.notifyDataSetChanged();
                    break;
                // Redraws the header from the stored speeds without sampling again or touching the
                // list.
                case 2:
                    mTvDown.setText(Formatter.formatFileSize(NetWorkCheckActivity.this, netSpeedDown) + "/S");
                    mTvUp.setText(Formatter.formatFileSize(NetWorkCheckActivity.this, netSpeedUp) + "/S");
                    break;
            }
        }
    };

    /**
     * The parameter shadows the field of the same name; the method returns the per-second rate and
     * also moves the field's baseline forward for the next call.
     */
    private long getNetSpeedDown(long total_data_down, int speedflush) {
        long netTraffic = TrafficStats.getTotalRxBytes() - total_data_down;//计算差值包括wifi和数据流量
        this.total_data_down = TrafficStats.getTotalRxBytes();
        return netTraffic / speedflush;
    }

    /**
     * Same calculation as getNetSpeedDown, but for transmitted bytes.
     */
    private long getNetSpeedUp(long total_data_up, int speedflush) {
        long netSpeedUp = TrafficStats.getTotalTxBytes() - total_data_up;
        this.total_data_up = TrafficStats.getTotalTxBytes();
        return netSpeedUp / speedflush;
    }


    private void trafficMonitor() {
        for (int i = 0; i < listApps.size(); i++) {
            AppTrafficModel tempTrafficModel = listApps.get(i);
            // Traffic is looked up by the app's UID, so packages that share a UID report the same
            // totals.
            int uid = tempTrafficModel.getAppInfo().uid;
            long totalDown = getTotalBytes.getTotalBytesDowm(uid);//获取总数据
            long totalup = getTotalBytes.getTotalBytesSend(uid);//获取总上传
            if (tempTrafficModel.getAppInfo().packageName.equals(listApps.get(i).getAppInfo().packageName)) {
                AppTrafficModel lastTrafficModel = listApps.get(i);
                // The rate must be read from the old stored total before setTotalDownload
                // overwrites it; for example, totals going from 300,000 to 600,000 with a 3-second
                // interval give 100,000 bytes per second.
                listApps.get(i).setDownload((totalDown - lastTrafficModel.getTotalDownload()) / refreshInterval);
                listApps.get(i).setTotalDownload(totalDown);

                listApps.get(i).setUpload((totalup - lastTrafficModel.getTotalUpLoad()) / refreshInterval);
                listApps.get(i).setTotalUpLoad(totalup);
            }
        }
    }


    //get all apps in the system with network permissions
    private void trafficMonitorFirst() {
        //get all app info
        List<PackageInfo> listAppcations = this.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS | PackageManager.GET_UNINSTALLED_PACKAGES);
        // Built in a local list so that listApps, which the adapter reads, is changed only on the
        // main thread.
        final List<AppTrafficModel> found = new ArrayList<>();
        for (PackageInfo appInfoT : listAppcations) {
            String[] permissions = appInfoT.requestedPermissions;
            // Packages that request no permissions have a null requestedPermissions array, so they
            // are skipped.
            if (permissions != null && permissions.length > 0) {
                //只处理联网的app
                for (String permission : permissions) {
                    // An entry is added for each INTERNET string in the requested list, not once
                    // per package.
                    if (android.Manifest.permission.INTERNET.equals(permission)) {
                        //含有联网权限的app
                        AppTrafficModel tempTrafficModel = new AppTrafficModel();
                        int uid = appInfoT.applicationInfo.uid;
                        long totalDown = getTotalBytes.getTotalBytesDowm(uid);//get total download data
                        long totalup = getTotalBytes.getTotalBytesSend(uid);//get total upload data
                        tempTrafficModel.setAppInfo(appInfoT.applicationInfo);
                        tempTrafficModel.setTotalDownload(totalDown);
                        // Rates start at zero, so each row first shows 0 and a disabled button
                        // until the first refresh computes a real rate.
                        tempTrafficModel.setDownload(0);//first download data
                        tempTrafficModel.setTotalUpLoad(totalup);
                        tempTrafficModel.setUpload(0);
                        found.add(tempTrafficModel);//add to list
                    }
                }
            }
        }
        // The finished list is handed to the main thread; this runs before message 0 is handled.
        refreshHandler.post(new Runnable() {
            @Override
            public void run() {
                listApps.addAll(found);
            }
        });
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Drops the pending periodic runnable; together with the destroyed flag, this stops the
        // loop from rescheduling itself.
        refreshHandler.removeCallbacks(refreshRunnable);
        // The flag stops a second unregister call, which Android rejects for a receiver that is
        // not registered.
        if (networkReceiver != null && isRegister == true) {
            isRegister = false;
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    class MainAdapter extends RecyclerView.Adapter {

        private static final String SCHEME = "package";

        /**
         * Overwritten on every bind, so it holds only the last bound row's package; click handling
         * reads the button tag instead.
         */
        String packageName;

        PackageManager packageManager = getPackageManager();


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(NetWorkCheckActivity.this).inflate(R.layout.wifi_item_layout, parent, false);
            return new MainHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppTrafficModel trafficModel = listApps.get(position);
            MainHolder mholder = (MainHolder) holder;
            mholder.icon.setImageDrawable(trafficModel.getAppInfo().loadIcon(packageManager));
            packageName = trafficModel.getAppInfo().packageName.toString();
            mholder.name.setText(packageManager.getApplicationLabel(trafficModel.getAppInfo()));
            mholder.download.setText(Formatter.formatFileSize(NetWorkCheckActivity.this, trafficModel.getDownload()) + " /s");
            mholder.upload.setText(Formatter.formatFileSize(NetWorkCheckActivity.this, trafficModel.getUpload()) + " /s");
            // The tag carries this row's package name into the click listener, because holders are
            // recycled across positions.
            mholder.removeButton.setTag(packageName);
            // When an app shows no traffic in the latest interval, its button is greyed and
            // disabled; a recycled holder may keep an older listener, but the disabled button does
            // not fire it.
            if (trafficModel.getDownload() == 0 && trafficModel.getUpload() == 0) {
                //下载上传都为0时设置禁用
                mholder.removeButton.setEnabled(false);
                mholder.removeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_button_un));
            } else {
                mholder.removeButton.setEnabled(true);
                mholder.removeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_button));
                mholder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开系统的应用详情界面
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts(SCHEME, v.getTag().toString(), null));
                        System.out.println(v.getTag().toString() + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.");
                        // Zeroing the rates for every entry with this package makes the row show
                        // idle until the next refresh recomputes it.
                        for (int i = 0; i < listApps.size(); i++) {
                            if (listApps.get(i).getAppInfo().packageName.equals(v.getTag().toString())) {
                                listApps.get(i).setUpload(0);
                                listApps.get(i).setDownload(0);
                            }
                        }
                        // Opens the system app-details screen for the tagged package through the
                        // "package:" URI built above.
                        startActivity(intent);
                    }
                });
            }


        }

        @Override
        public int getItemCount() {
            return listApps.size();
        }

        /**
         * Caches the row's child views once, so binding does not repeat the findViewById lookups.
         */
        class MainHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            TextView name;
            TextView download;
            TextView upload;
            Button removeButton;

            public MainHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_main_item_laucher);
                name = (TextView) itemView.findViewById(R.id.tv_main_item_name);
                download = (TextView) itemView.findViewById(R.id.tv_main_item_download);
                upload = (TextView) itemView.findViewById(R.id.tv_main_item_upload);
                removeButton = (Button) itemView.findViewById(R.id.btn_wifi_remove);
            }
        }
    }

    //网络连接监听广播
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            String action = intent.getAction();
            // This is the same action string that onCreate registers under, so each matching
            // broadcast reaches this branch.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    // Only Wi-Fi and mobile connections change the display; other connected types
                    // leave the previous name and icon in place.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {//wifi network
                        mIvNetIcon.setVisibility(View.VISIBLE);
                        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        Glide.with(NetWorkCheckActivity.this).load(R.drawable.net_wifi).into(mIvNetIcon);
                        // Shows the SSID exactly as WifiManager reports it.
                        mTvNetName.setText(wifiInfo.getSSID().toString());
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//mobile network
                        mIvNetIcon.setVisibility(View.VISIBLE);
                        Glide.with(NetWorkCheckActivity.this).load(R.drawable.net_data).into(mIvNetIcon);
                        mTvNetName.setText(getString(R.string.mobile_network));
                    }
                } else {//no network
                    mIvNetIcon.setVisibility(View.GONE);
                    mTvNetName.setText(getString(R.string.un_network));
                }
            }
        }
    };
}
