/*
 * Gets a position fix from the network location provider and saves the coordinates to shared
 * preferences. Outside the first app launch, it also turns the fix into a city name and asks
 * WeatherManager for the current weather. start() registers this object as a LocationListener, and
 * onLocationChanged does all the work. stop() unregisters it on first launch, or once a lookup
 * request has been sent. Failures are reported through analytics events and a delayed toast posted
 * to mhandler, while HTTP replies arrive on OkHttp callback threads.
 */
package com.ixtavik.boost.cleaner.weather.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.ixtavik.boost.cleaner.Analytics;
import com.ixtavik.boost.cleaner.Firebase;
import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.weather.entity.CityANDIdBean;
import com.ixtavik.boost.cleaner.weather.entity.CityNameBean;
import com.ixtavik.boost.cleaner.weather.utils.AndroidUtils;
import com.ixtavik.boost.cleaner.weather.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MyLocationManager implements LocationListener {

	/**
	 * Minimum time in milliseconds and minimum distance in meters between updates, passed to
	 * requestLocationUpdates.
	 */
	private static final long MIN_TIME = 1000;
	private static final float MIN_DISTANCE = 10;
	/**
	 * Set by start() and cleared by stop(); while it is null, no updates are registered through
	 * this object.
	 */
	private LocationManager locationManager;
	/**
	 * Used for the system service lookup, preferences, analytics, network checks and the toast;
	 * MyLocationService passes itself here.
	 */
	private Context context;

	public MyLocationManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the network provider is used. If it exists but neither location permission is granted,
	 * nothing is registered and no failure is reported. If it is missing, the failure toast is
	 * scheduled instead.
	 */
	public void start() {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) { // "network"
			Log.i("正在定位", "正在定位");
			if (ActivityCompat.checkSelfPermission(PhotoClearApplication.getApplication().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(PhotoClearApplication.getApplication().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
						MIN_TIME, MIN_DISTANCE, this);
			}
		} else {
			// Message 0 shows the failure toast after 3 s; message 1 arrives at 5 s and is handled
			// with no action.
			mhandler.sendEmptyMessageDelayed(0, 3000);
			mhandler.sendEmptyMessageDelayed(1, 1000 * 5);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null location is only reported here; both branches below skip storing it.
		if (location == null) {
			Analytics.getInstance(context).sendEvent("自动定位失败new", "location==null");
			Firebase.getInstance(context).logEvent("自动定位失败new", "location==null");

		}
		// On first launch the coordinates are only stored and updates stop, so no city or weather
		// lookup happens, and stop() runs even when location is null.
		if (SharedPreferencesUtils.getIsFirstOpenApp(context)) {
			if (location != null) {
				double longitude = location.getLongitude();
				double latitude = location.getLatitude();
				Log.e("longtitude", longitude + "");
				Log.e("latitude", latitude + "");
				SharedPreferencesUtils.setAutoLocationData(context, latitude, longitude);
			}
			this.stop();
		} else {
			if (location != null) {
				double longitude = location.getLongitude();
				double latitude = location.getLatitude();
				Log.e("longtitude", longitude + "");
				Log.e("latitude", latitude + "");
				SharedPreferencesUtils.setAutoLocationData(context, latitude, longitude);
				// A latitude of Double.MIN_VALUE means no real fix was obtained
				if ("4.9E-324".equals(location.getLatitude() + "")) {
					// Turns auto-location off and schedules the same toast as start(). Updates
					// stay registered, so a later fix takes this path again.
					SharedPreferencesUtils.setAutoLocation(context, false);
					mhandler.sendEmptyMessageDelayed(0, 3000);
					mhandler.sendEmptyMessageDelayed(1, 1000 * 5);
					Analytics.getInstance(context).sendEvent("自动定位失败new", "4.9E-324");
					Firebase.getInstance(context).logEvent("自动定位失败new", "4.9E-324");

				} else {
					// Without a network only an event is sent and stop() is not reached, so
					// listening continues until a fix arrives while a network is available.
					if (!AndroidUtils.isNetworkAvailable(context)) {
						Analytics.getInstance(context)
								.sendEvent("自动定位失败new", "没有网");
					} else {
						String language = Locale.getDefault().getLanguage();
						// English locales query the weather endpoint by coordinates, whose reply
						// carries a city name and id. Every other language uses the geocode
						// endpoint, passing the language code.
						if ("en".equals(language)) {
							// %1s and %2s are width specifiers, not argument indexes, so latitude
							// and longitude fill them in order; the replaceAll strips any padding
							// spaces from the URL.
							String weather_url = String.format(WeatherManager.BASE_URL + "/data/2.5/weather?lat=%1s&lon=%2s&mode=json&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID",
									latitude, longitude);
							weather_url = weather_url.replaceAll(" ", "");

							OkHttpClient   client = new OkHttpClient();
							  Request request = new Request.Builder()
									  .url(weather_url)
									  .build();

							  client.newCall(request).enqueue(new Callback() {
								  // A network failure is dropped with no event and no retry, and
								  // listening has already been stopped by then.
								  @Override
								  public void onFailure(Request request, IOException e) {

								  }

								  @Override
								  public void onResponse(Response response) throws IOException {
									  // Runs on an OkHttp thread; latitude, longitude and context
									  // are captured from the enclosing onLocationChanged call.
									  String json = response.body().string();
									  Log.e("current_location", json);
									  Gson gson = new Gson();

									  try {
										  CityANDIdBean cityANDIdBean = gson.fromJson(json, CityANDIdBean.class);
										  if (cityANDIdBean != null) {
											  final String name = cityANDIdBean.getName();
											  Analytics.getInstance(context).sendEvent("定位的城市", name);
											  final int id = cityANDIdBean.getId();

											  // Name and id from the reply are persisted before
											  // the weather request is issued.
											  SharedPreferencesUtils.saveCityName(context, name);
											  SharedPreferencesUtils.setAutoLocationCityId(context, id);
											  WeatherManager.getInstance().RequestCurrentWeather(latitude, longitude, context, false, 5, name);
											  Analytics.getInstance(context).sendEvent("自动定位请求天气new", "成功");
											  Firebase.getInstance(context).logEvent("自动定位请求天气new", "成功");
											  if (SharedPreferencesUtils.getIsFirstOpenApp(context)) {
												  Analytics.getInstance(context).sendEvent("第一次进入new", "所有数据加载成功");
												  Firebase.getInstance(context).logEvent("第一次进入new", "所有数据加载成功");
											  }
										  } else {
											  Analytics.getInstance(context).sendEvent("自动定位请求天气new", "cityANDIdBean==null");
										  }
									  } catch (JsonSyntaxException e) {
									  }
								  }
							  });
						} else {
							String geocoderStringBuilder = WeatherManager.BASE_URL + "/maps/api/geocode/json?" +
									"latlng=" +
									latitude
									+ "," +
									longitude
									+ "&sensor=false&language=" + language;
							Log.v("weather_url", "weather_url:" + geocoderStringBuilder);

							OkHttpClient   client = new OkHttpClient();
							  Request request = new Request.Builder()
									  .url(geocoderStringBuilder)
									  .build();

							  client.newCall(request).enqueue(new Callback() {
								  @Override
								  public void onFailure(Request request, IOException e) {

								  }

								  @Override
								  public void onResponse(Response response) throws IOException {
									  Gson gson = new Gson();
									  try {
										  CityNameBean bean = gson.fromJson(response.body().string(), CityNameBean.class);
										  // The city name is the short name of the third address
										  // component (index 2) of the first result. With two or
										  // fewer components nothing is saved or requested.
										  if (bean != null && bean.getResults().size() > 0) {
											  List<CityNameBean.ResultsBean.AddressComponentsBean> address_components = bean.getResults().get(0).getAddress_components();
											  if (address_components.size() > 2) {
												  String short_name = address_components.get(2).getShort_name();
												  SharedPreferencesUtils.saveCityName(context, short_name);
												  // This reply carries no numeric city id, so the
												  // constant 5 is stored.
												  SharedPreferencesUtils.setAutoLocationCityId(context, 5);
												  WeatherManager.getInstance().RequestCurrentWeather(latitude, longitude, context, false, 5, short_name);

												  Analytics.getInstance(context).sendEvent("自动定位请求天气new", "成功");
												  Firebase.getInstance(context).logEvent("自动定位请求天气new", "成功");
												  if (SharedPreferencesUtils.getIsFirstOpenApp(context)) {
													  Analytics.getInstance(context).sendEvent("第一次进入new", "所有数据加载成功");
													  Firebase.getInstance(context).logEvent("第一次进入new", "所有数据加载成功");
												  }

											  }

										  }
									  } catch (IllegalStateException e) {
									  } catch (JsonSyntaxException e) {
									  }
								  }
							  });
						}

						// Runs right after the request is enqueued, not after its reply, so
						// updates stop and the refresh time is stamped even if the lookup later
						// fails.
						this.stop();
						SharedPreferencesUtils.setRefreshTime(context, System.currentTimeMillis());
					}
				}
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	public void stop() {
		// Clearing the field makes repeat calls no-ops, and start() must run again to resume
		// updates.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager = null;
		}
	}

	/**
	 * Initialized during construction with the no-arg Handler constructor, so it binds to the
	 * Looper of the constructing thread, and the toast is shown there.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					Toast.makeText(MyLocationManager.this.context, R.string.locate_fail, Toast.LENGTH_LONG).show();
					break;
				case 1 :
					break;
			}
		}
	};

}
