/*
 * Tests favourites from start to finish. The player's stars write rows through FavouriteDB,
 * MainActivity's favourites screen reads those rows into a list, and tapping a row starts
 * PlayingCurrent with the stored title, id and thumbnail url. A second test checks FavouriteDB on
 * its own. Both tests rely on PlayerTest.play, which builds the thumbnail url from the video id,
 * and on the row and text helpers in LaunchedApp.
 */
package com.evnetro.kids.diana.fun.show;

import static com.evnetro.kids.diana.fun.show.LaunchedApp.row;
import static com.evnetro.kids.diana.fun.show.LaunchedApp.text;
import static com.evnetro.kids.diana.fun.show.PlayerTest.play;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evnetro.kids.diana.fun.show.Activities.PlayingCurrent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Favourites list and the FavouriteDB rules that it and the player's stars rest on. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void favouritesListsStoredVideosReloadsOnResumeKeepsThemWhenTurnedAndATapPlaysOne() {
        // Tapping the blank star stores the video, so after these two lines the database holds
        // vid1 and then vid2; the test expects vid2 at row 1, so the list keeps the order of
        // insertion.
        play("vid1", "Video One").get().findViewById(R.id.favourite_Img_blank).performClick();
        play("vid2", "Video Two").get().findViewById(R.id.favourite_Img_blank).performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btnFav).performClick();
        // Runs the pending fragment transaction and the list's first layout before the adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.get().findViewById(R.id.fav_videosRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Video Two", text(row(list, 1), R.id.home_videoTitle));

        // Row 0 is vid1, so the intent must carry its title, its id and the url that
        // PlayerTest.play built from that id.
        row(list, 0).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PlayingCurrent.class.getName(), intent.getComponent().getClassName());
        assertEquals("Video One", intent.getStringExtra("title"));
        assertEquals("vid1", intent.getStringExtra("videoId"));
        assertEquals("http://127.0.0.1/vid1.png", intent.getStringExtra("url"));

        // MainActivity is paused while the player removes vid1 and resumed afterwards; the count
        // drops to 1 only if the favourites list reloads on resume.
        main.pause();
        Robolectric.buildActivity(PlayingCurrent.class, intent).setup().get().findViewById(R.id.favourite_Img_fill).performClick();
        main.resume();
        list = main.get().findViewById(R.id.fav_videosRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Video Two", text(row(list, 0), R.id.home_videoTitle));

        // The list looked up before the turn to landscape must still hold the one remaining video
        // afterwards, so the screen keeps its list across the configuration change.
        RuntimeEnvironment.setQualifiers("+land");
        main.configurationChange();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Video Two", text(row(list, 0), R.id.home_videoTitle));
    }

    @Test
    public void favouriteDbKeepsDuplicatesFindsOnlyTheIdAndDeletesEveryRowOfIt() {
        // Uses the application context directly, so FavouriteDB is checked without any screen.
        FavouriteDB db = new FavouriteDB(RuntimeEnvironment.getApplication());
        db.insertInFavourite("a", "A", "ua");
        // Inserting the same id twice keeps both rows, and idFound then returns both of them.
        db.insertInFavourite("a", "A", "ua");
        db.insertInFavourite("b", "B", "ub");
        assertEquals(2, db.idFound("a").getCount());
        Cursor b = db.idFound("b");
        b.moveToFirst();
        assertEquals(1, b.getCount());
        // Column 0 of an idFound row is the video id.
        assertEquals("b", b.getString(0));
        assertEquals(0, db.idFound("c").getCount());

        // deleteFavourite returns the number of rows removed: 2 here for the two copies of a, and
        // 0 once the id is gone, as the last line checks.
        assertEquals(2, db.deleteFavourite("a"));
        assertEquals(0, db.idFound("a").getCount());
        // Only b remains, so the full list has one row.
        assertEquals(1, db.getFavouriteList().getCount());
        assertEquals(0, db.deleteFavourite("a"));
    }
}
