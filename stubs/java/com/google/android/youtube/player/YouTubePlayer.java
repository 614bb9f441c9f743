// Stand-in for the YouTube Android Player API, which no registry serves: the player that
// YouTubePlayerView hands to its OnInitializedListener.
package com.google.android.youtube.player;

/**
 * Declares only three of the library interface's many methods.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId, int timeMillis);

    int getCurrentTimeMillis();

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }
}
