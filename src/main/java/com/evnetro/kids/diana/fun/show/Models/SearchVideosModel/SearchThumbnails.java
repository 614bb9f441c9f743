/*
 * Gson binds a search hit's thumbnails in three sizes, with "default" stored in an underscored
 * field because default is a Java keyword. Unlike the home variant, no accessor picks a fallback,
 * so each caller chooses a size and handles missing ones.
 */
package com.evnetro.kids.diana.fun.show.Models.SearchVideosModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchThumbnails {
    @SerializedName("default")
    @Expose
    private SearchDefault _default;
    @SerializedName("medium")
    @Expose
    private SearchMedium medium;
    @SerializedName("high")
    @Expose
    private SearchHigh high;

    public SearchDefault getDefault() {
        return _default;
    }

    public void setDefault(SearchDefault _default) {
        this._default = _default;
    }

    public SearchMedium getMedium() {
        return medium;
    }

    public void setMedium(SearchMedium medium) {
        this.medium = medium;
    }

    public SearchHigh getHigh() {
        return high;
    }

    public void setHigh(SearchHigh high) {
        this.high = high;
    }
}
