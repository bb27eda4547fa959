/*
 * Robolectric tests of WeatherActivity against a MockWebServer, with the static
 * WeatherManager.BASE_URL pointed at it. One test puts a forecast and a location in preferences,
 * checks the screen shows them, then pulls to refresh and checks that the new answer replaces
 * them. The other starts with no forecast saved and answers late. Answers reach the screen outside
 * the main looper, so each wait sleeps, runs the queued main-thread work and repeats until the
 * text changes, for up to 1000 x 10 ms. The default time zone is global and is restored in
 * tearDown.
 */
package com.ixtavik.boost.cleaner.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.weather.manager.WeatherManager;
import com.ixtavik.boost.cleaner.weather.utils.SharedPreferencesUtils;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The weather screen shows the saved forecast and fetches a new one when pulled down. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Restores the zone the first test sets to UTC, since the default is shared by every test
        // in the JVM.
        TimeZone.setDefault(zone);
    }

    /**
     * A minimal forecast body with times in epoch seconds: 3600 is 01:00 and 21600 is 06:00 in
     * UTC. A humidity of 0.63 shows as 63%.
     */
    private static String forecast(String summary, int temp) {
        return "{\"currently\":{\"summary\":\"" + summary + "\",\"temperature\":" + temp + ",\"humidity\":0.63},"
                + "\"hourly\":{\"data\":[{\"time\":3600}]},"
                + "\"daily\":{\"data\":[{\"sunriseTime\":21600,\"temperatureMax\":59}]}}";
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void touch(View v, int action, float y) {
        // Down time 0, x fixed at 100 and no meta state; only the action and y vary between calls.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void showsTheSavedForecastAndRefreshesOnPull() throws Exception {
        // Set before the screen formats any time, so 3600 and 21600 read as 01:00 and 06:00 on any
        // machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        server.start();
        // BASE_URL is static, so it has to point at this server before the activity starts and
        // makes a request.
        WeatherManager.BASE_URL = "http://localhost:" + server.getPort();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setAutoLocationData(app, 39.5, 116.25);
        SharedPreferencesUtils.saveNewsJson(app, forecast("Light Rain", 50));
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().visible().get();
        View a = activity.getWindow().getDecorView();

        assertEquals("Light Rain", text(a, R.id.today_weather_states));
        assertEquals("50°F", text(a, R.id.today_weather_temp));
        assertEquals("59°F", text(a, R.id.today_weather_max));
        assertEquals("63%", text(a, R.id.humidity_text));
        assertEquals("06:00", text(a, R.id.tv_sunrise_content));
        View hours = a.findViewById(R.id.hourChartView);
        assertEquals("01:00", text(hours, R.id.time_1));
        assertEquals(View.VISIBLE, hours.findViewById(R.id.hourChartView9).getVisibility());

        // Queued before the pull, because the refresh request goes out as soon as the listener
        // runs.
        server.enqueue(new MockResponse().setBody(forecast("Clear", 70)));
        SwipeRefreshLayout pull = (SwipeRefreshLayout) a.findViewById(R.id.refreshLayout);
        touch(pull, MotionEvent.ACTION_DOWN, 100);
        // Drags from y 100 to 1100 in 50 steps of 20 px, far past the distance at which letting go
        // starts a refresh.
        for (int y = 120; y <= 1100; y += 20) {
            touch(pull, MotionEvent.ACTION_MOVE, y);
        }
        touch(pull, MotionEvent.ACTION_UP, 1100);
        assertTrue(pull.isRefreshing());
        // The layout calls its listener when the spinner's animation ends in a drawn frame, and
        // Robolectric draws no frames: the listener the screen set is called here instead.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        // The path carries the saved latitude and longitude in that order. takeRequest waits up to
        // 5 s for it.
        assertEquals("/forecast/39.5,116.25", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        for (int i = 0; i < 1000 && !"Clear".equals(text(a, R.id.today_weather_states)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("70°F", text(a, R.id.today_weather_temp));
        // The string's resource name is refresh_uccess; the toast must show that exact text.
        assertEquals(activity.getString(R.string.refresh_uccess), ShadowToast.getTextOfLatestToast());
        // The spinner stops once the new forecast has been shown.
        assertFalse(pull.isRefreshing());
    }

    // Nothing saved yet: the screen waits up to 10 s. An answer after 5 s is shown, and the
    // screen stays open after the 10 s.
    @Test
    public void aLateAnswerIsShownAndTheScreenStaysOpen() throws Exception {
        server.start();
        WeatherManager.BASE_URL = "http://localhost:" + server.getPort();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setAutoLocationData(app, 39.5, 116.25);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().visible().get();
        View a = activity.getWindow().getDecorView();
        // Moves the main looper's clock 5 s ahead, so the answer below comes halfway into the 10 s
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        server.enqueue(new MockResponse().setBody(forecast("Clear", 70)));
        // Starts a fetch directly, the way the screen does, with nothing queued until now.
        WeatherManager.updateDate(app, 5);
        for (int i = 0; i < 1000 && !"Clear".equals(text(a, R.id.today_weather_states)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Another 6 s brings the looper clock to 11 s, past the 10 s wait, so whatever the screen
        // scheduled for then has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(activity.isFinishing());
        assertEquals("70°F", text(a, R.id.today_weather_temp));
    }
}
