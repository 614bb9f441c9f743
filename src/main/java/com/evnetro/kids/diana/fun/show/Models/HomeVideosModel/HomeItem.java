/*
 * Holds one home-list entry as parsed by Gson, keeping only its "snippet" object; any other keys
 * in that entry are ignored.
 */
package com.evnetro.kids.diana.fun.show.Models.HomeVideosModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeItem {
    @SerializedName("snippet")
    @Expose
    private HomeSnippet snippet;

    public HomeSnippet getSnippet() {
        return snippet;
    }

    public void setSnippet(HomeSnippet snippet) {
        this.snippet = snippet;
    }

}
