/*
 * Lists the videos of one playlist, whose id arrives in the PlayListId extra, in a RecyclerView,
 * and pages in more through Retrofit. fetchJson requests 50 items with the current page token. Its
 * callback waits 500 ms, appends the page to videosList, refreshes both adapters and stores the
 * next token. Reaching the bottom while scrolling down, or a pull-to-refresh on an empty list,
 * triggers another fetch. Two adapters share videosList, one per orientation, and the scroll
 * listener keeps the layout state so onConfigurationChanged can swap adapters and restore the
 * position.
 */
package com.evnetro.kids.diana.fun.show.Activities;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.evnetro.kids.diana.fun.show.Adapters.VideosAdapter;
import com.evnetro.kids.diana.fun.show.Models.VideoModels.Item;
import com.evnetro.kids.diana.fun.show.Models.VideoModels.VideosModel;
import com.evnetro.kids.diana.fun.show.MyReceiver;
import com.evnetro.kids.diana.fun.show.R;
import com.evnetro.kids.diana.fun.show.Retrofit.GetDataService;
import com.evnetro.kids.diana.fun.show.Retrofit.RetrofitApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Videos extends AppCompatActivity {

    RecyclerView videosRecyclerView;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mSwiper;
    /**
     * Page token sent with each request; it is replaced only by a non-null token from a response.
     */
    private String mNextPageToken = "";
    public String url = "";
    private VideosModel videosModel;
    /**
     * One list shared by both adapters, so filling it once updates whichever adapter is attached.
     */
    private List<Item> videosList = new ArrayList<>();
    private VideosAdapter videosAdapterLand,videosAdapterPort;
    private final String TAG = Videos.class.getSimpleName();
    private String playListId = "",playListTitle = "";
    private AdView mAdView;
    private int firstCompleteVisibleItemPosition,firstVisibleItemPosition;
    private LinearLayoutManager layoutManager;
    /**
     * Latest layout state saved by the scroll listener; it stays null until the first scroll.
     */
    private Parcelable recyclerViewState;
    /**
     * Index of the first item of the page just appended, used as the smooth-scroll target.
     */
    int offSetPosition;
    MyReceiver mReceiver = new MyReceiver();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //For Banner AD
        mAdView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);

        videosRecyclerView = findViewById(R.id.videos_recyclerView);
        mProgressBar = findViewById(R.id.videos_progressBar);
        mSwiper = findViewById(R.id.videos_swiper);

        Bundle bundle = getIntent().getExtras();
        playListId = bundle.getString("PlayListId");
        playListTitle = bundle.getString("Title");

        // Both adapters wrap the same list. The last argument picks their mode: 1 is attached in
        // portrait and 2 in landscape, as set below.
        videosAdapterPort = new VideosAdapter(this,videosList,1);
        videosAdapterLand = new VideosAdapter(this,videosList,2);

        layoutManager = new LinearLayoutManager(this);
        videosRecyclerView.setLayoutManager(layoutManager);

     // To check current orientation and then set adapter accoridngly
        switch(getResources().getConfiguration().orientation){
            case Configuration.ORIENTATION_PORTRAIT:
                videosRecyclerView.setAdapter(videosAdapterPort);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                videosRecyclerView.setAdapter(videosAdapterLand);
                break;
        }

        videosRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0 ){                                         //  Scrolling UP
                    recyclerViewState = layoutManager.onSaveInstanceState();              // When user scrolls up then getting current state of layout stored in variable
                }
                else if ( dy > 0 ) {                                 // Scrolling DOWN
                    firstCompleteVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    recyclerViewState = layoutManager.onSaveInstanceState();          // When user scrolls down then getting current state of layout stored in variable
                    // canScrollVertically takes a direction, and only its sign counts; a positive
                    // value asks about scrolling down, so false means the list is at its bottom.
                    // Each further downward scroll event there calls fetchJson again, and the size
                    // check in the callback drops pages that are already shown.
                    if(!recyclerView.canScrollVertically(130)) {
                        fetchJson();
                    }
                }
            }
        });

        // On first creation the list is empty, so the first page loads at once.
        if(videosList.size() == 0){
            fetchJson();
        }

        mSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only fetches while nothing has loaded. It then disables the swiper so
                // further pulls are ignored, and clears the spinner straight away without waiting
                // for the response.
                if (videosList.size() == 0){
                    mSwiper.setEnabled(false);
                    fetchJson();
                    mSwiper.setRefreshing(false);
                }
                else {
                    mSwiper.setRefreshing(false);
                }

            }
        });

    }

// For changing recyclerViewAdaper and restoring the saved layout state according to landscape and portrait mode...
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both adapters share videosList, so swapping them needs no reload, and restoring
        // recyclerViewState returns the list to its last scroll position. Any exception during the
        // restore is shown as a toast instead of propagating.
        switch(newConfig.orientation){
            case Configuration.ORIENTATION_LANDSCAPE:
                videosRecyclerView.setAdapter(videosAdapterLand);
                try{
                    videosRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                }catch (Exception e){
                    Toast.makeText(this,"Error: "+e.toString(),Toast.LENGTH_SHORT).show();
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                videosRecyclerView.setAdapter(videosAdapterPort);
                try{
                    videosRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                }catch (Exception e)
                {
                    Toast.makeText(this,"Error: "+e.toString(),Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Slide transition applied to each finish of this screen.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    // Loads the next page of playlist videos into the RecyclerView
    public void fetchJson(){
        GetDataService dataService = RetrofitApi.getRetrofit().create(GetDataService.class);
        // Asks for up to 50 items with the snippet and contentDetails parts, continuing from
        // mNextPageToken.
        Call<VideosModel> call = dataService.getPlayListVideos("snippet,contentDetails",playListId,50,"YOUR_YOUTUBE_API_KEY",mNextPageToken);
        // The list's size when this page is asked for. A response that finds the list grown since
        // then carries a page that is already shown (two scrolls to the bottom asked for it), so
        // it is not appended again.
        final int requestedSize = videosList.size();
        // Retrofit delivers these callbacks on the main thread on Android, so they touch views
        // directly.
        call.enqueue(new Callback<VideosModel>() {
            @Override
            public void onResponse(Call<VideosModel> call, final Response<VideosModel> response) {
                if (response.isSuccessful() && response.body() != null){
                    // Pages are appended only while fewer videos are shown than the playlist's
                    // total. Example: with a total of 120 and 100 shown, the page is taken; once
                    // 120 are shown, later responses are ignored.
                    if (videosList.size() < response.body().getPageInfo().getTotalResults())
                    {
                            mProgressBar.setVisibility(View.VISIBLE);
                            // The 500 ms delay keeps the progress bar up before the items appear;
                            // the Handler posts to the looper of the thread that builds it.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (videosList.size() != requestedSize) {
                                        mProgressBar.setVisibility(View.GONE);
                                        return;
                                    }
                                    // Recorded before addAll, so with 50 already shown it is 50,
                                    // the first new item, which smoothScrollToPosition then moves
                                    // to.
                                    offSetPosition = videosList.size();
                                    videosModel = response.body();
                                    videosList.addAll(videosModel.getItems());
                                    videosAdapterPort.notifyDataSetChanged();
                                    videosAdapterLand.notifyDataSetChanged();
                                    mProgressBar.setVisibility(View.GONE);
                                    videosRecyclerView.smoothScrollToPosition(offSetPosition);
                                    // On a response without a next-page token, the previous token
                                    // is kept.
                                    if (videosModel.getNextPageToken() != null)
                                    mNextPageToken = videosModel.getNextPageToken();
                                    Log.e(TAG,"Response Successful");
                                }
                            },500);

                    }
                }
            }

            @Override
            public void onFailure(Call<VideosModel> call, Throwable t) {
                // Failures only show and log the message; the list stays as it was until a later
                // fetch.
                Toast.makeText(Videos.this,t.getMessage(),Toast.LENGTH_LONG).show();
                Log.e(TAG.concat(" API Request Failed"),String.valueOf(t.getMessage()));
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
    }
}
