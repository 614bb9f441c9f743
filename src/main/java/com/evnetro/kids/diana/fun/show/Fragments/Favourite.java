/*
 * Shows the saved favourite videos in a list and opens the player for the one tapped. Rows are
 * read from the favourites database by loadData when the view is built and again on every resume.
 * They go into one list that the portrait and the landscape adapter share, and the adapter for the
 * current orientation is attached. A scroll listener keeps the layout manager's state so
 * onConfigurationChanged can swap adapters and put the scroll position back. The fragment passes
 * itself to each adapter as FavouriteToPlayCurrent, and goToPlayCurrent starts PlayingCurrent with
 * the row's title, id and URL.
 */
package com.evnetro.kids.diana.fun.show.Fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.evnetro.kids.diana.fun.show.Activities.PlayingCurrent;
import com.evnetro.kids.diana.fun.show.Adapters.FavouriteAdapter;
import com.evnetro.kids.diana.fun.show.FavouriteDB;
import com.evnetro.kids.diana.fun.show.FavouriteToPlayCurrent;
import com.evnetro.kids.diana.fun.show.Models.FavouriteModel.FavouriteModel;
import com.evnetro.kids.diana.fun.show.R;

import java.util.ArrayList;
import java.util.List;

public class Favourite extends Fragment implements FavouriteToPlayCurrent {
    View rootView;

    private RecyclerView rvFavourite;
    /**
     * Filled by loadData and shared by both adapters; onResume refills this same object rather
     * than replacing it, so adapters built around it keep seeing the current rows.
     */
    private List<FavouriteModel> favouriteModelList = new ArrayList<>();
    /**
     * Built over the same list and differing only in the last constructor argument, 1 for portrait
     * and 2 for landscape.
     */
    private FavouriteAdapter favouriteAdapterPort, favouriteAdapterLand;
    private AdView mAdView;

    private int firstCompleteVisibleItemPosition;
    private int firstVisibleItemPosition;
    /**
     * Layout-manager state from the latest scroll event with movement; null until the list has
     * been scrolled, and restored after an orientation change.
     */
    private Parcelable recyclerViewState;

    @Override
    public void onResume() {
        super.onResume();


        // Reloads on every resume so that rows added or removed while this screen was hidden are
        // shown. The list is refilled in place, so both adapters show the reloaded rows.
        favouriteModelList.clear();
        favouriteModelList.addAll(loadData());       //Call the loadData() method to load the data from Database

        // rvFavourite is set in onCreateView, which the fragment lifecycle runs before onResume. A
        // fresh adapter replaces the one for the current orientation; if the orientation is
        // neither value, no adapter is set here and the earlier one stays.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //Check orientation
            favouriteAdapterPort = new FavouriteAdapter(getContext(), favouriteModelList, Favourite.this, 1); // Initiate a new instance of Portrait adapter
            rvFavourite.setAdapter(favouriteAdapterPort); // Set the adapter instance to the recyclerView
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //Check orientation
            favouriteAdapterLand = new FavouriteAdapter(getContext(), favouriteModelList, Favourite.this, 2); // Initiate a new instance of Landscape adapter
            rvFavourite.setAdapter(favouriteAdapterLand); // Set the adapter instance to the recyclerView
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favourite, container, false);
        // The ads SDK is initialized with an empty completion listener, and the banner request
        // below is sent at once without waiting for it.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        rvFavourite = rootView.findViewById(R.id.fav_videosRecyclerView);
        final LinearLayoutManager favLayoutManager = new LinearLayoutManager(getActivity());

        // Must run before the adapters are built, since they take this list object; later reloads
        // in onResume refill it in place.
        favouriteModelList = loadData();

        favouriteAdapterPort = new FavouriteAdapter(getContext(), favouriteModelList, Favourite.this, 1);
        favouriteAdapterLand = new FavouriteAdapter(getContext(), favouriteModelList, Favourite.this, 2);

        rvFavourite.setLayoutManager(favLayoutManager);



        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //Check orientation
            rvFavourite.setAdapter(favouriteAdapterPort); // Set the adapter instance to the recyclerView
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { //Check orientation
            rvFavourite.setAdapter(favouriteAdapterLand); // Set the adapter instance to the recyclerView
        }

        rvFavourite.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Upward scrolls only save the layout state; downward scrolls also record the
                // first visible positions. A dy of 0 leaves everything unchanged.
                if (dy < 0) {
                    recyclerViewState = favLayoutManager.onSaveInstanceState();
                }else if(dy > 0){
                    firstCompleteVisibleItemPosition = favLayoutManager.findFirstCompletelyVisibleItemPosition();
                    firstVisibleItemPosition = favLayoutManager.findFirstVisibleItemPosition();
                    recyclerViewState = favLayoutManager.onSaveInstanceState();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The view is kept when this callback runs, so only the adapter is swapped and the saved
        // scroll state is restored onto the same layout manager. Any exception from the restore is
        // shown as a short toast instead of propagating.
        if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
            rvFavourite.setAdapter(favouriteAdapterLand);

            try {
                rvFavourite.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            }catch (Exception e){
                Toast.makeText(getContext(),"Error: "+e.toString(),Toast.LENGTH_SHORT).show();
            }

        }else if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {
            rvFavourite.setAdapter(favouriteAdapterPort);

            try {
                rvFavourite.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            }catch (Exception e){
                Toast.makeText(getContext(),"Error: "+e.toString(),Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Opens a new FavouriteDB on each call, copies every row of getFavouriteList into a new list
     * and closes the cursor and then the database before returning. An empty table gives an empty
     * list plus an error log entry, so the result is never null.
     */
    public List<FavouriteModel> loadData() {

        FavouriteDB db = new FavouriteDB(getActivity());    //Initiate the instance for Database

        Cursor cursor = db.getFavouriteList();      //get all the data to cursor

        List<FavouriteModel> favouriteModelList = new ArrayList<>();

        if (cursor.getCount() != 0) {
            favouriteModelList.clear();

            //Copying data from the cursor to the model object
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                String videoId, videoTitle, videoUrl;

                // Columns are looked up by name on every row; the URL is trimmed, so that column
                // needs a non-null value in each row or trim throws.
                videoId = cursor.getString(cursor.getColumnIndex(FavouriteDB.VIDEO_ID));
                videoTitle = cursor.getString(cursor.getColumnIndex(FavouriteDB.VIDEO_TITLE));
                videoUrl = cursor.getString(cursor.getColumnIndex(FavouriteDB.VIDEO_URL)).trim();

                FavouriteModel favouriteModel = new FavouriteModel(videoId, videoTitle, videoUrl);

                favouriteModelList.add(favouriteModel);
            }

            cursor.close();

        } else {
            Log.e("mError","Something went wrong: ");
            cursor.close();
        }
        // Reached on both branches, after the cursor has been closed.
        db.close();


        return favouriteModelList;
    }

    @Override
    public void goToPlayCurrent(FavouriteModel favouriteModel) {
        // Uses the same extra keys ("title", "videoId", "url") as Home.goToPlayCurrent, so
        // PlayingCurrent is started the same way from both screens.
        Intent intent = new Intent(getActivity(), PlayingCurrent.class);
        intent.putExtra("title", favouriteModel.getVideoTitle());
        intent.putExtra("videoId", favouriteModel.getVideoID());
        intent.putExtra("url", favouriteModel.getVideoUrl());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


}
