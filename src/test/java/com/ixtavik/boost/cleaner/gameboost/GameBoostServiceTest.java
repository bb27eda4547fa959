/*
 * Installs four launchable packages, saves one of them to the game list, starts GameBoostService
 * and polls until PhotoClearApplication.gameApps has four entries. The games are expected to be
 * the non-system apps with "game" in the name or on the saved list, followed by the add-game and
 * ad tiles. Other non-system apps go to appArrayList, and a newly detected game is added to the
 * saved list. The overlay is then shown for one game and checked for being attached, carrying that
 * game's icon and running an animation.
 */
package com.ixtavik.boost.cleaner.gameboost;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.gameboost.entity.GameApp;
import com.ixtavik.boost.cleaner.gameboost.service.GameBoostService;
import com.ixtavik.boost.cleaner.gameboost.view.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameBoostServiceTest {

    private final PhotoClearApplication app = PhotoClearApplication.getApplication();

    /**
     * The app gets a main activity with a MAIN/LAUNCHER filter so it shows up in launcher-intent
     * queries.
     */
    private void install(String pkg, int flags) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    private static List<String> packages(List<GameApp> apps) {
        List<String> names = new ArrayList<>();
        // Tiles other than games are printed as "type" plus their code, so their positions can be
        // asserted.
        for (GameApp a : apps) names.add(a.getType() == 1 ? a.getPackageName() : "type" + a.getType());
        return names;
    }

    @Test
    public void sortsInstalledGamesOutAndTheOverlayShowsTheChosenOnesIcon() throws Exception {
        // The static list starts empty, so the polling below waits for the service's own result.
        PhotoClearApplication.gameApps = new ArrayList<>();
        install("com.example.gamezone", 0);            // "game" in its name
        install("com.example.chess", 0);               // on the saved list
        install("com.example.notes", 0);
        // A system app with "game" in its name, expected in neither list: four entries in all, and
        // appArrayList holds only notes.
        install("com.example.gamehub", ApplicationInfo.FLAG_SYSTEM);
        app.saveGameList("com.example.chess");
        // startCommand takes the flags and start id, both 0 here.
        Robolectric.buildService(GameBoostService.class).create().startCommand(0, 0);
        // Waits up to about ten seconds, idling the main looper, until the two games and two tiles
        // are present.
        for (int i = 0; i < 1000 && packages(PhotoClearApplication.gameApps).size() < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> games = packages(PhotoClearApplication.gameApps);
        assertEquals(4, games.size());
        // The two games may come in either order.
        assertTrue(games.subList(0, 2).contains("com.example.gamezone"));
        assertTrue(games.subList(0, 2).contains("com.example.chess"));
        assertEquals("type2", games.get(2));           // the "add game" tile
        assertEquals("type3", games.get(3));           // the ad tile
        assertEquals(1, PhotoClearApplication.appArrayList.size());
        assertEquals("com.example.notes", PhotoClearApplication.appArrayList.get(0).getPackageName());
        // Saved entries take the form "package;", so a detected game is expected appended in that
        // form.
        assertTrue(app.getGameList().contains("com.example.gamezone;"));

        GameApp zone = PhotoClearApplication.gameApps.get(games.indexOf("com.example.gamezone"));
        app.myWindowManager.showWindowView("com.example.gamezone");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the window's first frame
        // The overlay view is a private field of the window manager, so it is read by reflection.
        GameView overlay = ReflectionHelpers.getField(app.myWindowManager, "gameView");
        assertTrue(overlay.isAttachedToWindow());
        assertNotNull(zone.drawable);
        // The same Drawable object held by the GameApp, not just an equal image.
        assertSame(zone.drawable, overlay.mIvIcon.getDrawable());
        assertNotNull(overlay.mIvAnim.getAnimation());  // the boost image spins
        // Removes the overlay so the window does not stay attached after the test.
        app.myWindowManager.removeWindow();
    }
}
