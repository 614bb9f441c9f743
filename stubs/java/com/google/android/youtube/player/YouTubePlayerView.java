// Stand-in for the YouTube Android Player API, which no registry serves; YouTube's renderer is
// not rebuilt. initialize hands the listener a player that keeps the loaded video id and its
// position, which advances with the clock as if the video played, and shows the id in this view.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView screen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        addView(screen);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private class Player implements YouTubePlayer {
        private String videoId;
        private int startMillis;
        private long loadedAt;

        @Override
        public void loadVideo(String id, int timeMillis) {
            videoId = id;
            startMillis = timeMillis;
            loadedAt = SystemClock.uptimeMillis();
            screen.setText(videoId);
        }

        @Override
        public int getCurrentTimeMillis() {
            return startMillis + (int) (SystemClock.uptimeMillis() - loadedAt);
        }
    }
}
