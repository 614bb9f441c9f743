/*
 * Each test starts from the activity and api that LaunchedApp provides, and uses RunApp's waitFor
 * and settle to let the server's answers arrive. Expected values are read through data(...) and
 * compared by column: for a playlist, column 1 is the id, column 2 the title and column 3 its
 * video ids separated by spaces. Rows are reached with row(list, i) and read with text(view, id),
 * so the tests follow the data files rather than fixed strings.
 */
package com.evnetro.kids.diana.fun.show;

import static com.evnetro.kids.diana.fun.show.RunApp.settle;
import static com.evnetro.kids.diana.fun.show.RunApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnetro.kids.diana.fun.show.Activities.PlayingCurrent;
import com.evnetro.kids.diana.fun.show.Activities.Videos;
import com.evnetro.kids.diana.fun.show.Adapters.HomeVideosAdapter;
import com.evnetro.kids.diana.fun.show.Adapters.SearchVideosAdapter;
import com.evnetro.kids.diana.fun.show.Adapters.VideosAdapter;
import com.evnetro.kids.diana.fun.show.Fragments.Home;
import com.evnetro.kids.diana.fun.show.Models.HomeVideosModel.HomeItem;
import com.evnetro.kids.diana.fun.show.Models.SearchVideosModel.SearchItem;
import com.evnetro.kids.diana.fun.show.Models.VideoModels.Item;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

/** Home, Playlists and Videos: lists read from the API stand-in, and where their rows lead. */
public class BrowseTest extends LaunchedApp {

    @Test
    public void homeListsUploadsFiftyAPageUntilTotalResultsAndATapPlaysOne() throws Exception {
        activity.findViewById(R.id.btnHome).performClick();
        RecyclerView list = activity.findViewById(R.id.home_videosRecyclerView);
        // 300 rounds allow up to 30 s of looper time for the first page. The settle that follows
        // then confirms that no second page arrives unasked.
        assertTrue(waitFor(300, () -> list.getAdapter().getItemCount() == 50));
        settle();
        assertEquals(50, list.getAdapter().getItemCount());

        // Reaching the bottom twice before the next page shows asks for it twice; it is added once.
        list.scrollBy(0, 100000);
        // Moving up 100 px and down again reaches the bottom a second time before the page has
        // loaded.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertTrue(waitFor(300, () -> list.getAdapter().getItemCount() > 50));
        // A further scroll after the second page arrives must add nothing: 50 + 14 = 64 is the
        // whole upload list.
        list.scrollBy(0, 100000);
        settle();
        assertEquals(64, list.getAdapter().getItemCount());
        assertEquals(uploads().get(63), text(row(list, 63), R.id.home_videoTitle));

        row(list, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingCurrent.class.getName(), intent.getComponent().getClassName());
        assertEquals(uploads().get(0), intent.getStringExtra("title"));
        // The expected video id is column 1 of the first video row.
        assertEquals(data("video").get(0)[1], intent.getStringExtra("videoId"));
    }

    @Test
    public void homePullToRefreshFetchesWhenTheFirstLoadFailed() throws Exception {
        // The server stops before relaunch, so the fresh activity's first load has nothing to
        // reach.
        api.stop();
        relaunch();
        activity.findViewById(R.id.btnHome).performClick();
        settle();
        RecyclerView list = activity.findViewById(R.id.home_videosRecyclerView);
        assertEquals(0, list.getAdapter().getItemCount());

        // startApi sets youtube.api.url again. This matters if the new port differs, since
        // RetrofitApi reads the property on each call.
        api = RunApp.startApi();
        SwipeRefreshLayout swiper = activity.findViewById(R.id.home_swiper);
        // The test calls the listener directly instead of performing a pull gesture, so mListener
        // is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swiper)).onRefresh();
        assertTrue(waitFor(300, () -> list.getAdapter().getItemCount() == 50));
    }

    @Test
    public void rowsWithoutAMediumThumbnailShowTheDefaultOneAndATapStillPlays() {
        // Only a default thumbnail is given, with no medium one, for all three adapters.
        String snippet = "\"snippet\":{\"title\":\"Small\",\"resourceId\":{\"videoId\":\"v1\"},"
                + "\"thumbnails\":{\"default\":{\"url\":\"http://127.0.0.1/v1/default.png\"}}}";
        Gson gson = new Gson();
        RecyclerView.Adapter[] adapters = {
                new SearchVideosAdapter(activity, List.of(gson.fromJson("{\"id\":{\"videoId\":\"v1\"}," + snippet + "}", SearchItem.class)), 1),
                new HomeVideosAdapter(activity, List.of(gson.fromJson("{" + snippet + "}", HomeItem.class)), (Home) activity.fg_Home, 1),
                new VideosAdapter(activity, List.of(gson.fromJson("{" + snippet + "}", Item.class)), 1)};
        // A playlist's video without a medium thumbnail still shows, but is not played.
        String[] playedUrls = {"http://127.0.0.1/v1/default.png", "http://127.0.0.1/v1/default.png", null};
        for (int i = 0; i < adapters.length; i++) {
            // Each row is created and bound straight on the adapter, with a throwaway FrameLayout
            // as parent, so no RecyclerView layout pass is needed.
            RecyclerView.ViewHolder row = adapters[i].createViewHolder(new FrameLayout(activity), 1);
            adapters[i].bindViewHolder(row, 0);
            row.itemView.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // A null expected URL is met by no start at all or by a start without a url extra.
            assertEquals(playedUrls[i], intent == null ? null : intent.getStringExtra("url"));
        }
    }

    /** Opens Playlists and taps the first playlist; returns the intent that it starts. */
    private Intent openFirstPlaylist() throws Exception {
        activity.findViewById(R.id.btnPlaylist).performClick();
        RecyclerView list = activity.findViewById(R.id.frg_playlistsRecyclerView);
        // The list must end up with exactly one row per playlist data row.
        int count = data("playlist").size();
        assertTrue(waitFor(300, () -> list.getAdapter().getItemCount() == count));
        row(list, 0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playlistsShowTheirVideoCountsAndATapOpensVideos() throws Exception {
        Intent intent = openFirstPlaylist();
        RecyclerView list = activity.findViewById(R.id.frg_playlistsRecyclerView);
        // Row 3 is the fourth playlist. Its count text must equal the number of ids in column 3;
        // for example, "a b c" gives 3.
        String[] last = data("playlist").get(3);
        assertEquals(last[2], text(row(list, 3), R.id.tvPlaylistTitle));
        assertEquals(String.valueOf(last[3].split(" ").length), text(row(list, 3), R.id.playlistVid2));

        assertEquals(Videos.class.getName(), intent.getComponent().getClassName());
        // The extras are named PlayListId and Title, with that exact case, which Videos receives
        // unchanged.
        assertEquals(data("playlist").get(0)[1], intent.getStringExtra("PlayListId"));
        assertEquals(data("playlist").get(0)[2], intent.getStringExtra("Title"));
    }

    @Test
    public void videosListsThePlaylistsVideosAndATapPlaysOne() throws Exception {
        // Videos is built from the intent that the tap produced, so it gets the same extras the
        // app passed.
        Videos videos = Robolectric.buildActivity(Videos.class, openFirstPlaylist()).setup().get();
        String[] ids = data("playlist").get(0)[3].split(" ");
        RecyclerView list = videos.findViewById(R.id.videos_recyclerView);
        // The list must hold exactly as many rows as the playlist has ids.
        assertTrue(waitFor(300, () -> list.getAdapter().getItemCount() == ids.length));
        View row = row(list, ids.length - 1);
        // The last id must land in the last row, so the order follows the data file's order.
        assertEquals(ids[ids.length - 1], text(row, R.id.home_vidID));

        row.performClick();
        Intent intent = shadowOf(videos).getNextStartedActivity();
        assertEquals(PlayingCurrent.class.getName(), intent.getComponent().getClassName());
        assertEquals(ids[ids.length - 1], intent.getStringExtra("videoId"));
        // The title passed on must be the one shown in the row tapped.
        assertEquals(text(row, R.id.home_videoTitle), intent.getStringExtra("title"));
    }
}
