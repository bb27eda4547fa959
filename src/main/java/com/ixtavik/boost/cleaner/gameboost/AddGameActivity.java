/*
 * Lists apps for the game boost screen in a ListView backed by GameAppAdapter, using the app-wide
 * list PhotoClearApplication.appArrayList as its data. If that shared list already has entries,
 * they are shown at once. Otherwise a worker thread loads it and signals the Handler, which fills
 * the adapter on the main thread. The adapter's delete callback removes matching entries from the
 * same shared list, so the change lasts beyond this screen.
 */
package com.ixtavik.boost.cleaner.gameboost;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.gameboost.adapter.GameAppAdapter;
import com.ixtavik.boost.cleaner.gameboost.utils.LoadAppInfo;

public class AddGameActivity extends AppCompatActivity {

    private GameAppAdapter appAdapter;

    private ListView mLvShowGameApp;
    private LoadAppInfo loadAppInfo;


    /**
     * Only message code sent to the handler, from the loader thread once the shared list has been
     * assigned.
     */
    private final int LOAD = 1;
    /**
     * Built without a Looper argument, so it binds to the thread that creates the activity, the
     * main thread. That is why handleMessage may touch the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD:
                    // Re-reads the static list here because the worker thread replaced it just
                    // before sending LOAD.
                    appAdapter.addBottom(PhotoClearApplication.appArrayList, true);
                    appAdapter.notifyDataSetChanged();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_game);
        loadAppInfo = new LoadAppInfo();
        initUI();
    }


    public void initToolBar() {
        Toolbar gamebootstoolbar = (Toolbar) findViewById(R.id.toolbar_gameboost);

        gamebootstoolbar.setTitle(R.string.gameboost_title);
        setSupportActionBar(gamebootstoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gamebootstoolbar.setElevation(0);
        }
        gamebootstoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Logged after finish() is called, so the event is still sent while the activity
                // is closing.
                Analytics.getInstance(getApplicationContext())._sendEvent("手机信息", "返回");
                Firebase.getInstance(getApplicationContext()).logEvent("手机信息", "返回");

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    private void initUI() {
        initToolBar();

        // The adapter must exist before the delete callback is set and before any data is added.
        appAdapter = new GameAppAdapter(this);
        mLvShowGameApp = findViewById(R.id.lv_show_gameapp);
        mLvShowGameApp.setAdapter(appAdapter);
        appAdapter.setOnDeleteItem(new GameAppAdapter.deleteItem() {
            @Override
            public void setItem(String s) {
                // Walks backwards so removing index i does not shift entries not yet checked. With
                // [a, a] and s = a, i = 1 and then i = 0 both remove, so every entry with that
                // package name goes.
                for (int i = PhotoClearApplication.appArrayList.size()-1;i>=0;i--){
                    if (PhotoClearApplication.appArrayList.get(i).getPackageName().equals(s)){
                        PhotoClearApplication.appArrayList.remove(i);
                    }
                }
            }
        });
        // A non-empty shared list counts as already loaded, so later visits skip the reload.
        if (PhotoClearApplication.appArrayList.size() > 0) {
            appAdapter.addBottom(PhotoClearApplication.appArrayList, true);
            appAdapter.notifyDataSetChanged();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The assignment comes before the message is sent, so the handler always reads
                    // the newly loaded list.
                    PhotoClearApplication.appArrayList = loadAppInfo.LoadAppInfo();
                    handler.sendEmptyMessage(LOAD);
                }
            }).start();
        }
    }


}
