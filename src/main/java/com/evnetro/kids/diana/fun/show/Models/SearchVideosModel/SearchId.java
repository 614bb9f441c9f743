/*
 * Gson target for a search result's id object. Only videoId is kept, so an id that has no videoId
 * yields null.
 */
package com.evnetro.kids.diana.fun.show.Models.SearchVideosModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchId {
    @SerializedName("videoId")
    @Expose
    private String videoId;

    public String getVideoId() {
        return videoId;
    }
}
