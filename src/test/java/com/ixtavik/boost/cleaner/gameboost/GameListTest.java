/*
 * Two checks on editing the game list, each setting PhotoClearApplication's static lists first.
 * Adding a game in AddGameActivity moves it from appArrayList to gameApps and saves it. A long
 * click and then a click on a GameListActivity tile removes that game from gameApps and from the
 * saved list.
 */
package com.ixtavik.boost.cleaner.gameboost;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.gameboost.entity.GameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class GameListTest {

    private static GameApp app(String pkg) {
        // Name and package are the same, and type 1 marks an ordinary game.
        return new GameApp(pkg, pkg, 1);
    }

    @Test
    public void addedGameIsSavedAndLeavesTheAppList() {
        PhotoClearApplication.gameApps = new ArrayList<>();
        GameApp racer = app("com.example.racer");
        PhotoClearApplication.appArrayList = new ArrayList<>(Arrays.asList(racer, app("com.example.notes")));
        AddGameActivity activity = Robolectric.buildActivity(AddGameActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_show_gameapp);
        // Idling lets the list lay out its rows, which getChildAt needs.
        ShadowLooper.idleMainLooper();

        // Row 0 is racer, the first entry of appArrayList.
        list.getChildAt(0).findViewById(R.id.iv_add_game).performClick();

        assertSame(racer, PhotoClearApplication.gameApps.get(0));
        // Robolectric starts each test with empty preferences, so racer alone is saved, in
        // "package;" form.
        assertEquals("com.example.racer;", PhotoClearApplication.getApplication().getGameList());
        // The adapter shows one row fewer once the game is added.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, PhotoClearApplication.appArrayList.size());
        assertEquals("com.example.notes", PhotoClearApplication.appArrayList.get(0).getPackageName());
    }

    @Test
    public void tapInDeleteModeRemovesTheGameFromListAndPrefs() {
        PhotoClearApplication application = PhotoClearApplication.getApplication();
        // Two saves append, so the saved string holds both games before the delete.
        application.saveGameList("com.example.racer");
        application.saveGameList("com.example.chess");
        PhotoClearApplication.gameApps = new ArrayList<>(Arrays.asList(
                app("com.example.racer"), app("com.example.chess"), new GameApp(null, null, 2)));
        // Grants the draw-overlays permission before the activity is built.
        ShadowSettings.setCanDrawOverlays(true);
        GameListActivity activity = Robolectric.buildActivity(GameListActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rlv_gamelist);
        ShadowLooper.idleMainLooper();

        View tile = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_game_item);
        // The long click puts the grid into delete mode, and the click on the same tile deletes
        // racer.
        tile.performLongClick();
        tile.performClick();

        assertEquals(2, PhotoClearApplication.gameApps.size());
        assertEquals("com.example.chess", PhotoClearApplication.gameApps.get(0).getPackageName());
        assertEquals("com.example.chess;", application.getGameList());
    }
}
