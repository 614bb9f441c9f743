/*
 * Gson target for an item's snippet: its title, its thumbnails object and the resourceId that
 * carries the video id. Any missing key leaves its getter returning null, so a chain such as
 * getResourceId().getVideoId() can fail.
 */
package com.evnetro.kids.diana.fun.show.Models.HomeVideosModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeSnippet {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumbnails")
    @Expose
    private HomeThumbnails thumbnails;
    @SerializedName("resourceId")
    @Expose
    private HomeResourceId resourceId;

    public String getTitle() {
        return title;
    }

    public HomeThumbnails getThumbnails() {
        return thumbnails;
    }

    public HomeResourceId getResourceId() {
        return resourceId;
    }
}
