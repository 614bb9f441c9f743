/*
 * Gson target for one page of the home list: the items, the token used to ask for the next page,
 * and paging info. Each field is null when its key is absent, so items can be null rather than
 * empty.
 */
package com.evnetro.kids.diana.fun.show.Models.HomeVideosModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeVideosModel {
    @SerializedName("items")
    @Expose
    private List<HomeItem> items;
    @SerializedName("nextPageToken")
    @Expose
    private String nextPageToken;
    @SerializedName("pageInfo")
    @Expose
    private HomePageInfo pageInfo;

    public List<HomeItem> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public HomePageInfo getPageInfo() {
        return pageInfo;
    }
}
