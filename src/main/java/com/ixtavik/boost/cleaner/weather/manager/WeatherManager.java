package com.ixtavik.boost.cleaner.weather.manager;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixtavik.boost.cleaner.weather.entity.WeatherDataBean;
import com.ixtavik.boost.cleaner.weather.service.MyLocationService;
import com.ixtavik.boost.cleaner.weather.utils.SharedPreferencesUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Fetches the forecast of a location and keeps it as the weather JSON WeatherActivity shows. The
 * outcome goes out as the global broadcast weather_success_action (or weather_refresh_action for
 * a refresh the user asked for) or weather_fail_action.
 */
public class WeatherManager {
    /**
     * Base address of the weather service; the forecast, city and geocode requests are built on
     * it. The one setting a run or test points at another server.
     */
    public static String BASE_URL = "https://storage.example";
    private static WeatherManager instance;
    /**
     * This flag applies only to the next updateDate, which reads it and clears it.
     */
    private boolean isRefresh;

    public static synchronized WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    /**
     * The next update is one the user asked for: it ends with weather_refresh_action.
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    /**
     * Updates the weather of the saved location. With no location saved yet, MyLocationService
     * looks for one and the city, and then requests the weather itself.
     */
    public static void updateDate(Context context, int cityId) {
        WeatherManager manager = getInstance();
        boolean refresh = manager.isRefresh;
        // The flag is cleared before the request, so a later automatic update does not end with
        // weather_refresh_action.
        manager.isRefresh = false;
        // The location is stored as "lat,lon", for example "40.7,-74.0". A malformed value makes
        // parseDouble or the index throw.
        String[] latLon = SharedPreferencesUtils.getAutoLocationData(context).split(",");
        double lat = Double.parseDouble(latLon[0]);
        double lon = Double.parseDouble(latLon[1]);
        // 999 is the value of a location never saved
        if (lat == 999 || lon == 999) {
            SharedPreferencesUtils.setIsFirstOpenApp(context, false);
            Intent intent = new Intent(context, MyLocationService.class);
            // The extra asks the service to request the weather once it finds a location.
            intent.putExtra("request", true);
            context.startService(intent);
            return;
        }
        manager.RequestCurrentWeather(lat, lon, context, refresh, cityId, SharedPreferencesUtils.getCityName(context));
    }

    /**
     * Requests the forecast of lat/lon. A readable answer is saved with the refresh time and the
     * city id shown; refresh picks the broadcast sent on success.
     */
    public void RequestCurrentWeather(double lat, double lon, final Context context, final boolean refresh,
                                      final int cityId, String cityName) {
        // The application context outlives the caller, and the callbacks run after this method
        // returns.
        final Context appContext = context.getApplicationContext();
        // For example, BASE_URL + "/forecast/40.7,-74.0".
        Request request = new Request.Builder().url(BASE_URL + "/forecast/" + lat + "," + lon).build();
        // OkHttp runs these callbacks on a background thread, not the main thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failure always sends weather_fail_action, whether or not a refresh was asked
                // for.
                appContext.sendBroadcast(new Intent("weather_fail_action"));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read and parsed before the status is checked. An unsuccessful status
                // still ends in weather_fail_action below.
                String json = response.body().string();
                WeatherDataBean bean = null;
                try {
                    bean = new Gson().fromJson(json, WeatherDataBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A missing section counts as failure, so the saved JSON always has current,
                // hourly and daily data.
                if (!response.isSuccessful() || bean == null || bean.getCurrently() == null
                        || bean.getDaily() == null || bean.getHourly() == null) {
                    appContext.sendBroadcast(new Intent("weather_fail_action"));
                    return;
                }
                // The raw JSON is saved rather than the bean, so readers parse it again.
                SharedPreferencesUtils.saveNewsJson(appContext, json);
                SharedPreferencesUtils.setRefreshTime(appContext, System.currentTimeMillis());
                SharedPreferencesUtils.setNeedShowCityId(appContext, cityId);
                appContext.sendBroadcast(new Intent(refresh ? "weather_refresh_action" : "weather_success_action"));
            }
        });
    }
}
