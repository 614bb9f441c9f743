/*
 * Base for tests that need the running app. Before each test it starts the local YouTube Data API
 * server through RunApp.startApi and launches MainActivity, and after each test it stops that
 * server. Subclasses read main and activity, and call relaunch after swapping the server so that a
 * new MainActivity fetches from the new one. The static helpers read expected data straight from
 * channel.tsv and fetch list rows and their text for assertions.
 */
package com.evnetro.kids.diana.fun.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import youtubedataapi.YouTubeDataApiStub;

/** Each test starts with the API stand-in running, the app pointed at it, and MainActivity launched. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedApp {

    /**
     * Subclasses may replace this with a server started on other data; stopApi stops whichever
     * instance is current.
     */
    YouTubeDataApiStub api;
    ActivityController<MainActivity> main;
    MainActivity activity;

    @Before
    public void launch() throws Exception {
        api = RunApp.startApi();
        relaunch();
    }

    /**
     * Builds a fresh MainActivity through create, start and resume and replaces both fields; the
     * earlier activity is left as it was.
     */
    void relaunch() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** The fields of the stand-in's data lines of this kind (video or playlist), in file order. */
    static List<String[]> data(String kind) throws Exception {
        List<String[]> rows = new ArrayList<>();
        // The path is relative, so tests must run from the folder that holds stubs; a line matches
        // when its first tab-separated field equals kind.
        for (String line : Files.readAllLines(Paths.get("stubs/server/youtubedataapi/channel.tsv"))) {
            if (line.startsWith(kind + "\t")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    /** Titles of the stand-in's videos, newest first. */
    static List<String> uploads() throws Exception {
        List<String> titles = new ArrayList<>();
        for (String[] video : data("video")) {
            // Field 2 of a video line is taken as its title, and file order is kept.
            titles.add(video[2]);
        }
        return titles;
    }

    /** The main screen shows its three buttons, in portrait, and the app is still open. */
    void assertMainScreen() {
        for (int button : new int[]{R.id.btnHome, R.id.btnPlaylist, R.id.btnFav}) {
            assertEquals(View.VISIBLE, activity.findViewById(button).getVisibility());
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
    }

    /** The row at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling and then idling the main looper makes the RecyclerView bind the row, since
        // findViewHolderForAdapterPosition returns null for a position with no bound view.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
