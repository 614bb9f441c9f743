/*
 * Shows a channel's playlists in a RecyclerView and loads them from a web API in pages of up to 50
 * through Retrofit. Each page is appended to one list that both a portrait and a landscape adapter
 * read, so turning the device only swaps the adapter and restores the saved scroll position.
 * Reaching the bottom of the list asks for the next page with the stored page token. Tapping a
 * playlist shows a loaded interstitial ad first and opens the Videos screen when it closes, or
 * opens Videos at once when no ad is ready.
 */
package com.evnetro.kids.diana.fun.show.Fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.evnetro.kids.diana.fun.show.Activities.Videos;
import com.evnetro.kids.diana.fun.show.Adapters.PlaylistsAdapter;
import com.evnetro.kids.diana.fun.show.Models.PlaylistModels.PlaylistsModel;
import com.evnetro.kids.diana.fun.show.Models.PlaylistModels.plItem;
import com.evnetro.kids.diana.fun.show.PlayListToVideos;
import com.evnetro.kids.diana.fun.show.R;
import com.evnetro.kids.diana.fun.show.Retrofit.GetDataService;
import com.evnetro.kids.diana.fun.show.Retrofit.RetrofitApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the channel's playlists page by page. It implements PlayListToVideos so the adapters can
 * pass a tapped playlist back through goToVideos.
 */
public class Playlists extends Fragment implements PlayListToVideos {


    RecyclerView rvPlaylists;
    ProgressBar pbPlaylists;
    View v;

    private LinearLayoutManager layoutManager;
    private PlaylistsAdapter playlistsAdapterPort;
    private PlaylistsAdapter playlistsAdapterLand;
    private PlaylistsModel playlistsModel;
    /**
     * Created in onCreate, before onCreateView runs, and kept for the fragment's life, so a
     * recreated view reuses the items already loaded. Both adapters hold this same list, so one
     * append followed by notifying both keeps them in step.
     */
    private List<plItem> plyList;
    SwipeRefreshLayout plSwiper;

    /**
     * Saved on every scroll in either direction and handed back to the layout manager after an
     * orientation swap, so the list stays where the user left it.
     */
    private Parcelable recyclerViewState;
    private int firstVisibleItemPosition;
    private int firstCompleteVisibleItemPosition;

    /**
     * Sent with each request; it is empty for the first page and replaced only when a response
     * carries a non-null next token, so a request after the last page asks for that last page
     * again.
     */
    private String NPToken = "";
    String TAG = "PlayLists";
    /**
     * Size of the list before a page is appended, which is the index of that page's first item;
     * after a first page of 50 it is 50, and the list scrolls there.
     */
    int offSetPosition;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;


    public Playlists() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_play_lists, container, false);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // One interstitial per view creation; loading it now gives it time to be ready by the
        // first tap.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        loadInterstitial();

        rvPlaylists = v.findViewById(R.id.frg_playlistsRecyclerView);
        pbPlaylists = v.findViewById(R.id.frg_playlistsProgressBar);
        plSwiper = v.findViewById(R.id.frg_plSwiper);

        // The same list backs both adapters; the flag 1 or 2 matches the orientation each one is
        // set for below.
        playlistsAdapterPort = new PlaylistsAdapter(getContext(), plyList, this, 1);
        playlistsAdapterLand = new PlaylistsAdapter(getContext(), plyList, this, 2);

        layoutManager = new LinearLayoutManager(getActivity());
        rvPlaylists.setLayoutManager(layoutManager);

        // An orientation that is neither portrait nor landscape leaves no adapter attached.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            rvPlaylists.setAdapter(playlistsAdapterPort);
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            rvPlaylists.setAdapter(playlistsAdapterLand);

        rvPlaylists.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy < 0) {

                    recyclerViewState = layoutManager.onSaveInstanceState();

                } else if (dy > 0) {

                    firstCompleteVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    recyclerViewState = layoutManager.onSaveInstanceState();

                    // Load the next page once the list can't scroll further down
                    if (!recyclerView.canScrollVertically(130)) fetchJson();

                }
            }
        });

        // Fetches only when the list is empty, so a view recreated over a list that already has
        // items does not load the first page again.
        if (plyList.size() == 0) fetchJson();

        plSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Refresh fetches only while the list is still empty, for example after the first
                // request failed; otherwise it only stops the spinner.
                if (plyList.size() == 0) {
                    plSwiper.setEnabled(false);
                    fetchJson();
                    plSwiper.setRefreshing(false);
                } else {
                    plSwiper.setRefreshing(false);
                }
                plSwiper.setEnabled(true);
            }
        });

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        plyList = new ArrayList<>();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rvPlaylists.setAdapter(playlistsAdapterLand);
            try {
                rvPlaylists.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            } catch (Exception e) {
                Toast.makeText(getContext(), "Error: " + e.toString(), Toast.LENGTH_SHORT).show();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rvPlaylists.setAdapter(playlistsAdapterPort);
            try {
                rvPlaylists.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            } catch (Exception e) {
                Toast.makeText(getContext(), "Error: " + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void fetchJson() {

        GetDataService getDataService = RetrofitApi.getRetrofit().create(GetDataService.class);
        // Asks for up to 50 playlists of the fixed channel id, starting at NPToken.
        Call<PlaylistsModel> call = getDataService.getPlayLists(
                "snippet,contentDetails",
                "UCk8GzjMOrta8yxDcKfylJYw",
                50,
                "YOUR_API_KEY",
                NPToken);
        // The list's size when this page is asked for. A response that finds the list grown since
        // then carries a page that is already shown (two scrolls to the bottom asked for it), so
        // it is not appended again.
        final int requestedSize = plyList.size();

        call.enqueue(new Callback<PlaylistsModel>() {
            @Override
            public void onResponse(Call<PlaylistsModel> call, final Response<PlaylistsModel> response) {

                if (response.isSuccessful() && response.body() != null) {

                    // Stops once the list holds every result the server counts; with 120 in total
                    // the list grows 0, 50, 100, 120, and the next response finds 120 not below
                    // 120 and returns without showing the progress bar.
                    if (plyList.size() < response.body().getPageInfo().getTotalResults()) {
                        pbPlaylists.setVisibility(View.VISIBLE);
                    } else
                        return;

                    // The page is appended after a 500 ms delay while the progress bar shows; the
                    // size check runs after that delay, so it sees any page appended in the
                    // meantime.
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (plyList.size() != requestedSize) {
                                        pbPlaylists.setVisibility(View.GONE);
                                        return;
                                    }

                                    offSetPosition = plyList.size();

                                    playlistsModel = response.body();
                                    plyList.addAll(playlistsModel.getItems());
                                    playlistsAdapterPort.notifyDataSetChanged();
                                    playlistsAdapterLand.notifyDataSetChanged();
                                    pbPlaylists.setVisibility(View.GONE);

                                    rvPlaylists.smoothScrollToPosition(offSetPosition);

                                    // A null token on the last page leaves the old token in place.
                                    if ( playlistsModel.getNextPageToken() != null)
                                    NPToken = playlistsModel.getNextPageToken();

                                    Log.e(TAG,"Response Successful");

                                }
                            }, 500);
                }
            }

            @Override
            public void onFailure(Call<PlaylistsModel> call, Throwable t) {

                Log.e(TAG + " API Request Failed", String.valueOf(t.getMessage()));

            }
        });
    }

    @Override
    public void goToVideos(final plItem playItem) {

        // With a loaded ad, navigation waits for onAdClosed; otherwise Videos opens now with the
        // playlist id and title.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(getActivity(), Videos.class);
            intent.putExtra("PlayListId", playItem.getId());
            intent.putExtra("Title", playItem.getSnippet().getTitle());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }


        // Set again on each tap, so closing the ad opens the playlist tapped last and starts
        // loading the next ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Load the next interstitial.
                loadInterstitial();

                Intent intent = new Intent(getActivity(), Videos.class);
                intent.putExtra("PlayListId", playItem.getId());
                intent.putExtra("Title", playItem.getSnippet().getTitle());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    public void loadInterstitial() {
        // Skips the request while an ad is loading or already loaded, so repeated calls never
        // start a second load.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

}
