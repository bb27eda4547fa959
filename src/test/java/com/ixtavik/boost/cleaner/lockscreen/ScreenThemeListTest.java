/*
 * A MockWebServer answers at PICTURE_URL. The first test builds ScreenSetActivity, waits for three
 * tiles and checks the list was saved to local_theme.json. With the server down, a second activity
 * must show the same three tiles from that file. The second test writes the file first and has the
 * server answer 500 to every request. It runs a refresh and OkHttpUtils.getResult, then checks the
 * tiles, the file's bytes and getIsJsonDown.
 */
package com.ixtavik.boost.cleaner.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.lockscreen.activity.ScreenSetActivity;
import com.ixtavik.boost.cleaner.lockscreen.net.OkHttpUtils;
import com.ixtavik.boost.cleaner.lockscreen.net.ShareUrl;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The theme grid of ScreenSetActivity: fetched from the setting's address, saved, read back. */
@RunWith(RobolectricTestRunner.class)
public class ScreenThemeListTest {
    /**
     * Two themes, and the grid is expected to show three tiles, one more than the entries.
     */
    private static final String THEMES = "[{\"themeId\":\"7\",\"imgUrl\":\"http://localhost/7.jpg\"},"
            + "{\"themeId\":\"8\",\"imgUrl\":\"http://localhost/8.jpg\"}]";
    /**
     * One server per test object; tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private int tiles(ScreenSetActivity activity) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.rv_lock)).getAdapter();
        // A missing adapter counts as no tiles, so polling can begin before the grid is filled.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void themeListFetchedSavedAndReadBack() throws Exception {
        // Every request gets the list: the app's own background fetch may ask too.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(THEMES);
            }
        });
        server.start();
        // server.url gives the full local address with the server's port.
        ShareUrl.PICTURE_URL = server.url("/theme_lock/theme_list.json").toString();
        File saved = new File(PhotoClearApplication.getApplication().getFilesDir(), "local_theme.json");

        ScreenSetActivity first = Robolectric.buildActivity(ScreenSetActivity.class).setup().get();
        // Waits up to five seconds for the first request; its path shows the activity fetched from
        // the setting's address.
        assertEquals("/theme_lock/theme_list.json", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // Polls up to 100 times, 50 ms apart, idling the main looper so the network answer can
        // reach the grid.
        for (int i = 0; i < 100 && tiles(first) < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, tiles(first));
        assertTrue(saved.exists());

        // With the server down, the next activity can get its themes only from the saved file.
        server.shutdown();
        ScreenSetActivity again = Robolectric.buildActivity(ScreenSetActivity.class).setup().get();
        // Asserted right after setup with no polling, so the saved list must be on screen when
        // setup returns.
        assertEquals(3, tiles(again));
    }

    // A server error neither replaces the saved themes, on screen or on disk, nor marks the list
    // as downloaded, so the monitor's fetch tries again.
    @Test
    public void serverErrorKeepsTheSavedThemes() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500).setBody("oops");
            }
        });
        server.start();
        ShareUrl.PICTURE_URL = server.url("/theme_lock/theme_list.json").toString();
        PhotoClearApplication app = PhotoClearApplication.getApplication();
        File saved = new File(app.getFilesDir(), "local_theme.json");
        // The saved list exists before the activity starts, so it is what an error must leave in
        // place.
        FileOutputStream out = new FileOutputStream(saved);
        out.write(THEMES.getBytes());
        out.close();

        ScreenSetActivity activity = Robolectric.buildActivity(ScreenSetActivity.class).setup().get();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.srl);
        // The flag is set by hand, and the loop below waits for the answer to clear it, even an
        // error answer.
        refresh.setRefreshing(true);              // a pull to refresh; the answer turns it off
        activity.onRefresh();
        for (int i = 0; i < 100 && refresh.isRefreshing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(refresh.isRefreshing());
        assertEquals(3, tiles(activity));

        // Runs the same fetch the monitor does, directly against the app.
        OkHttpUtils.getResult(app);
        server.takeRequest(5, TimeUnit.SECONDS);
        // Waits up to one second for the file to change. The loop ends early only on a change,
        // which the next assertion then catches.
        for (int i = 0; i < 20 && THEMES.equals(new String(Files.readAllBytes(saved.toPath()))); i++) {
            Thread.sleep(50);
        }
        assertEquals(THEMES, new String(Files.readAllBytes(saved.toPath())));
        assertFalse(app.getIsJsonDown());
    }
}
