/*
 * Gson target for one page of a playlist's videos: Item entries, the next-page token and paging
 * info. HomePageInfo is shared with the home list. Absent keys leave fields null, so items may be
 * null rather than empty.
 */
package com.evnetro.kids.diana.fun.show.Models.VideoModels;

import com.evnetro.kids.diana.fun.show.Models.HomeVideosModel.HomePageInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideosModel {
    @SerializedName("items")
    @Expose
    private List<Item> items;
    @SerializedName("nextPageToken")
    @Expose
    private String nextPageToken;
    @SerializedName("pageInfo")
    @Expose
    private HomePageInfo pageInfo;

    public List<Item> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public HomePageInfo getPageInfo() {
        return pageInfo;
    }
}
