/*
 * Tests PlayingCurrent: the video it loads, its resume after recreation, fullscreen, and its
 * favourite stars. Player_View's first child shows the loaded id and start time as text, and its
 * second child is the fullscreen button. play builds an intent with title, videoId and a url made
 * from the id, then sets up the activity; FavouritesTest and NavigationTest use it as well.
 */
package com.evnetro.kids.diana.fun.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetro.kids.diana.fun.show.Activities.PlayingCurrent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The player screen: the loaded video, fullscreen, and its favourite stars. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    static ActivityController<PlayingCurrent> play(String videoId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayingCurrent.class)
                .putExtra("title", title).putExtra("videoId", videoId).putExtra("url", "http://127.0.0.1/" + videoId + ".png");
        return Robolectric.buildActivity(PlayingCurrent.class, intent).setup();
    }

    private static String playerScreen(PlayingCurrent player) {
        // Reads the text of child 0 of Player_View, in the form "vid1 from 0 ms".
        return ((TextView) ((ViewGroup) player.findViewById(R.id.Player_View)).getChildAt(0)).getText().toString();
    }

    @Test
    public void playerLoadsTheVideoResumesAfterRecreationAndGoesFullscreen() {
        ActivityController<PlayingCurrent> controller = play("vid1", "Video One");
        assertEquals("Video One", ((TextView) controller.get().findViewById(R.id.Video_Title)).getText().toString());
        assertEquals("vid1 from 0 ms", playerScreen(controller.get()));

        // Advancing the looper clock by 5 seconds moves SystemClock uptime, so the player's
        // position grows by about 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.recreate();
        PlayingCurrent player = controller.get();
        // The third word of the screen text is the start time: "vid1 from 5000 ms" gives 5000, and
        // recreation must reload the video from between 5000 and 5999 ms.
        int from = Integer.parseInt(playerScreen(player).split(" ")[2]);
        assertTrue(playerScreen(player).startsWith("vid1 from ") && from >= 5000 && from < 6000);

        View fullscreen = ((ViewGroup) player.findViewById(R.id.Player_View)).getChildAt(1);
        // The fullscreen button requests landscape; after the turn, controller.get() must return
        // the same activity, so the player handles the configuration change itself instead of
        // being recreated.
        fullscreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(player, controller.get());
        // In fullscreen the decor view carries exactly these three flags; leaving fullscreen
        // requests portrait and must at least clear hide-navigation.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                player.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals("Exit fullscreen", ((TextView) fullscreen).getText().toString());
        fullscreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(0, player.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void starsStoreAndRemoveTheVideoAndAStoredVideoOpensWithTheFilledStar() {
        PlayingCurrent player = play("vid1", "Video One").get();
        View blank = player.findViewById(R.id.favourite_Img_blank);
        View fill = player.findViewById(R.id.favourite_Img_fill);
        // The blank star hides itself, shows the filled star, shows a toast and stores one row.
        blank.performClick();
        assertEquals(View.GONE, blank.getVisibility());
        assertEquals(View.VISIBLE, fill.getVisibility());
        assertEquals("Added to Favourites...", ShadowToast.getTextOfLatestToast());
        Cursor rows = new FavouriteDB(player).idFound("vid1");
        rows.moveToFirst();
        assertEquals(1, rows.getCount());
        // Columns 1 and 2 of the stored row hold the title and the url.
        assertEquals("Video One", rows.getString(1));
        assertEquals("http://127.0.0.1/vid1.png", rows.getString(2));

        // A new player for the same id finds the stored row when it starts and opens with the
        // filled star.
        PlayingCurrent again = play("vid1", "Video One").get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.favourite_Img_fill).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.favourite_Img_blank).getVisibility());

        // The filled star removes the stored row, so idFound then finds none.
        again.findViewById(R.id.favourite_Img_fill).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.favourite_Img_blank).getVisibility());
        assertEquals("Removed from Favourites...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new FavouriteDB(player).idFound("vid1").getCount());
    }
}
