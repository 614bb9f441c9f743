/*
 * Gson target for a playlist's high thumbnail; url is null when the key is missing.
 */
package com.evnetro.kids.diana.fun.show.Models.PlaylistModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class plHigh {
    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
