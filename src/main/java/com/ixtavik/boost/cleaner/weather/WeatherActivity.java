/*
 * Shows the weather forecast for one city, which is cached as JSON in shared preferences, and
 * keeps it on screen as updates arrive. onCreate binds the views, may show a full-screen ad,
 * registers a receiver for weather broadcasts and can request a fresh update before calling
 * initData. initData parses the JSON and fills the current, daily and hourly views. The receiver
 * runs initData again after a successful update and stops the refresh spinner in every case it
 * handles; if no data can be parsed, a delayed handler message closes the screen.
 */
package com.ixtavik.boost.cleaner.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtavik.boost.cleaner.AdvUtils;
import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.clean.activity.CleanActivityNew;
import com.ixtavik.boost.cleaner.weather.entity.WeatherDataBean;
import com.ixtavik.boost.cleaner.weather.manager.WeatherManager;
import com.ixtavik.boost.cleaner.weather.utils.AndroidUtils;
import com.ixtavik.boost.cleaner.weather.utils.SharedPreferencesUtils;
import com.ixtavik.boost.cleaner.lockscreen.utils.TimeUtils;
import com.ixtavik.boost.cleaner.weather.view.TempGraphView;
import com.ixtavik.boost.cleaner.weather.view.WindPath;
import com.bestgo.adsplugin.ads.AdAppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class WeatherActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();
    public static final String DATA = "data";
    private static final String TITLE = "title";
    private static final int LOCK_SCREEN = 1;

    @Bind(R.id.today_weather_states)
    TextView mStates;
    @Bind(R.id.today_weather_temp)
    TextView mTemp;
    @Bind(R.id.today_top_layout)
    RelativeLayout mTopLayout;
    @Bind(R.id.today_weather_min)
    TextView mTempMin;
    @Bind(R.id.today_weather_max)
    TextView mTempMax;
    @Bind(R.id.hourChartView)
    TempGraphView mHourChartView;
    @Bind(R.id.dayChartView)
    TempGraphView mDayChartView;
    @Bind(R.id.humidity_text)
    TextView mHumidityText;
    @Bind(R.id.pressure_text)
    TextView mPressureText;
    @Bind(R.id.visibility_text)
    TextView mVisibilityText;
    @Bind(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.scrollview)
    NestedScrollView mScrollView;
    @Bind(R.id.today_weather_icon)
    ImageView mWeatherIcon;
    @Bind(R.id.tv_sunrise_content)
    TextView mSunriseText;
    @Bind(R.id.tv_sunset_content)
    TextView mSunsetText;
    @Bind(R.id.time)
    TextView mTimeTextView;
    @Bind(R.id.wind_speed)
    TextView mWindText;
    @Bind(R.id.wind_speed2)
    TextView mWindText2;
    @Bind(R.id.today_weather_feelslike)
    TextView mFeelsLike;
    @Bind(R.id.refresh_time)
    TextView mRefreshTime;
    @Bind(R.id.data_layout)
    LinearLayout mDatalayout;
    @Bind(R.id.data_source)
    TextView mDataSorce;
    @Bind(R.id.windPath)
    WindPath mWindPath;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Last forecast that parsed successfully; a later parse failure leaves the previous value in
     * place rather than clearing it.
     */
    private WeatherDataBean weatherDataBean;
    private WeatherDataBean.CurrentlyBean mWeatherCurrent;
    /**
     * Daily entries; RefreshData reads the first one for sunrise and sunset, so this must be
     * assigned before RefreshData runs.
     */
    private List<WeatherDataBean.DailyBean.DataBean> list;
    private List<WeatherDataBean.HourlyBean.DataBean> hourList;
    private String icon;
    private int city_id = 5;
    /**
     * Set once playAdAnimation has run, so the animation plays at most once per activity instance.
     */
    private boolean playAdAnim = false;
    private boolean playAdAnim1 = false;
    private int adBottomLine = 0;
    /**
     * True when the activity was started with the "main_no_full" extra; it skips the full-screen
     * ad in onCreate and changes what back does.
     */
    private boolean isRemindService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        ButterKnife.bind(this);
        // initIntent must run before the ad block, because that block reads the flag it sets.
        initIntent();
        //加载插屏广告
        if (!isRemindService) {
        // Loading is requested and readiness is only logged; showFullAd is called in both cases.
        AdAppHelper.getInstance(getApplicationContext()).loadNewInterstitial();
        if (AdAppHelper.getInstance(getApplicationContext()).isFullAdLoaded()) {
            Firebase.getInstance(getApplicationContext()).logEvent("广告_天气界面", "show", "天气full");
            Analytics.getInstance(getApplicationContext())._sendEvent("广告_天气界面", "show", "天气full");
        } else {
            Firebase.getInstance(getApplicationContext()).logEvent("广告_天气界面", "广告没准备好", "天气full");
            Analytics.getInstance(getApplicationContext())._sendEvent("广告_天气界面", "广告没准备好", "天气full");
        }
        AdAppHelper.getInstance(getApplicationContext()).showFullAd();
        }
        // Runs after setContentView because it reads the first child of the content view.
        initStatusBar();

        Firebase.getInstance(this).logEvent("屏幕浏览天气界面", "页面开启");

        //注册广播
        mIntentFilter = new IntentFilter();
        //系统时间改变广播
        mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        //网络链接失败广播
        mIntentFilter.addAction("weather_fail_action");
        //网络链接成功并且显示成功提示广播
        mIntentFilter.addAction("weather_refresh_action");
        //网络链接成功并且不显示成功提示广播
        mIntentFilter.addAction("weather_success_action");
        //注册广播
        registerReceiver(mReceiver, mIntentFilter);

        // An update is requested only when the auto-refresh time is 0, this is not the first app
        // open, the last refresh is older than 600000 ms (1000*60*10, ten minutes) and the
        // first-time flag is still set. Clearing that flag first keeps later launches out of this
        // branch until the flag is set true again.
        if (SharedPreferencesUtils.getAutoRefreshTime(this) == 0) {
            if (!SharedPreferencesUtils.getIsFirstOpenApp(this)) {
                if ((System.currentTimeMillis() - SharedPreferencesUtils.getRefreshTime(this)) > 1000 * 60 * 10) {
                    if (SharedPreferencesUtils.getIsFirst(this)) {
                        SharedPreferencesUtils.setIsFirst(this, false);
                        WeatherManager.updateDate(this, city_id);
                    }
                }
            }
        }

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // This fixed title is replaced in initData by the stored city name whenever that name
            // is non-empty.
            actionBar.setTitle(R.string.current_city);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        // Navigation clicks go through onBackPressed, so the remind-service case behaves the same
        // as the back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherActivity.this.onBackPressed();
            }
        });
        // Called last, after the toolbar is set up, because it may overwrite the toolbar title.
        initData();
    }

    private void initIntent() {
        boolean remindService = getIntent().getBooleanExtra("main_no_full", false);
        if (remindService) {
            isRemindService = true;
            // The extra is reset on the intent, so later reads of getIntent see false, while
            // isRemindService keeps the value for this instance.
            getIntent().putExtra("main_no_full", false);
        }
    }

    private void initStatusBar() {
        Window window = getWindow();
        // With a translucent status bar, fitsSystemWindows on the layout root pads the content
        // below the bar, and the root's background colour shows behind it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View childAt = contentView.getChildAt(0);
        if (childAt != null) {
            childAt.setFitsSystemWindows(true);
        }
        childAt.setBackgroundColor(getResources().getColor(R.color.start_color));
    }


    public void displayAd() {
        AdvUtils.setAdvView(0, null, (FrameLayout) findViewById(R.id.adViewffff), "天气展示广告");
    }

    private void playAdAnimation() {
        final FrameLayout layout = (FrameLayout) findViewById(R.id.adView);
        Rect rect = new Rect();
        // Plays only when part of the ad container is on screen, its top is below 0 and its bottom
        // is above adBottomLine.
        if (layout.getGlobalVisibleRect(rect) && !playAdAnim) {
            if (rect.top > 0 && rect.bottom < adBottomLine) {
                Firebase.getInstance(this).logEvent("todayFragment", "显示native广告位1");
                // The container's tag holds the ad view, and clearing the tag keeps the same view
                // from being animated twice. The ad stays invisible while the container scales
                // vertically from 0 to full height over 300 ms, and becomes visible when the
                // animation ends.
                final View ad = (View) layout.getTag();
                if (ad != null) {
                    layout.setTag(null);
                    ad.setVisibility(View.INVISIBLE);
                    ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0f, 1f);
                    animation.setDuration(300);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ad.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    layout.startAnimation(animation);
                    playAdAnim = true;
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is destroyed.
        unregisterReceiver(mReceiver);
    }


    private IntentFilter mIntentFilter;
    /**
     * Handles three of the four registered actions; time-tick broadcasts match no branch and have
     * no effect.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent.getAction()).equals("weather_success_action")) {
                //网络链接成功并且不显示成功提示
                initData();
                stopRefresh();
            } else if ((intent.getAction()).equals("weather_refresh_action")) {
                //网络链接成功并且显示成功提示
                Toast.makeText(WeatherActivity.this, R.string.refresh_uccess, Toast.LENGTH_LONG).show();
                initData();
                stopRefresh();
            } else if ((intent.getAction()).equals("weather_fail_action")) {
                //网络链接失败
                Toast.makeText(WeatherActivity.this, R.string.fail, Toast.LENGTH_LONG).show();
                stopRefresh();
            }
        }
    };


    private void initData() {
        String newsJson = SharedPreferencesUtils.getNewsJson(this);
        Log.e("newsjson", newsJson);
        Gson gson = new Gson();

        // An empty string means nothing is cached. Otherwise the data layout is shown and the
        // spinner stopped before parsing, and a JSON syntax error is only logged.
        if (!"".equals(newsJson)) {
            mDatalayout.setVisibility(View.VISIBLE);
            stopRefresh();
            try {
                weatherDataBean = gson.fromJson(newsJson, WeatherDataBean.class);
            } catch (JsonSyntaxException e) {
                String exception = e.toString();
                Log.e("error", exception);
            }
        }
        // With no forecast, the data is hidden, the spinner is shown and message 100 is posted for
        // 10000 ms later. If no successful initData call removes it within those 10 seconds, the
        // handler shows a toast and finishes the activity. Each such call posts one more message.
        if (weatherDataBean == null) {
            mDatalayout.setVisibility(View.INVISIBLE);
            mRefreshLayout.setRefreshing(true);
            mHandler.sendEmptyMessageDelayed(100, 10000);

        } else {
            // The data is shown: a give-up message still waiting from an earlier call is dropped.
            mHandler.removeMessages(100);
            mWeatherCurrent = weatherDataBean.getCurrently();
            list = weatherDataBean.getDaily().getData();
            hourList = weatherDataBean.getHourly().getData();
            RefreshData(mWeatherCurrent);
            RefreshWeekData(list);
            ReFreshHourData(hourList);
            if (!"".equals(SharedPreferencesUtils.getCityName(this))) {
                mToolbar.setTitle(SharedPreferencesUtils.getCityName(this));
            }

            sendBroadcast(new Intent("notify_main_data"));
            mDataSorce.setOnClickListener(this);
            // The listener is attached only after data has been shown. A swipe marks the manager
            // as refreshing and requests a new update, and the receiver's stopRefresh calls end
            // the spinner.
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    WeatherManager.getInstance().setRefresh(true);
                    WeatherManager.getInstance();
                    WeatherManager.updateDate(WeatherActivity.this, city_id);

                }
            });
            displayAd();

        }

    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 100 is the only one handled; it comes from initData when no forecast
                // could be parsed.
                case 100:
                    Toast.makeText(WeatherActivity.this, R.string.no_tianqi_infomation, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };

    private void stopRefresh() {
        // Guards against calls made before the views are bound.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    public void setMinMaxTemp(int temperatureMin, int temperatureMax) {
        SpannableString spannableMin = AndroidUtils.getSpannableByTemp(temperatureMin, this, 16, 15);
        SpannableString spannableMax = AndroidUtils.getSpannableByTemp(temperatureMax, this, 16, 15);
        mTempMin.setText(spannableMin);
        mTempMax.setText(spannableMax);
    }

    public void RefreshWeekData(List<WeatherDataBean.DailyBean.DataBean> list) {
        if (list != null && list.size() >= 1) {
            // Only the first daily entry sets min and max, and the cast truncates, so 12.7 shows
            // as 12. The chart receives the list even when it is null or empty.
            setMinMaxTemp((int) list.get(0).getTemperatureMin(), (int) list.get(0).getTemperatureMax());
        }
        mDayChartView.setWeatherDayData(list);
    }

    private void ReFreshHourData(List<WeatherDataBean.HourlyBean.DataBean> list) {
        mHourChartView.setWeatherHourData(list);

    }

    private void RefreshData(WeatherDataBean.CurrentlyBean current) {

        // Does nothing when current is null; otherwise list must hold at least one day, since
        // sunrise and sunset come from list.get(0).
        if (current != null) {
            icon = current.getIcon();
            mTemp.setText(AndroidUtils.getSpannableByTemp((int) current.getTemperature(), this, 90, 60));
            mStates.setText(current.getSummary());
            mStates.setSelected(true);

            // Times are multiplied by 1000L to turn seconds into milliseconds in long arithmetic,
            // so 1500000000 becomes 1500000000000.
            mSunriseText.setText(TimeUtils.getHHmm(list.get(0).getSunriseTime() * 1000L));
            mSunsetText.setText(TimeUtils.getHHmm(list.get(0).getSunsetTime() * 1000L));
            mFeelsLike.setText(AndroidUtils.getSpannableByTemp((int) current.getApparentTemperature(), this, 16, 15));

            // The humidity fraction is scaled and truncated: 0.567 becomes 56.7 and is shown as
            // "56%".
            mHumidityText.setText((int) (current.getHumidity() * 100) + "%");
            mPressureText.setText(current.getPressure() + "KPa");
            // A visibility of exactly 0 is shown as "None" instead of "0km".
            if (current.getVisibility() != 0) {
                mVisibilityText.setText(current.getVisibility() + "km");
            } else {
                mVisibilityText.setText("None");
            }
            mWeatherIcon.setImageBitmap(AndroidUtils.getIconBitmapFromRes(this, current.getIcon()));
            mWindText.setText(current.getWindSpeed() + "m/s");
            mWindText2.setText(current.getWindSpeed() + "m/s");
            mRefreshTime.setText(String.format(getString(R.string.refresh_time2), TimeUtils.formatTimeLong(SharedPreferencesUtils.getRefreshTime(this))));
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // In the remind-service case, the first back opens CleanActivityNew without finishing this
        // activity and clears the flag, so the next back finishes it.
        if (isRemindService) {
            startActivity(new Intent(this, CleanActivityNew.class));
            isRemindService = false;
        } else {
            finish();
        }
    }
}
