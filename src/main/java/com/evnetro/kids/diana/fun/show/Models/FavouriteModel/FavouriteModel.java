/*
 * Immutable value holder: the constructor fixes the video id, title and thumbnail URL, and the
 * getters only read them back. Gson maps the field videoID to the JSON key videoId.
 */
package com.evnetro.kids.diana.fun.show.Models.FavouriteModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of FavouriteDB: the video id, its title and its thumbnail URL.
 */
public class FavouriteModel {
    @SerializedName("videoId")
    @Expose
    private String videoID;
    @SerializedName("videoTitle")
    @Expose
    private String videoTitle;
    @SerializedName("videoUrl")
    @Expose
    private String videoUrl;

    /**
     * There are no setters, so these values last for the object's life; null arguments are kept as
     * given.
     */
    public FavouriteModel(String videoID, String videoTitle, String videoUrl) {
        this.videoID = videoID;
        this.videoTitle = videoTitle;
        this.videoUrl = videoUrl;
    }

    public String getVideoID() {
        return videoID;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
