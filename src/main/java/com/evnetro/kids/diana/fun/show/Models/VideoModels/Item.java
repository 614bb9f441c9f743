/*
 * Gson target for one entry of a playlist's videos. It reuses HomeSnippet, so the title,
 * thumbnails and resourceId read exactly as they do on the home list.
 */
package com.evnetro.kids.diana.fun.show.Models.VideoModels;

import com.evnetro.kids.diana.fun.show.Models.HomeVideosModel.HomeSnippet;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {
    @SerializedName("snippet")
    @Expose
    private HomeSnippet snippet;

    public HomeSnippet getSnippet() {
        return snippet;
    }
}
