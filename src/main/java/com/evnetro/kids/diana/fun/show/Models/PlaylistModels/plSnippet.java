/*
 * Gson target for a playlist's snippet. It keeps only the title and the plThumbnails object, and
 * each is null when its key is missing.
 */
package com.evnetro.kids.diana.fun.show.Models.PlaylistModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class plSnippet {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumbnails")
    @Expose
    private plThumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public plThumbnails getThumbnails() {
        return thumbnails;
    }
}
