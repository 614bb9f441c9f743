/*
 * Runs the main screen: a navigation drawer, an auto-cycling slider of up to six videos, and three
 * buttons plus a search box that cover the screen with one fragment at a time. onCreate registers
 * MyReceiver for connectivity changes, starts fetchJson, and adds Home and Playlists once, hidden.
 * The click handler shows those two, or adds Favourite and Search fresh, and records the covering
 * one in active. onBackPressed reverses that step and restores portrait and the buttons. fetchJson
 * fills the slider asynchronously and is run again by MyReceiver after the connection comes back.
 */
package com.evnetro.kids.diana.fun.show;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.evnetro.kids.diana.fun.show.Fragments.Favourite;
import com.evnetro.kids.diana.fun.show.Fragments.Home;
import com.evnetro.kids.diana.fun.show.Fragments.Playlists;
import com.evnetro.kids.diana.fun.show.Fragments.Search;
import com.evnetro.kids.diana.fun.show.Models.HomeVideosModel.HomeItem;
import com.evnetro.kids.diana.fun.show.Models.HomeVideosModel.HomeThumbnails;
import com.evnetro.kids.diana.fun.show.Models.HomeVideosModel.HomeVideosModel;
import com.evnetro.kids.diana.fun.show.Retrofit.GetDataService;
import com.evnetro.kids.diana.fun.show.Retrofit.RetrofitApi;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to both the drawer items and clicks on the three buttons and the search icon; clicks are
 * dispatched by view ID in onClick.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    Button btnHome, btnPlaylist, btnFav;
    FrameLayout fragContainer;
    ConstraintLayout mainLayout;
    ImageView iconDrawer ,btn_search;
    EditText searchEdit;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * The four screens live for the activity's whole life; Home and Playlists keep their state
     * between visits because they are only hidden, never removed.
     */
    final Fragment fg_Home = new Home();
    final Fragment fg_Playlists = new Playlists();
    final Fragment fg_Favourite = new Favourite();
    final Fragment fg_Search = new Search();
    /**
     * The fragment now covering the main screen, or null when none is; onBackPressed branches on
     * it.
     */
    Fragment active = null;
    final FragmentManager fm = getSupportFragmentManager();
    SliderView sliderView;
    SliderAdapter adapter;
    String TAG = "MainActivity";
    /**
     * Holds every item the home fetch returns, while the slider only takes the first six.
     */
    private List<HomeItem>  homeItemList;
    private List<SliderItem> sliderItemList;
    /**
     * Registered in onCreate and unregistered in onDestroy; it calls back into fetchJson when the
     * network returns.
     */
    MyReceiver mReceiver = new MyReceiver();
    /**
     * The last successful response body, replaced on each fetch.
     */
    private HomeVideosModel homeVideosModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_drawer_layout);

        //Locking portrait for this activity
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Connectivity broadcasts drive MyReceiver's offline dialog, which it builds on this
        // activity as its context.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);

        //Frame Layout for fragments
        fragContainer = findViewById(R.id.fragment_container);
        //main layout view group
        mainLayout = findViewById(R.id.main_layout);

        sliderView = findViewById(R.id.imageSlider);
        sliderItemList = new ArrayList<>();
        homeItemList = new ArrayList<>();
        // Main Activity Buttons
        btnHome = findViewById(R.id.btnHome);
        btnPlaylist = findViewById(R.id.btnPlaylist);
        btnFav = findViewById(R.id.btnFav);

        //Navigation drawer Icon Button
        iconDrawer = findViewById(R.id.icon_drawer);
        btn_search = findViewById(R.id.btn_search);
        searchEdit = findViewById(R.id.search_edit);

        //Navigation Drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        //remove icon color
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);


        //slider operations - start

        adapter = new SliderAdapter(this);
        // The request is asynchronous, so the adapter is set on the slider below before any items
        // arrive; addItem refreshes it later.
        fetchJson();

        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(IndicatorAnimations.WORM); //set indicator animation by using SliderLayout.IndicatorAnimations. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
        sliderView.setSliderTransformAnimation(SliderAnimations.GATETRANSFORMATION);
        sliderView.setScrollTimeInSec(4); //set scroll delay in seconds :
        // Cycling starts at once even with no items; the slider fills as the fetch returns.
        sliderView.startAutoCycle();

        //slider operations - end

        //*****************************************************************

        //navigation drawer open Listener - start
        iconDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        //navigation drawer open Listener - end

        //Fragment operations - start
        btnHome.setOnClickListener(this);
        btnPlaylist.setOnClickListener(this);
        btnFav.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        //adding fragments transaction
        fm.beginTransaction().add(R.id.fragment_container, fg_Home).hide(fg_Home).commit();
        fm.beginTransaction().add(R.id.fragment_container, fg_Playlists).hide(fg_Playlists).commit();

        //Fragment operations - end


    }

    @Override
    public void onBackPressed() {
        // Back first closes the drawer, then dismisses the covering fragment, and only leaves the
        // activity when neither applies.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (active == fg_Home || active == fg_Playlists) {
            // Hidden, not removed, so a later show brings back the same instance; nulling active
            // ends the cover.
            fm.beginTransaction().setCustomAnimations(R.anim.enter_bottom_to_top, R.anim.exit_top_to_bottom).hide(active).commit();
            // Returns to the portrait lock that onCreate sets, since opening a fragment had
            // unlocked rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mainLayout.setVisibility(View.VISIBLE);
            btnHome.setVisibility(View.VISIBLE);
            btnPlaylist.setVisibility(View.VISIBLE);
            btnFav.setVisibility(View.VISIBLE);
            active = null;
        } else if (active == fg_Search || active == fg_Favourite) {
            // Removed because onClick adds these two on every visit, and adding a fragment that is
            // still added fails.
            fm.beginTransaction().setCustomAnimations(R.anim.enter_bottom_to_top, R.anim.exit_top_to_bottom).remove(active).commit();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mainLayout.setVisibility(View.VISIBLE);
            btnHome.setVisibility(View.VISIBLE);
            btnPlaylist.setVisibility(View.VISIBLE);
            btnFav.setVisibility(View.VISIBLE);
            active = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each entry closes the drawer; About does nothing more.
        switch (item.getItemId()) {
            case R.id.nav_about:
                // close drawer when item is tapped
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_share:
                drawerLayout.closeDrawer(GravityCompat.START);
                // The market link is tried first; if starting the chooser throws, the same text is
                // sent with a web store link instead.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    String shareText = "\nLet me recommend you this application\n\n";
                    shareText = shareText + "market://details?id=" + "com.evnetro.kids.diana.fun.show" + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    String shareText = "\nLet me recommend you this application\n\n";
                    shareText = shareText + "https://play.google.com/store/apps/details?id=" + "com.evnetro.kids.diana.fun.show" + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(i, "choose one"));
                }
                break;
            case R.id.nav_rate:
                drawerLayout.closeDrawer(GravityCompat.START);
                // When no installed app handles the market scheme, ActivityNotFoundException falls
                // back to opening the web store page.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }
                break;
        }
        // Returning true marks the tapped item as selected.
        return true;
    }

    /**
     * Can run more than once, from onCreate and from MyReceiver after a reconnect, so the slider
     * guard below caps what repeat calls add.
     */
    public void fetchJson() {
        GetDataService getDataService = RetrofitApi.getRetrofit().create(GetDataService.class);
        // The 6 here matches the at most six items the loop below reads.
        Call<HomeVideosModel> main_data = getDataService.getHomeVideos(
                "snippet",
                "UUk8GzjMOrta8yxDcKfylJYw",
                6,
                "YOUR_API_KEY",
                "date",
                ""
        );
        // Retrofit runs the request off the main thread and delivers both callbacks on it, so the
        // adapter can be changed here.
        main_data.enqueue(new Callback<HomeVideosModel>() {
            @Override
            public void onResponse(Call<HomeVideosModel> call, Response<HomeVideosModel> response) {
                // A failed status or an empty body is dropped silently; only transport errors
                // reach onFailure and the log.
                if (response.isSuccessful() && response.body() != null) {
                    homeVideosModel = response.body();
                    homeItemList.addAll(homeVideosModel.getItems());
                    // Reads the first six items, or all of them when fewer came.
                    for (int i = 0; i < 6 && i < homeVideosModel.getItems().size(); i++) {
                        // Keeps the slider at six across repeated fetches: if the first response
                        // gave four items, a later one adds only two, and once six are held
                        // nothing is added.
                        if (adapter.getCount() < 6) {
                            // The medium thumbnail, else the default one, as the Home rows show it.
                            HomeThumbnails thumbnails = homeVideosModel.getItems().get(i).getSnippet().getThumbnails();
                            adapter.addItem(new SliderItem(
                                    thumbnails == null ? "" : thumbnails.getShownUrl(),
                                    homeVideosModel.getItems().get(i).getSnippet().getTitle().toString(),
                                    homeVideosModel.getItems().get(i).getSnippet().getResourceId().getVideoId().toString()
                            ));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeVideosModel> call, Throwable t) {
                // String.valueOf keeps a null message from reaching Log.e.
                Log.e(TAG.concat(" API Request Failed"), String.valueOf(t.getMessage()));
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Each case covers the main screen with one fragment, hides the three buttons and unlocks
        // rotation; onBackPressed undoes all of it.
        switch (view.getId()) {
            //FRAGMENT "FAVOURITE" OPEN ON FAV BUTTON CLICK
            case R.id.btnFav:
                // Favourite is added, not shown, because back removes it.
                fm.beginTransaction().setCustomAnimations(R.anim.enter_bottom_to_top, R.anim.exit_top_to_bottom).add(R.id.fragment_container, fg_Favourite).commit();
                active = fg_Favourite;
                btnHome.setVisibility(View.GONE);
                btnPlaylist.setVisibility(View.GONE);
                btnFav.setVisibility(View.GONE);
                // Rotation is unlocked only while a fragment covers the screen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;

            //FRAGMENT "HOME" OPEN ON HOME BUTTON CLICK
            case R.id.btnHome:
                // Home was added hidden in onCreate, so showing it keeps its earlier state.
                fm.beginTransaction().setCustomAnimations(R.anim.enter_bottom_to_top, R.anim.exit_top_to_bottom).show(fg_Home).commit();
                active = fg_Home;
                btnHome.setVisibility(View.GONE);
                btnPlaylist.setVisibility(View.GONE);
                btnFav.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;

            //FRAGMENT "Playlists"  OPEN ON PLAYLISTS BUTTON CLICK
            case R.id.btnPlaylist:
                fm.beginTransaction().setCustomAnimations(R.anim.enter_bottom_to_top, R.anim.exit_top_to_bottom).show(fg_Playlists).commit();
                active = fg_Playlists;
                btnHome.setVisibility(View.GONE);
                btnPlaylist.setVisibility(View.GONE);
                btnFav.setVisibility(View.GONE);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);


                break;

            //FRAGMENT "SEARCH"  OPEN ON SEARCH BUTTON CLICK
            case R.id.btn_search:
                // An empty box shows a toast and changes nothing.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())){
                    searchEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
                    // A shown screen is dismissed first, as back does, so Search is added only once.
                    // Search itself is removed at once: re-adding it while its exit animation runs fails.
                    if (active == fg_Search) fm.beginTransaction().remove(fg_Search).commitNow();
                    else if (active != null) onBackPressed();
                    fm.beginTransaction().setCustomAnimations(R.anim.enter_bottom_to_top, R.anim.exit_top_to_bottom).add(R.id.fragment_container, fg_Search).commit();
                    // Set only after the dismissal above, because onBackPressed resets active to
                    // null.
                    active = fg_Search;
                    btnHome.setVisibility(View.GONE);
                    btnPlaylist.setVisibility(View.GONE);
                    btnFav.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }else{
                    Toast.makeText(this, "You need to enter some text", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; a receiver still registered after destroy leaks
        // the activity.
        unregisterReceiver(mReceiver);
    }
}
