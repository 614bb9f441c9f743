/*
 * Gson target for a search result's snippet: its title and the SearchThumbnails object, each null
 * when its key is missing from the JSON.
 */
package com.evnetro.kids.diana.fun.show.Models.SearchVideosModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchSnippet {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumbnails")
    @Expose
    private SearchThumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public SearchThumbnails getThumbnails() {
        return thumbnails;
    }
}
