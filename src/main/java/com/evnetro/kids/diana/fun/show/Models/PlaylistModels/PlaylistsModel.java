/*
 * Gson target for one page of playlists: the plItem list, the next-page token and PageInfo. Keys
 * absent from the JSON leave their fields null, items included, so check for null before
 * iterating.
 */
package com.evnetro.kids.diana.fun.show.Models.PlaylistModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistsModel {
    @SerializedName("items")
    @Expose
    private List<plItem> items;
    @SerializedName("nextPageToken")
    @Expose
    private String nextPageToken;
    @SerializedName("pageInfo")
    @Expose
    private PageInfo pageInfo;

    public List<plItem> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
