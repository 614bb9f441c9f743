/*
 * Gson target for a search result's medium thumbnail; url is null when absent.
 */
package com.evnetro.kids.diana.fun.show.Models.SearchVideosModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchMedium {
    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
