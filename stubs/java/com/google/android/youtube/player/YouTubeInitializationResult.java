// Stand-in for the YouTube Android Player API, which no registry serves: why a player could not
// be initialized. The stand-in player always initializes.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only one constant exists here; the library's enum has many, including SUCCESS.
     */
    SERVICE_MISSING
}
