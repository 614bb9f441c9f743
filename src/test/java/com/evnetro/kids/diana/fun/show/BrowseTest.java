package com.evnetro.kids.diana.fun.show;

import static com.evnetro.kids.diana.fun.show.MainActivityTest.data;
import static com.evnetro.kids.diana.fun.show.MainActivityTest.uploads;
import static com.evnetro.kids.diana.fun.show.RunApp.settle;
import static com.evnetro.kids.diana.fun.show.RunApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnetro.kids.diana.fun.show.Activities.PlayingCurrent;
import com.evnetro.kids.diana.fun.show.Activities.Videos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import youtubedataapi.YouTubeDataApiStub;

/** Home, Playlists and Videos: lists read from the API stand-in, and where their rows lead. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private YouTubeDataApiStub api;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        api = RunApp.startApi();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** The row at position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsUploadsFiftyAPageUntilTotalResultsAndATapPlaysOne() throws Exception {
        activity.findViewById(R.id.btnHome).performClick();
        RecyclerView list = activity.findViewById(R.id.home_videosRecyclerView);
        assertTrue(waitFor(100, () -> list.getAdapter().getItemCount() == 50));
        settle();
        assertEquals(50, list.getAdapter().getItemCount());

        list.scrollBy(0, 100000);
        assertTrue(waitFor(100, () -> list.getAdapter().getItemCount() == 64));
        list.scrollBy(0, 100000);
        settle();
        assertEquals(64, list.getAdapter().getItemCount());
        assertEquals(uploads().get(63), text(row(list, 63), R.id.home_videoTitle));

        row(list, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingCurrent.class.getName(), intent.getComponent().getClassName());
        assertEquals(uploads().get(0), intent.getStringExtra("title"));
        assertEquals(data("video").get(0)[1], intent.getStringExtra("videoId"));
    }

    @Test
    public void homePullToRefreshFetchesWhenTheFirstLoadFailed() throws Exception {
        api.stop();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnHome).performClick();
        settle();
        RecyclerView list = activity.findViewById(R.id.home_videosRecyclerView);
        assertEquals(0, list.getAdapter().getItemCount());

        api = RunApp.startApi();
        SwipeRefreshLayout swiper = activity.findViewById(R.id.home_swiper);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swiper)).onRefresh();
        assertTrue(waitFor(100, () -> list.getAdapter().getItemCount() == 50));
    }

    /** Opens Playlists and taps the first playlist; returns the intent that it starts. */
    private Intent openFirstPlaylist() throws Exception {
        activity.findViewById(R.id.btnPlaylist).performClick();
        RecyclerView list = activity.findViewById(R.id.frg_playlistsRecyclerView);
        int count = data("playlist").size();
        assertTrue(waitFor(100, () -> list.getAdapter().getItemCount() == count));
        row(list, 0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playlistsShowTheirVideoCountsAndATapOpensVideos() throws Exception {
        Intent intent = openFirstPlaylist();
        RecyclerView list = activity.findViewById(R.id.frg_playlistsRecyclerView);
        String[] last = data("playlist").get(3);
        assertEquals(last[2], text(row(list, 3), R.id.tvPlaylistTitle));
        assertEquals(String.valueOf(last[3].split(" ").length), text(row(list, 3), R.id.playlistVid2));

        assertEquals(Videos.class.getName(), intent.getComponent().getClassName());
        assertEquals(data("playlist").get(0)[1], intent.getStringExtra("PlayListId"));
        assertEquals(data("playlist").get(0)[2], intent.getStringExtra("Title"));
    }

    @Test
    public void videosListsThePlaylistsVideosAndATapPlaysOne() throws Exception {
        Videos videos = Robolectric.buildActivity(Videos.class, openFirstPlaylist()).setup().get();
        String[] ids = data("playlist").get(0)[3].split(" ");
        RecyclerView list = videos.findViewById(R.id.videos_recyclerView);
        assertTrue(waitFor(100, () -> list.getAdapter().getItemCount() == ids.length));
        View row = row(list, ids.length - 1);
        assertEquals(ids[ids.length - 1], text(row, R.id.home_vidID));

        row.performClick();
        Intent intent = shadowOf(videos).getNextStartedActivity();
        assertEquals(PlayingCurrent.class.getName(), intent.getComponent().getClassName());
        assertEquals(ids[ids.length - 1], intent.getStringExtra("videoId"));
        assertEquals(text(row, R.id.home_videoTitle), intent.getStringExtra("title"));
    }
}
