/*
 * Gson binds one search hit into a nested id object and a snippet, both of which stay null when
 * their keys are absent.
 */
package com.evnetro.kids.diana.fun.show.Models.SearchVideosModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchItem {

    @SerializedName("id")
    @Expose
    private SearchId id;
    @SerializedName("snippet")
    @Expose
    private SearchSnippet snippet;

    /**
     * Returns the object parsed from "id". The getter's name differs from its setter's, setId.
     */
    public SearchId getSearchId() {
        return id;
    }

    public void setId(SearchId id) {
        this.id = id;
    }

    public SearchSnippet getSnippet() {
        return snippet;
    }

    public void setSnippet(SearchSnippet snippet) {
        this.snippet = snippet;
    }

}
