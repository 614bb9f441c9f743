/*
 * Checks that every list switches its row layout, horizontal in landscape and vertical in
 * portrait, and keeps its first visible position. The test opens MainActivity's four list screens
 * one after another by their buttons, then the Videos screen for the first playlist in
 * channel.tsv, and runs the same turn-and-check helper on each.
 */
package com.evnetro.kids.diana.fun.show;

import static com.evnetro.kids.diana.fun.show.RunApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnetro.kids.diana.fun.show.Activities.Videos;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Turning the device swaps each list to the other orientation's row layout and keeps its place. */
public class RotationTest extends LaunchedApp {

    private static void assertRowsTurnWithTheDevice(ActivityController<?> screen, int listId) throws Exception {
        // Waits until the list exists and has bound rows, since some lists fill from the server.
        assertTrue(waitFor(300, () -> screen.get().findViewById(listId) != null
                && ((RecyclerView) screen.get().findViewById(listId)).getChildCount() > 0));
        RecyclerView list = screen.get().findViewById(listId);
        // A condition that is never true makes waitFor simply let its steps pass so pending work
        // can settle; its result is ignored.
        waitFor(10, () -> false);
        // Scrolls by one row's height so the first visible position moves past 0, which each turn
        // must then keep.
        list.scrollBy(0, list.getChildAt(0).getHeight());
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        int first = rows.findFirstVisibleItemPosition();
        for (boolean land : new boolean[]{true, false}) {
            RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
            screen.configurationChange();
            waitFor(5, () -> false);
            // The list and rows objects from before the turns are reused, so each turn must keep
            // the same list view while its rows switch orientation.
            assertEquals(land ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL, ((LinearLayout) list.getChildAt(0)).getOrientation());
            assertEquals(first, rows.findFirstVisibleItemPosition());
        }
    }

    @Test
    public void everyListSwapsItsRowLayoutWhenTurned() throws Exception {
        // Seeds one favourite so the favourites list has a row to check.
        new FavouriteDB(RuntimeEnvironment.getApplication()).insertInFavourite("vid1", "Video One", "http://127.0.0.1/vid1.png");
        int[][] screens = {{R.id.btnHome, R.id.home_videosRecyclerView}, {R.id.btnPlaylist, R.id.frg_playlistsRecyclerView},
                {R.id.btnFav, R.id.fav_videosRecyclerView}, {R.id.btn_search, R.id.rvSearch}};
        ((EditText) main.get().findViewById(R.id.search_edit)).setText("diana");
        for (int[] screen : screens) {
            main.get().findViewById(screen[0]).performClick();
            assertRowsTurnWithTheDevice(main, screen[1]);
            // Back returns to the main screen before the next button is pressed.
            main.get().onBackPressed();
        }

        String[] playlist = data("playlist").get(0);
        // Field 1 of a playlist line is passed as PlayListId and field 2 as Title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Videos.class).putExtra("PlayListId", playlist[1]).putExtra("Title", playlist[2]);
        assertRowsTurnWithTheDevice(Robolectric.buildActivity(Videos.class, intent).setup(), R.id.videos_recyclerView);
    }
}
