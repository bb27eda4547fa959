/*
 * Robolectric tests of the network fetches in WeatherManager and MyLocationManager, run against a
 * MockWebServer. setUp points the static BASE_URL at the server and saves a location. Each test
 * queues answers in the order the code requests them and starts a fetch. It then checks the
 * request paths and waits in outcome for the weather_ broadcast that ends the fetch. Finally it
 * reads back what was saved in preferences. The default locale is changed by one test and restored
 * in tearDown.
 */
package com.ixtavik.boost.cleaner.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import com.google.gson.Gson;
import com.ixtavik.boost.cleaner.weather.entity.WeatherDataBean;
import com.ixtavik.boost.cleaner.weather.manager.MyLocationManager;
import com.ixtavik.boost.cleaner.weather.manager.WeatherManager;
import com.ixtavik.boost.cleaner.weather.utils.SharedPreferencesUtils;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Weather and city requests go to addresses built on WeatherManager.BASE_URL. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFetchTest {
    /**
     * Each field has its own value, so the read-back checks can tell which field was parsed from
     * where; the times are epoch seconds.
     */
    private static final String FORECAST = "{\"currently\":{\"icon\":\"rain\",\"temperature\":50.5},"
            + "\"hourly\":{\"data\":[{\"time\":1500000000,\"temperature\":51}]},"
            + "\"daily\":{\"data\":[{\"time\":1500000000,\"sunriseTime\":1500020000}]}}";
    private final MockWebServer server = new MockWebServer();
    private final Locale locale = Locale.getDefault();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start();
        WeatherManager.BASE_URL = "http://localhost:" + server.getPort();
        app = RuntimeEnvironment.getApplication();
        // This saved location supplies the 39.5,116.25 in the forecast path.
        SharedPreferencesUtils.setAutoLocationData(app, 39.5, 116.25);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        Locale.setDefault(locale);
    }

    /** The weather broadcast the request ends with. */
    private String outcome() throws InterruptedException {
        // Polls the broadcasts sent so far, 100 times at 50 ms (about 5 s), and returns the first
        // whose action starts with "weather_", or null if none comes.
        for (int i = 0; i < 100; i++) {
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (intent.getAction().startsWith("weather_")) {
                    return intent.getAction();
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void forecastFetchedSavedAndReadBack() throws Exception {
        server.enqueue(new MockResponse().setBody(FORECAST));
        // With the refresh flag set, the expected broadcast is weather_refresh_action; the
        // location path below ends with weather_success_action instead.
        WeatherManager.getInstance().setRefresh(true);
        WeatherManager.updateDate(app, 5);

        assertEquals("/forecast/39.5,116.25", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals("weather_refresh_action", outcome());
        // The saved JSON is parsed back with Gson into WeatherDataBean, so these checks cover both
        // the saving and the bean's field names.
        WeatherDataBean bean = new Gson().fromJson(SharedPreferencesUtils.getNewsJson(app), WeatherDataBean.class);
        assertEquals(50.5, bean.getCurrently().getTemperature(), 0);
        assertEquals(1500020000L, bean.getDaily().getData().get(0).getSunriseTime());
        assertEquals(51, bean.getHourly().getData().get(0).getTemperature(), 0);
    }

    @Test
    public void errorAnswerKeepsTheSavedWeather() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("error"));
        // Saved before the fetch so the test can show a failed answer leaves it unchanged.
        SharedPreferencesUtils.saveNewsJson(app, FORECAST);
        WeatherManager.updateDate(app, 5);

        // A 500 answer ends with weather_fail_action rather than no broadcast at all.
        assertEquals("weather_fail_action", outcome());
        assertEquals(FORECAST, SharedPreferencesUtils.getNewsJson(app));
    }

    @Test
    public void cityFoundFromLocation() throws Exception {
        // Fixed for the city lookup and restored in tearDown.
        Locale.setDefault(Locale.ENGLISH);
        // The city answer is queued first because the city request is made before the forecast
        // request.
        server.enqueue(new MockResponse().setBody("{\"id\":1816670,\"name\":\"Beijing\"}"));
        server.enqueue(new MockResponse().setBody(FORECAST));
        SharedPreferencesUtils.setIsFirstOpenApp(app, false);
        Location location = new Location("network");
        location.setLatitude(39.5);
        location.setLongitude(116.25);
        // One location update drives both requests and the final broadcast.
        new MyLocationManager(app).onLocationChanged(location);

        String city = server.takeRequest(5, TimeUnit.SECONDS).getPath();
        // Only the path and the lat and lon parameters are pinned down; the rest of the query may
        // vary. The path is passed as the message so a failure shows it.
        assertTrue(city, city.startsWith("/data/2.5/weather?lat=39.5&lon=116.25&"));
        assertEquals("/forecast/39.5,116.25", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals("weather_success_action", outcome());
        assertEquals("Beijing", SharedPreferencesUtils.getCityName(app));
        // The name and id saved here both come from the first answer.
        assertEquals(1816670, SharedPreferencesUtils.getAutoLocationCityId(app));
    }
}
