/*
 * Gson target for a snippet's resourceId object; it keeps only videoId, which is null when that
 * key is missing.
 */
package com.evnetro.kids.diana.fun.show.Models.HomeVideosModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeResourceId {
    @SerializedName("videoId")
    @Expose
    private String videoId;

    public String getVideoId() {
        return videoId;
    }
}
