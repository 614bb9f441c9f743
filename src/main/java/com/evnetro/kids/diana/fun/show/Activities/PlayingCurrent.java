/*
 * Plays one YouTube video passed in through the launching intent's title, videoId and url extras,
 * and lets the user add it to or remove it from a favourites store by tapping two star images.
 * onCreate registers a connectivity receiver and starts loading an interstitial ad. It then asks
 * the store which star to show and initializes the player. onInitializationSuccess loads the video
 * from the position that onSaveInstanceState kept across recreation. Fullscreen changes from the
 * player switch orientation and system bars, and back shows a loaded interstitial first, finishing
 * when it closes.
 */
package com.evnetro.kids.diana.fun.show.Activities;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.evnetro.kids.diana.fun.show.FavouriteDB;
import com.evnetro.kids.diana.fun.show.MyReceiver;
import com.evnetro.kids.diana.fun.show.R;

/**
 * Acts as its own player-init, fullscreen and click listener, so all three callbacks share the
 * player, videoID and favouriteDB fields.
 */
public class PlayingCurrent extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener, View.OnClickListener {

    ConstraintLayout playCurrentContainer;
    ImageView favFilled,favBlank;
    private TextView videoTitle;
    private YouTubePlayerView youTubePlayerView;
    /**
     * Null until onInitializationSuccess; onSaveInstanceState checks it, so a recreation before
     * init saves no position.
     */
    private YouTubePlayer player;
    private String videoID,vidTitle,videoUrl;
    FavouriteDB favouriteDB;
    /**
     * Start offset in milliseconds handed to loadVideo; onCreate sets it from the saved state, or
     * to 0.
     */
    int videoCurrentPosition = 0;
    /**
     * Each flag is true unless its try block failed; a star click sets its flag true again before
     * trying, so one failure skips the toast and close for that click only.
     */
    boolean success = true,confirm=true,found = true;
    private InterstitialAd mInterstitialAd;
    private final static String KEY_STOP_TIME = "StopTime";
    private AdView mAdView;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    MyReceiver mReceiver = new MyReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_current);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        createAd();

        youTubePlayerView = findViewById(R.id.Player_View);
        videoTitle = findViewById(R.id.Video_Title);
        favFilled = findViewById(R.id.favourite_Img_fill);
        favBlank = findViewById(R.id.favourite_Img_blank);

        // getExtras returns null when the intent has no extras, so the launcher has to supply
        // title, videoId and url.
        Bundle bundle = getIntent().getExtras();
        videoTitle.setText(bundle.getString("title"));
        videoID = bundle.getString("videoId");
        videoUrl = bundle.getString("url");

        // Read back from the TextView, so the stored favourite title is the title extra as
        // displayed.
        vidTitle = videoTitle.getText().toString();


        favouriteDB = new FavouriteDB(this);
        //  For checking whether the video is added to favourite earlier
        // It is done so that when user enters this activity again when it's already added to favourite then it will directly show filled star icon
        // The lookup's cursor is closed once counted, and the helper too when the id is not stored.
        Cursor storedRows = favouriteDB.idFound(videoID);
        int storedCount = storedRows.getCount();
        storedRows.close();
        // A nonzero count means the video is already a favourite, so the filled star replaces the
        // blank one.
        if(storedCount > 0){
            try{
                favBlank.setVisibility(View.GONE);
                favFilled.setVisibility(View.VISIBLE);
            }catch(Exception e){
                found= false;
                Toast.makeText(this,""+e.toString(),Toast.LENGTH_LONG).show();
            }finally {
                if(found){
                    favouriteDB.close();
                }
            }
        } else {
            favouriteDB.close();
        }

        // Bundle.getInt yields 0 when the key is absent, which happens when the player was not
        // ready at save time. Example: rotating at 42,000 ms saves 42000, and the new instance
        // resumes there.
        if(savedInstanceState != null ){
            videoCurrentPosition = savedInstanceState.getInt(KEY_STOP_TIME);
        }
        else {
            videoCurrentPosition = 0;
        }
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY",this);     // Starts the YouTube player; this activity receives the init callbacks

        favBlank.setOnClickListener(this);
        favFilled.setOnClickListener(this);

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        player = youTubePlayer;
        youTubePlayer.setOnFullscreenListener(this);
        youTubePlayer.loadVideo(videoID,videoCurrentPosition); // Resumes from the saved position, if any
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        Toast.makeText(this,"Oops..! Something went wrong, please try again later.",Toast.LENGTH_LONG).show(); // In case of error in running youTube player
    }

    @Override
    public void onFullscreen(boolean b) {
        // b is true when the player enters fullscreen: lock landscape and hide the bars with
        // immersive flags. On exit, lock portrait and show the bars while keeping the layout
        // extended under them.
        if(b){
            //Making app fullScreen when youTubePlayer has the option of showing video in  fullScreen
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (player != null) {
            // getCurrentTimeMillis gives milliseconds, the same unit loadVideo takes as its start
            // offset.
            outState.putInt(KEY_STOP_TIME, player.getCurrentTimeMillis());
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Blank star: the stars swap to filled before the insert. Each click builds a new
            // helper in the favouriteDB field, which is closed only when the insert did not throw.
            case R.id.favourite_Img_blank:
                success = true;
                try{
                    favBlank.setVisibility(View.GONE);
                    favFilled.setVisibility(View.VISIBLE);
                    favouriteDB = new FavouriteDB(this);
                    favouriteDB.insertInFavourite(videoID,vidTitle,videoUrl);
                }catch (Exception e){
                    success = false;
                    Toast.makeText(this,""+e.toString(),Toast.LENGTH_LONG).show();
                }
                finally {
                    if(success)
                    {
                        Toast.makeText(this,"Added to Favourites...",Toast.LENGTH_LONG).show();
                        favouriteDB.close();
                    }
                }

                break;
            // Filled star: mirror of the blank case, swapping back to the blank star and deleting
            // by videoID.
            case R.id.favourite_Img_fill:
                confirm = true;
                try{
                    favFilled.setVisibility(View.GONE);
                    favBlank.setVisibility(View.VISIBLE);
                    favouriteDB = new FavouriteDB(this);
                    favouriteDB.deleteFavourite(videoID);
                }catch(Exception e){
                    confirm = false;
                    Toast.makeText(this,""+e.toString(),Toast.LENGTH_LONG).show();
                }finally{
                    if(confirm)
                    {
                        Toast.makeText(this,"Removed from Favourites...",Toast.LENGTH_LONG).show();
                        favouriteDB.close();
                    }
                }

                break;


        }

    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, so each finish of this screen, including the one after the
        // interstitial closes, slides out.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    /**
     * Only requests the interstitial; onBackPressed checks isLoaded, so while a load is still
     * pending, back behaves normally.
     */
    public void createAd(){

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }


    // For showing fullscreen ad when back button is pressed
    @Override
    public void onBackPressed() {
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
            // The listener is attached right after show; onAdClosed calls finish so the activity
            // leaves once the ad is dismissed.
            mInterstitialAd.setAdListener(new AdListener(){

                    @Override
                    public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        }
        else{
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }
}
