/*
 * Loads the device's launchable non-system apps on a background thread each time the service is
 * started, then sorts them into the shared application lists on the main thread. LoadAppInfo
 * builds the list, and startThread tags each run with a generation number. The handler drops any
 * message whose generation is not the current one, so only the newest run writes
 * PhotoClearApplication.appArrayList, gameApps and the saved game list, which are the state shared
 * with the rest of the app.
 */
package com.ixtavik.boost.cleaner.gameboost.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.gameboost.entity.GameApp;
import com.ixtavik.boost.cleaner.gameboost.utils.LoadAppInfo;

import java.util.List;

public class GameBoostService extends Service {

    LoadAppInfo loadAppInfo;
    private Thread mLoadThread;
    /**
     * Counts started load runs so the handler can recognise the newest one; it is incremented in
     * onStartCommand and compared in handleMessage, both on the main thread.
     */
    private int mLoadGeneration;

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: returning null refuses every bind request.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start creates a new loader and a new thread. An earlier thread only gets
        // interrupt(), which the loader never checks, so every run that finishes still posts its
        // message; the handler keeps only the latest run's list.
        loadAppInfo = new LoadAppInfo();
        System.out.println("GameBoostService.onStartCommand-------------->");
        if (mLoadThread != null && !mLoadThread.isInterrupted()) {
            mLoadThread.interrupt();
            startThread();
        } else {
            startThread();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void startThread() {
        // The generation is copied into a final local so each runnable carries the number of its
        // own run, even if a later start bumps the field before this run finishes.
        final int generation = ++mLoadGeneration;
        mLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The finished list travels with the message and is stored on the main thread,
                // only for the latest run.
                handler.obtainMessage(2017811, generation, 0, loadAppInfo.LoadAppInfo()).sendToTarget();
                System.out.println("GameBoostService.run------------->");
            }
        });
        mLoadThread.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the service, the
     * main thread, so handleMessage and its writes to the shared lists run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // app list finished loading
                case 2017811:
                    // Stale results are ignored. Example: two quick starts give runs 1 and 2; if
                    // run 1 finishes last, its message has arg1 1 while mLoadGeneration is 2, so
                    // it is dropped.
                    if (msg.arg1 != mLoadGeneration) {
                        break;
                    }
                    PhotoClearApplication.appArrayList = (List<GameApp>) msg.obj;
                    PhotoClearApplication.gameApps.clear();
                    String gameList = PhotoClearApplication.application.getGameList();
                    // Walking backwards lets remove(i) shift only entries already visited, and
                    // add(0, …) keeps gameApps in the original order. Example: [a, gameB, c,
                    // gameD] yields gameApps [gameB, gameD] and appArrayList [a, c].
                    for (int i = (PhotoClearApplication.appArrayList.size() - 1); i >= 0; i--) {
                        // An app counts as a game if its package name contains "game" or is found
                        // in the saved game-list string; packages of the first kind are appended
                        // to that saved list when not already in it.
                        if (PhotoClearApplication.appArrayList.get(i).getPackageName().contains("game")) {
                            PhotoClearApplication.gameApps.add(0, PhotoClearApplication.appArrayList.get(i));
                            if (!gameList.contains(PhotoClearApplication.appArrayList.get(i).getPackageName())) {
                                PhotoClearApplication.getApplication().saveGameList(PhotoClearApplication.appArrayList.get(i).getPackageName());
                            }
                            PhotoClearApplication.appArrayList.remove(i);
                        } else if (gameList.contains(PhotoClearApplication.appArrayList.get(i).getPackageName())) {
                            PhotoClearApplication.gameApps.add(0, PhotoClearApplication.appArrayList.get(i));
                            PhotoClearApplication.appArrayList.remove(i);
                        }
                    }
                    System.out.println("GameBoostService.handleMessage>>>>>>>>>>");
                    // Two extra entries with null name and package and types 2 and 3 are appended
                    // after all games, so they come last in gameApps.
                    PhotoClearApplication.gameApps.add(new GameApp(null, null, 2));
                    PhotoClearApplication.gameApps.add(new GameApp(null, null, 3));
                    break;
                default:
                    break;
            }
        }
    };
}
