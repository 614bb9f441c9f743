/*
 * Gson target for a search response that keeps only items. Unlike the home and playlist pages it
 * reads no next-page token.
 */
package com.evnetro.kids.diana.fun.show.Models.SearchVideosModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchVideosModel {
    @SerializedName("items")
    @Expose
    private List<SearchItem> items;

    public List<SearchItem> getItems() {
        return items;
    }
}
