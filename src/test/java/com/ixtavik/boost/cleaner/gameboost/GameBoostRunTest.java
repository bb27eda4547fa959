/*
 * Runs a whole boost. The shadowed scan reports two running packages, the game list holds one
 * game, and GameBoostNewActivity is launched for that game and shows a GameView overlay. For each
 * running app it opens that app's details page in Settings and moves on once onAppStopped is
 * called. After the last app it starts GameListActivity with "back" set to "ok"; the list then
 * shows the boost-over panel with the game's name, and the overlay is gone once two seconds of
 * main-looper time pass. The test plays the accessibility service's part by calling enabled and
 * onAppStopped on the activity.
 */
package com.ixtavik.boost.cleaner.gameboost;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.gameboost.entity.GameApp;
import com.ixtavik.boost.cleaner.gameboost.entity.ProcessInfo;
import com.ixtavik.boost.cleaner.gameboost.utils.ProcessInfoProvider;
import com.ixtavik.boost.cleaner.gameboost.view.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixtavik.boost.cleaner.gameboost.utils", shadows = GameBoostRunTest.ShadowScan.class)
public class GameBoostRunTest {

    /** The running-app scan reads a device's /proc, which this JVM lacks: the test gives its result. */
    @Implements(ProcessInfoProvider.class)
    public static class ShadowScan {
        /**
         * Static because the shadowed method is static; the test sets it before any activity
         * starts.
         */
        static List<ProcessInfo> running;

        @Implementation
        protected static List<ProcessInfo> getTaskInfos1(Context context) {
            return running;
        }
    }

    private static ProcessInfo running(String pkg) {
        ProcessInfo p = new ProcessInfo();
        p.setPackName(pkg);
        p.setAppName(pkg);
        return p;
    }

    private final PhotoClearApplication app = PhotoClearApplication.getApplication();

    private Intent nextStarted() throws Exception {
        Intent i = null;
        // Polls up to 1000 times, 10 ms apart (about ten seconds), idling the main looper between
        // checks so work posted to it can start the next activity.
        for (int n = 0; n < 1000 && (i = shadowOf(app).getNextStartedActivity()) == null; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(i);
        return i;
    }

    private boolean overlayShown() {
        // The shadow window manager keeps every added view, so the overlay is found by its type.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof GameView) return true;
        }
        return false;
    }

    @Test
    public void stopsEachRunningAppInTurnThenShowsTheGameListBoosted() throws Exception {
        ShadowScan.running = new ArrayList<>(Arrays.asList(running("com.example.chat"), running("com.example.music")));
        // The static game list is replaced so Racer, type 1 (an ordinary game), is the only entry.
        PhotoClearApplication.gameApps = new ArrayList<>(Arrays.asList(new GameApp("Racer", "com.example.racer", 1)));
        // The list activity is created before the boost, so its panel can be read once the boost
        // sends its result back.
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
        GameBoostNewActivity boost = Robolectric.buildActivity(GameBoostNewActivity.class,
                new Intent().putExtra("packagename", "com.example.racer")).setup().get();
        assertTrue(overlayShown());

        // Settings pages must open in the scan's order, one per running app.
        for (String pkg : new String[]{"com.example.chat", "com.example.music"}) {
            Intent settings = nextStarted();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:" + pkg, settings.getDataString());
            assertTrue(boost.enabled());              // the accessibility service may press Force stop
            // Each report moves the boost on to the next app, or to the return intent after the
            // last.
            boost.onAppStopped();                     // what the service reports once it has
        }

        Intent back = nextStarted();
        assertEquals(GameListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("ok", back.getStringExtra("back"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_game_boost_over).getVisibility());
        assertEquals("Racer", ((TextView) list.findViewById(R.id.tv_boost_over_name)).getText().toString());
        // The overlay is expected gone only after two seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(overlayShown());
    }
}
