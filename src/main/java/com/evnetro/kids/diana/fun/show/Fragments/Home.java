/*
 * Lists a channel's videos fetched page by page over Retrofit and opens the player for a tapped
 * video. fetchJson sends the request with the current page token; on success it appends the page
 * to homeItemList after a short delay, notifies both orientation adapters, which share that list,
 * and keeps the next page token. Fetches start when the view is built with an empty list, when a
 * downward scroll reaches the end, and on pull-to-refresh while the list is empty. Scroll state is
 * saved while scrolling and restored when onConfigurationChanged swaps adapters.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.evnetro.kids.diana.fun.show.Activities.PlayingCurrent;
import com.evnetro.kids.diana.fun.show.Adapters.HomeVideosAdapter;
import com.evnetro.kids.diana.fun.show.HomeToPlayCurrent;
import com.evnetro.kids.diana.fun.show.Models.HomeVideosModel.HomeItem;
import com.evnetro.kids.diana.fun.show.Models.HomeVideosModel.HomeThumbnails;
import com.evnetro.kids.diana.fun.show.Models.HomeVideosModel.HomeVideosModel;
import com.evnetro.kids.diana.fun.show.R;
import com.evnetro.kids.diana.fun.show.Retrofit.GetDataService;
import com.evnetro.kids.diana.fun.show.Retrofit.RetrofitApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home extends Fragment implements HomeToPlayCurrent {

    View rootView;
    RecyclerView rvHomeVideos;
    private HomeVideosModel homeVideosModel;
    /**
     * Created in onCreate, before onCreateView builds the adapters around it. Pages are appended
     * to this same object, so its size is both the number of rows shown and the position where the
     * next page starts.
     */
    private List<HomeItem> homeItemList;
    private HomeVideosAdapter homeVideosAdapterPort, homeVideosAdapterLand;
    private AdView mAdView;
    ProgressBar homeProgressBar;
    SwipeRefreshLayout homeSwiper;
    /**
     * Set to the list size just before a page is appended, which is the index of the page's first
     * row.
     */
    private int offSetPosition;
    /**
     * Empty asks for the first page. It is overwritten only by a non-null next token, so after the
     * last page it keeps that page's token.
     */
    private String NPToken = "";
    LinearLayoutManager layoutManager;
    String TAG = "Home";
    private int firstCompleteVisibleItemPosition;
    private int firstVisibleItemPosition;

    private Parcelable recyclerViewState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // The ads SDK is initialized with an empty listener and the banner is requested at once,
        // without waiting for initialization.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        rvHomeVideos = rootView.findViewById(R.id.home_videosRecyclerView);
        homeProgressBar = rootView.findViewById(R.id.home_progressBar);
        homeSwiper = rootView.findViewById(R.id.home_swiper);

        // Both adapters see the list created in onCreate, so a rebuilt view shows rows already
        // loaded without fetching again.
        homeVideosAdapterPort = new HomeVideosAdapter(getContext(), homeItemList, Home.this, 1);
        homeVideosAdapterLand = new HomeVideosAdapter(getContext(), homeItemList, Home.this, 2);
        layoutManager = new LinearLayoutManager(getActivity());
        rvHomeVideos.setLayoutManager(layoutManager);


        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //Check orientation
            rvHomeVideos.setAdapter(homeVideosAdapterPort); // Set the adapter instance to the recyclerView
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //Check orientation
            rvHomeVideos.setAdapter(homeVideosAdapterLand); // Set the adapter instance to the recyclerView
        }


        rvHomeVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    recyclerViewState = layoutManager.onSaveInstanceState();
                } else if (dy > 0) {
                    firstCompleteVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    recyclerViewState = layoutManager.onSaveInstanceState();

                    //if the list can't scroll further down, load the next page
                    if (!recyclerView.canScrollVertically(130)){
                        // Each such scroll event sends another request; copies of the same page
                        // are dropped by the size check inside fetchJson.
                        fetchJson();
                    }

                }

            }
        });

        // Only a view built with nothing loaded fetches here.
        if (homeItemList.size() == 0) {
            fetchJson();
        }

        homeSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh fetches only while nothing is loaded. The indicator is stopped at once,
                // before the response arrives, and the progress bar shows the wait instead.
                if (homeItemList.size() == 0) {
                    homeSwiper.setEnabled(false);
                    fetchJson();
                    homeSwiper.setRefreshing(false);
                } else {
                    homeSwiper.setRefreshing(false);
                }
                homeSwiper.setEnabled(true);
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        homeItemList = new ArrayList<>();


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Same swap as in Favourite: the kept layout manager gets the saved state back after the
        // adapter changes, and errors become short toasts.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rvHomeVideos.setAdapter(homeVideosAdapterLand);

            try {
                rvHomeVideos.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            }catch (Exception e){
                Toast.makeText(getContext(),"Error: "+e.toString(),Toast.LENGTH_SHORT).show();
            }

        }else if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {
            rvHomeVideos.setAdapter(homeVideosAdapterPort);

            try {
                rvHomeVideos.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            }catch (Exception e){
                Toast.makeText(getContext(),"Error: "+e.toString(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void fetchJson() {
        // A new service is created from RetrofitApi on every call; the request runs
        // asynchronously, and Retrofit delivers its callback on the main thread on Android.
        GetDataService getDataService = RetrofitApi.getRetrofit().create(GetDataService.class);


        Call<HomeVideosModel> call = getDataService.getHomeVideos("snippet",
                "UUk8GzjMOrta8yxDcKfylJYw",
                50,
                "YOUR_API_KEY",
                "date",
                NPToken);
        // The list's size when this page is asked for. A response that finds the list grown since
        // then carries a page that is already shown (two scrolls to the bottom asked for it), so
        // it is not appended again.
        final int requestedSize = homeItemList.size();

        call.enqueue(new Callback<HomeVideosModel>() {
            @Override
            public void onResponse(Call<HomeVideosModel> call, final Response<HomeVideosModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Pages are appended only while fewer rows are shown than the response's
                        // total count. Example: a total of 120 with pages of 50 appends 50, 50 and
                        // 20; at 120 rows, a repeat of the last page, which the unchanged token
                        // asks for, is ignored. Unsuccessful responses and empty bodies are
                        // dropped without a log entry.
                        if (homeItemList.size() < response.body().getPageInfo().getTotalResults()) {

                            homeProgressBar.setVisibility(View.VISIBLE);


                            // The page is applied 500 ms later on the main thread, so the check
                            // below sees any page applied during that wait.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: two bottom scrolls both ask at 50 rows; the first
                                    // reply grows the list to 100, so the second finds 100 != 50,
                                    // hides the progress bar and drops its copy.
                                    if (homeItemList.size() != requestedSize) {
                                        homeProgressBar.setVisibility(View.GONE);
                                        return;
                                    }

                                    //offset position is set from here.
                                    offSetPosition = homeItemList.size();

                                    homeVideosModel = response.body();
                                    homeItemList.addAll(homeVideosModel.getItems());
                                    homeVideosAdapterPort.notifyDataSetChanged();
                                    homeVideosAdapterLand.notifyDataSetChanged();
                                    homeProgressBar.setVisibility(View.GONE);
                                    // With 50 rows before the append, this scrolls to position 50,
                                    // the first row of the new page.
                                    rvHomeVideos.smoothScrollToPosition(offSetPosition);

                                    if (homeVideosModel.getNextPageToken() != null) {
                                        NPToken = homeVideosModel.getNextPageToken();
                                    }
                                    Log.e(TAG, "Response Successful");
                                }
                            }, 500);


                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<HomeVideosModel> call, Throwable t) {
                // Only logged; the token stays, so the next scroll to the bottom asks for the same
                // page again.
                Log.e(TAG + " API Request Failed", String.valueOf(t.getMessage()));
            }
        });


    }

    @Override
    public void goToPlayCurrent(HomeItem homeItem) {
        Intent intent = new Intent(getActivity(), PlayingCurrent.class);
        intent.putExtra("title", homeItem.getSnippet().getTitle());
        intent.putExtra("videoId", homeItem.getSnippet().getResourceId().getVideoId());
        // The "url" extra carries the URL of the thumbnail the row shows (medium, else default;
        // empty without thumbnails), matching the key that Favourite uses.
        HomeThumbnails thumbnails = homeItem.getSnippet().getThumbnails();
        intent.putExtra("url", thumbnails == null ? "" : thumbnails.getShownUrl());
        startActivity(intent);
        // Any exception from the transition call, raised after the player has already been
        // started, is shown as a long toast instead of propagating.
        try {
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }catch(Exception e){
            Toast.makeText(getContext(),"Error: "+e.toString(),Toast.LENGTH_LONG).show();
        }
    }


}
