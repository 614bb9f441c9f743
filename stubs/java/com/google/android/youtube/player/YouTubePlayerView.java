// Stand-in for the YouTube Android Player API, which no registry serves; YouTube's renderer is
// not rebuilt. initialize hands the listener a player that keeps the loaded video id and its
// position, which advances with the clock as if the video played, and shows both in this view,
// with a fullscreen control that turns fullscreen on and off as the real player's button does.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView screen;
    private final Button fullscreenControl;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        addView(screen);
        fullscreenControl = new Button(context);
        fullscreenControl.setText("Fullscreen");
        addView(fullscreenControl, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /**
     * Ignores developerKey and calls onInitializationSuccess at once with wasRestored false,
     * unlike the library, which initializes asynchronously through the YouTube service and can
     * report failure.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        final Player player = new Player();
        fullscreenControl.setOnClickListener(v -> player.setFullscreen(!player.fullscreen));
        listener.onInitializationSuccess(this, player, false);
    }

    private class Player implements YouTubePlayer {
        private int startMillis;
        private long loadedAt;
        private boolean fullscreen;
        private OnFullscreenListener fullscreenListener;

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            startMillis = timeMillis;
            loadedAt = SystemClock.uptimeMillis();
            screen.setText(videoId + " from " + timeMillis + " ms");
        }

        @Override
        public int getCurrentTimeMillis() {
            return startMillis + (int) (SystemClock.uptimeMillis() - loadedAt);
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        void setFullscreen(boolean on) {
            fullscreen = on;
            fullscreenControl.setText(on ? "Exit fullscreen" : "Fullscreen");
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(on);
            }
        }
    }
}
