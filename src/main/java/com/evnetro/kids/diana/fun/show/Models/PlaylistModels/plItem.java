/*
 * Gson binds one playlist entry: its string id plus the nested snippet and contentDetails objects.
 * Each of the three stays null when its key is missing, so callers reading nested values must
 * check them first.
 */
package com.evnetro.kids.diana.fun.show.Models.PlaylistModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class plItem {

    /**
     * The id here is a plain string, unlike search results, where "id" is parsed into a nested
     * SearchId object.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("snippet")
    @Expose
    private plSnippet snippet;
    @SerializedName("contentDetails")
    @Expose
    private ContentDetails contentDetails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public plSnippet getSnippet() {
        return snippet;
    }

    public void setSnippet(plSnippet snippet) {
        this.snippet = snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    public void setContentDetails(ContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }

}
