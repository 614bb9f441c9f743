/*
 * Tests MainActivity's image slider, its search and the search screen's lifetime against the local
 * API server that LaunchedApp starts. RunApp's waitFor and settle let background requests finish
 * before the assertions run. Expected titles come from channel.tsv through uploads(). Search is
 * driven through the search_edit field and btn_search, and one test replaces the server with a raw
 * socket to control when an answer arrives.
 */
package com.evnetro.kids.diana.fun.show;

import static com.evnetro.kids.diana.fun.show.RunApp.settle;
import static com.evnetro.kids.diana.fun.show.RunApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnetro.kids.diana.fun.show.Activities.PlayingCurrent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends LaunchedApp {

    private String slideTitle() {
        return ((TextView) activity.findViewById(R.id.tv_auto_image_slider)).getText().toString();
    }

    @Test
    public void sliderCyclesThroughTheSixNewestUploadsAndARefetchAddsNone() throws Exception {
        assertEquals("Home", ((TextView) activity.findViewById(R.id.btnHome)).getText().toString());
        // Polls until the slider holds 6 pages, the most it shows even when the channel has more
        // uploads.
        assertTrue(waitFor(300, () -> activity.adapter.getCount() == 6));
        List<String> shown = new ArrayList<>();
        for (int page = 0; page < 6; page++) {
            shown.add(slideTitle());
            // Each step advances the main clock by 4 seconds and is expected to move the slider by
            // one page; after six steps the slider wraps back to the first slide, which is checked
            // below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        // The slides must match the first six titles in file order.
        assertEquals(uploads().subList(0, 6), shown);
        assertEquals(shown.get(0), slideTitle());
        // The image arrives asynchronously, so the test polls for it instead of checking at once.
        assertTrue(waitFor(300, () -> ((ImageView) activity.findViewById(R.id.iv_auto_image_slider)).getDrawable() != null));

        // A second fetchJson on the same activity must not add another six pages to the adapter.
        activity.fetchJson();
        settle();
        assertEquals(6, activity.adapter.getCount());
    }

    @Test
    public void aChannelWithFewerThanSixUploadsShowsThemAll() throws Exception {
        Path data = Files.createTempDirectory("channel");
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/youtubedataapi/channel.tsv"))) {
            // && binds tighter than ||, so the channel line is always kept and video lines are
            // kept only while fewer than 4 lines are held; with the channel line first that leaves
            // 3 videos, as the count below expects.
            if (line.startsWith("channel\t") || line.startsWith("video\t") && lines.size() < 4) {
                lines.add(line);
            }
        }
        Files.write(data.resolve("channel.tsv"), lines);
        // The thumbnail is copied so the server running from the new folder can still serve
        // images.
        Files.copy(Paths.get("stubs/server/youtubedataapi/thumbnail.png"), data.resolve("thumbnail.png"));
        // The old server is stopped before the new one starts on the temporary folder, and
        // relaunch then makes a new MainActivity fetch from it.
        api.stop();
        api = RunApp.startApi(data);
        relaunch();
        assertTrue(waitFor(300, () -> activity.adapter.getCount() == 3));
        // The settle after the wait checks that the count stays at 3 once all pending work ends,
        // not only that it reached 3 at some point.
        settle();
        assertEquals(3, activity.adapter.getCount());
        assertMainScreen();
    }

    @Test
    public void tappingASlideOpensThePlayerForIt() throws Exception {
        assertTrue(waitFor(300, () -> activity.adapter.getCount() == 6));
        String title = slideTitle();
        // The first child of sliderView is the slide being shown.
        activity.sliderView.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingCurrent.class.getName(), intent.getComponent().getClassName());
        // The url points at the local server, whose port changes from run to run.
        assertTrue(intent.getStringExtra("url").startsWith("http://127.0.0.1:"));
        PlayingCurrent player = Robolectric.buildActivity(PlayingCurrent.class, intent).setup().get();
        assertEquals(title, ((TextView) player.findViewById(R.id.Video_Title)).getText().toString());
    }

    private RecyclerView search(String text) throws Exception {
        ((EditText) activity.findViewById(R.id.search_edit)).setText(text);
        activity.findViewById(R.id.btn_search).performClick();
        settle();
        return activity.findViewById(R.id.rvSearch);
    }

    @Test
    public void searchListsTheVideosWhoseTitleHoldsTheTextInAnyCase() throws Exception {
        RecyclerView results = search("BiCyCle");
        List<String> expected = new ArrayList<>();
        for (String title : uploads()) {
            // Matches titles ignoring case and keeps file order, so the mixed-case query must give
            // the same titles in the same order.
            if (title.toLowerCase().contains("bicycle")) {
                expected.add(title);
            }
        }
        // Stops the check from passing trivially with zero or one match.
        assertTrue(expected.size() > 1);
        assertEquals(expected.size(), results.getAdapter().getItemCount());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), text(row(results, i), R.id.home_videoTitle));
        }
        row(results, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingCurrent.class.getName(), intent.getComponent().getClassName());
        assertEquals(expected.get(0), intent.getExtras().getString("title"));
        assertNotNull(intent.getExtras().getString("videoId"));
    }

    @Test
    public void aSearchFromAShownScreenReplacesItAndOneBackReturnsToTheMainScreen() throws Exception {
        // Opens home and then runs two searches in a row; one back press must then return straight
        // to the main screen, with home hidden and the search screen removed, so the second search
        // replaces the first rather than stacking on it.
        activity.findViewById(R.id.btnHome).performClick();
        search("snow");
        RecyclerView results = search("zoo");
        assertTrue(results.getAdapter().getItemCount() > 0);
        assertTrue(text(row(results, 0), R.id.home_videoTitle).contains("Zoo"));
        activity.onBackPressed();
        settle();
        assertTrue(activity.fg_Home.isHidden());
        assertFalse(activity.fg_Search.isAdded());
        assertMainScreen();
    }

    @Test
    public void searchWithNoMatchSaysSo() throws Exception {
        assertEquals(0, search("zebra").getAdapter().getItemCount());
        // A search with no results leaves the list empty and shows this toast.
        assertEquals("No match found..!", ShadowToast.getTextOfLatestToast());
    }

    /** Search, then back as soon as the request is on its way; the answer then comes to a screen that is gone. */
    @Test
    public void anAnswerThatComesAfterSearchIsLeftKeepsTheAppRunning() throws Exception {
        // Two raw HTTP answers, each with Content-Length equal to its body: a valid empty result
        // of 12 bytes and a 1-byte body that cannot be parsed as JSON.
        String noMatch = "HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: 12\r\n\r\n{\"items\":[]}";
        String unreadable = "HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: 1\r\n\r\n{";
        // A loopback socket on a free port with a backlog of 1 plays the part of a slow API; each
        // accept waits up to 10 seconds.
        try (ServerSocket slowApi = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            slowApi.setSoTimeout(10000);
            // Sends the app's API requests to this socket through the youtube.api.url system
            // property.
            System.setProperty("youtube.api.url", "http://127.0.0.1:" + slowApi.getLocalPort() + "/youtube/v3/");
            for (String answer : new String[]{noMatch, unreadable}) {
                ((EditText) activity.findViewById(R.id.search_edit)).setText("zebra");
                activity.findViewById(R.id.btn_search).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                try (Socket request = slowApi.accept()) {
                    BufferedReader head = new BufferedReader(new InputStreamReader(request.getInputStream()));
                    // Reads the request headers up to the blank line, so the request has fully
                    // arrived before back is pressed.
                    while (!head.readLine().isEmpty()) {
                        continue;
                    }
                    activity.onBackPressed();
                    // Waits until the search fragment has no context, so the answer written next
                    // reaches a screen that is gone.
                    assertTrue(waitFor(30, () -> activity.fg_Search.getContext() == null));
                    request.getOutputStream().write(answer.getBytes());
                }
                settle();
                assertMainScreen();
            }
        }
    }

    @Test
    public void searchWithAnEmptyFieldAsksForTextAndOpensNothing() throws Exception {
        // Empty text gives a toast, and the search fragment is never added.
        search("");
        assertEquals("You need to enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.fg_Search.isAdded());
    }
}
