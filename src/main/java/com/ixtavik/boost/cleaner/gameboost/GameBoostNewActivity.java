/*
 * Runs one game boost pass for the package named by the "packagename" extra. It shows an overlay
 * for that package, scans running processes on a SingleTaskThread, and registers with
 * FSAccessibilityService. All later steps run as messages on the main looper. After the scan, each
 * round removes the head of mRunningBlackApp and opens that app's system details screen. When the
 * service reports onAppStopped, the next round starts. Once the list is empty or missing, it posts
 * a MessageEvent, opens GameListActivity and removes the overlay two seconds later. The
 * isSettingsActivityOnForceStopMode flag, read by the service through enabled(), is true only
 * while a details screen opened here is pending.
 */
package com.ixtavik.boost.cleaner.gameboost;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.gameboost.entity.ProcessInfo;
import com.ixtavik.boost.cleaner.gameboost.eventbus.MessageEvent;
import com.ixtavik.boost.cleaner.gameboost.process.HandlerActivity;
import com.ixtavik.boost.cleaner.gameboost.process.SingleTaskThread;
import com.ixtavik.boost.cleaner.gameboost.service.FSAccessibilityService;
import com.ixtavik.boost.cleaner.gameboost.utils.ProcessInfoProvider;
import com.bestgo.adsplugin.ads.activity.ShowAdFilter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GameBoostNewActivity extends HandlerActivity implements View.OnClickListener, FSAccessibilityService.FSClient, ShowAdFilter {

    /**
     * Fixed once when the class loads: true on API 21 (Lollipop) and above. It picks which
     * ProcessInfoProvider scan the worker uses.
     */
    private static boolean IsOver5;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            IsOver5 = true;
        } else {
            IsOver5 = false;
        }
    }

    /**
     * 分析系统正在内运行中的程序
     */
    private static final int MSG_ANALYSE_RUNNING_APP_FINISH = 1;

    /**
     * 强制结束应用
     */
    private static final int MSG_FORCE_STOP_APPS = 2;
    /**
     * Codes 3 to 5 drive the stop loop: 3 checks for remaining apps, 4 ends the pass, and 5
     * removes the overlay after a delay.
     */
    private static final int MSG_RETURN_TO_MAIN_ACTIVITY = 3;
    private static final int MSG_FINSHALL_PROCESS = 4;
    private static final int MSG_FINSHALL_PROCESS_OVER = 5;

    /**
     * Filled by the worker thread and read and shrunk only by handleMessage. If the scan throws,
     * it keeps its previous value, which is null on the first run.
     */
    private List<ProcessInfo> mRunningBlackApp;
    private boolean isSettingsActivityOnForceStopMode = false;


    private final SingleTaskThread mAnalysisRunningAppsThread = new SingleTaskThread() {
        @Override
        public void run() {
            // The finally block sends MSG_ANALYSE_RUNNING_APP_FINISH even after the return in
            // catch, so the handler is always told the scan ended and falls back to finishing if
            // no list was produced.
            try {
                if (IsOver5) {
                    mRunningBlackApp = ProcessInfoProvider.getTaskInfos1(GameBoostNewActivity.this);
                } else {
                    mRunningBlackApp = ProcessInfoProvider.getRunningProcessInfos(GameBoostNewActivity.this);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                System.out.println("GameBoostNewActivity.run>>>>" + t.getMessage());
                return;
            } finally {
                sendMessageToMainLooper(MSG_ANALYSE_RUNNING_APP_FINISH);
            }
        }
    };

    private String packageName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_boost_new);

        // Read only here. onNewIntent updates getIntent() but leaves this field at its first
        // value.
        packageName = getIntent().getStringExtra("packagename");
        // The overlay is shown before the scan starts.
        PhotoClearApplication.getApplication().myWindowManager.showWindowView(packageName);
        analyseRunningApp();
        // Registered here and removed in onDestroy, so the service only reaches this activity
        // while it exists.
        FSAccessibilityService.setClient(this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        FSAccessibilityService.removeClient();
    }

    private void analyseRunningApp() {

        mAnalysisRunningAppsThread.start();
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ANALYSE_RUNNING_APP_FINISH:
                // A null list (failed scan) and an empty list both skip straight to
                // MSG_FINSHALL_PROCESS.
                if (mRunningBlackApp != null && mRunningBlackApp.size() > 0) {

                    for (int i=0;i<mRunningBlackApp.size();i++){
                        System.out.println("GameBoostNewActivity.run>>>>>>>>"+mRunningBlackApp.get(i).getPackName());
                    }
                    sendMessageToMainLooper(MSG_RETURN_TO_MAIN_ACTIVITY);
                    System.out.println(">>>>>>>>mRunningBlackApp---Unnull执行");
                } else {
                    System.out.println(">>>>>>>>mRunningBlackApp---null执行");
                    sendMessageToMainLooper(MSG_FINSHALL_PROCESS);
                }
                break;
            case MSG_FORCE_STOP_APPS:
                System.out.println("GameBoostNewActivity.handleMessage>>>>>notify"+mRunningBlackApp.size());
                // Hands the overlay the list before the head is removed below.
                PhotoClearApplication.getApplication().myWindowManager.setViewAdapter(mRunningBlackApp);
                if(mRunningBlackApp != null && !mRunningBlackApp.isEmpty()) {
                    // Each round consumes one entry. With 3 apps, three details screens open, one
                    // per onAppStopped callback. The fourth check then finds size 0 and ends the
                    // pass.
                    ProcessInfo pkgName = mRunningBlackApp.remove(0);
                    if (pkgName != null && !TextUtils.isEmpty(pkgName.getPackName())) {
                        forceStopByPackageName(pkgName.getPackName());
                    }
                }
                break;
            case MSG_RETURN_TO_MAIN_ACTIVITY:

                // Reached once after the scan and again after each onAppStopped, so it is the
                // loop's exit test.
                if (mRunningBlackApp.size() > 0) {
                    sendMessageToMainLooper(MSG_FORCE_STOP_APPS);
                    break;
                } else {
                    sendMessageToMainLooper(MSG_FINSHALL_PROCESS);
                }
                break;
            case MSG_FINSHALL_PROCESS:
                // The event carries the boosted package name, and is posted before
                // GameListActivity opens with the extra back=ok.
                EventBus.getDefault().post(new MessageEvent(packageName));
                // The overlay stays up for 2000 ms after this step, covering the switch to the
                // game list.
                sendMessageToMainLooperDelay(MSG_FINSHALL_PROCESS_OVER,2000);
                startActivity(new Intent(GameBoostNewActivity.this, GameListActivity.class).putExtra("back","ok"));
                break;
            case MSG_FINSHALL_PROCESS_OVER:
                PhotoClearApplication.getApplication().myWindowManager.removeWindow();
                break;
        }
    }
    private void startForceStoppingRunningApps() {
        if(mRunningBlackApp != null && !mRunningBlackApp.isEmpty()){
            sendMessageToMainLooper(MSG_FORCE_STOP_APPS);
        }
    }

    private  void forceStopByPackageName(final String packageName) {
        // Set before the settings screen opens so the service's enabled() check already returns
        // true when that screen appears.
        isSettingsActivityOnForceStopMode = true;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The "package:" scheme plus the package name selects which app's details page the system
        // opens.
        intent.setData(Uri.parse("package:" + packageName));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public boolean enabled() {
        return isSettingsActivityOnForceStopMode;
    }

    @Override
    public void onAppStopped() {
        // Cleared first so the service stops acting until the next screen is opened. The next
        // message then continues the loop.
        isSettingsActivityOnForceStopMode = false;
        System.out.println("GameBoostNewActivity.onAppStopped>>>>>>>>>>>");
        sendMessageToMainLooper(MSG_RETURN_TO_MAIN_ACTIVITY);
    }

    @Override
    public boolean allowShowAd() {
        return false;
    }
}
