/*
 * Shows the lock-screen settings screen: a toolbar, an enable switch whose state is read from and
 * written to the application object, and a two-column grid of lock-screen themes. Theme data comes
 * from two sources in order. A JSON cache in the app's files directory is parsed first. The same
 * list is then fetched from ShareUrl.PICTURE_URL on OkHttp's background thread, written back to
 * that cache when it parses to a non-empty list, and handed to the grid on the UI thread.
 * Pull-to-refresh repeats the network fetch, and each successful load replaces the grid's adapter.
 */
package com.ixtavik.boost.cleaner.lockscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.AdvUtils;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.activity.CleanActivityNew;
import com.ixtavik.boost.cleaner.lockscreen.lock_screen_adapter.RvLockAdapter;
import com.ixtavik.boost.cleaner.lockscreen.lock_screen_entity.ScreenThemeEntity;
import com.ixtavik.boost.cleaner.lockscreen.net.ShareUrl;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ScreenSetActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.rv_lock)
    RecyclerView mRvLock;
    @Bind(R.id.srl)
    SwipeRefreshLayout mSrl;
    @Bind(R.id.tv_switch)
    TextView mSwitchText;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.sw_enable_lockscreen)
    SwitchCompat swEnableLockscreen;
    @Bind(R.id.fl_google_mar10)
    FrameLayout flGoogleMar10;

    /**
     * ButterKnife.bind must run after setContentView so the layout's views exist, and before
     * initData, which reads the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_set);
        ButterKnife.bind(this);
        initData();
        Firebase.getInstance(getApplicationContext()).logEvent("锁屏设置界面","页面开启");
        AdvUtils.setAdvView(2, null, flGoogleMar10, "锁屏主题选择页面");
    }

    /**
     * Sets up the toolbar and switch, then loads themes. initListener runs last, so a refresh
     * started from loadThemeDataFromLocal begins before the swipe listener and colours are
     * attached.
     */
    private void initData() {
        toolbar.setTitle(R.string.lock_screen);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow explicitly starts CleanActivityNew and finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScreenSetActivity.this, CleanActivityNew.class);
                startActivity(intent);
                finish();
            }
        });
        // Looks up the same view that ButterKnife bound to swEnableLockscreen.
        SwitchCompat swEnableLockScreen = (SwitchCompat) findViewById(R.id.sw_enable_lockscreen);
        boolean islockScreen = PhotoClearApplication.getApplication().getIslockScreen();
        swEnableLockScreen.setChecked(islockScreen);
        // The label and checked state are set before the listener is attached, so setChecked above
        // does not fire onCheckedChanged.
        mSwitchText.setText(islockScreen ? R.string.ON : R.string.OFF);
        swEnableLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes the new state to the application object and updates the
                // ON/OFF label to match.
                if (isChecked) {
                    Firebase.getInstance(getApplicationContext()).logEvent("主页锁屏被打开","点击");
                    PhotoClearApplication.getApplication().setIsLockScreen(true);

                    mSwitchText.setText(R.string.ON);
                } else {

                    PhotoClearApplication.getApplication().setIsLockScreen(false);
                    Firebase.getInstance(getApplicationContext()).logEvent("主页锁屏被关闭","点击");
                    mSwitchText.setText(R.string.OFF);
                }
            }
        });
        loadThemeDataFromLocal();
        loadThemeDataFromRemote();
        initListener();
    }

    /**
     * Same path for reading at startup and writing after a successful download, e.g.
     * <filesDir>/local_theme.json.
     */
    private File getLocalThemeDataFile() {
        return new File(getFilesDir().getAbsolutePath() + "/local_theme.json");
    }

    /**
     * When the cache file exists, its JSON array is parsed into ScreenThemeEntity objects and
     * shown. Parse errors, out-of-memory and a missing file are swallowed, leaving the grid
     * without an adapter until the remote load answers. When the file is absent, a toast is shown
     * and a refresh starts at once, so together with the call initData makes next, two remote
     * requests are in flight.
     */
    private void loadThemeDataFromLocal() {
        File file = getLocalThemeDataFile();
        if (file.exists()) {
            Gson gson = new Gson();
            try {
                Type type = new TypeToken<ArrayList<ScreenThemeEntity>>() {
                }.getType();
                JsonReader reader = new JsonReader(new FileReader(file));
                ArrayList<ScreenThemeEntity> list = gson.fromJson(reader, type);

                // Gson returns null for an empty file, hence the check.
                if (list != null) {
                    initAdapter(list);
                }
            } catch (JsonParseException e) {
            } catch (OutOfMemoryError e) {

            } catch (FileNotFoundException e) {
            }
        } else {
            Toast.makeText(this, getString(R.string.network_noavailable), Toast.LENGTH_SHORT).show();
            mSrl.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Builds a fresh two-column grid and adapter on each call, so every call replaces whatever
     * list was shown before.
     */
    private void initAdapter(ArrayList<ScreenThemeEntity> list) {
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRvLock.setLayoutManager(manager);
        RvLockAdapter adapter = new RvLockAdapter(this, list);
        mRvLock.setAdapter(adapter);
    }

    private void initListener() {
        mSrl.setOnRefreshListener(this);
        // These are colour resource ids; getColor turns them into colour values because
        // setColorSchemeColors takes colours, not ids.
        int colorGreen = android.R.color.holo_green_dark;
        int colorGreenLight = android.R.color.holo_green_light;
        int colorOrange = android.R.color.holo_orange_light;
        int colorRed = android.R.color.holo_red_light;
        mSrl.setColorSchemeColors(getResources().getColor(colorGreen), getResources().getColor(colorGreenLight),
                getResources().getColor(colorOrange), getResources().getColor(colorRed));
    }

    /**
     * 网络获取主题数据
     */
    public void loadThemeDataFromRemote() {
        // enqueue runs the call on an OkHttp worker thread, so both callbacks post their view
        // changes back with runOnUiThread.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(ShareUrl.PICTURE_URL).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the refresh spinner on failure; any list already shown stays on
                        // screen.
                        mSrl.setRefreshing(false);
                        System.out.println("Erroe>>>>>>>en  " + String.valueOf(e));
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read before the status is checked; for an unsuccessful response list
                // becomes null, so nothing is cached or shown and only the spinner stops.
                String s = response.body().string();
                System.out.println(s + ">>>>>>>en  ");
                if (s != null) {
                    final ArrayList<ScreenThemeEntity> list = response.isSuccessful() ? parseThemeData(s) : null;
                    //写到本地
                    if (list != null && list.size() > 0) {
                        File file = getLocalThemeDataFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        // Stores the raw response text rather than re-serializing the list, so the
                        // cache holds exactly what the server sent.
                        fos.write(s.getBytes());
                        fos.flush();
                        fos.close();
                    }
                    //更新UI
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSrl.setRefreshing(false);
                            if (list != null && list.size() > 0) {
                                initAdapter(list);
                                PhotoClearApplication.getApplication().setIsJsonDown(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 解析网络数据
     */
    public ArrayList<ScreenThemeEntity> parseThemeData(String s) {
        // Starts as an empty list so that a parse exception returns an empty list instead of null;
        // Gson can still return null on its own for empty input, such as a blank body.
        ArrayList<ScreenThemeEntity> data = new ArrayList<>();
        try {
            Type type = new TypeToken<ArrayList<ScreenThemeEntity>>() {
            }.getType();
            Gson gson = new Gson();
            data = gson.fromJson(s, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Called by the SwipeRefreshLayout on a pull and directly from loadThemeDataFromLocal. It only
     * refetches; the spinner is stopped in the network callbacks.
     */
    @Override
    public void onRefresh() {
        loadThemeDataFromRemote();
    }
}
