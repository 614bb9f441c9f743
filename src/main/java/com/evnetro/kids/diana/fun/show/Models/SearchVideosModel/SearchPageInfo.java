/*
 * Gson maps the search response's "totalResults" count into a boxed Integer, which is null rather
 * than zero when the key is missing.
 */
package com.evnetro.kids.diana.fun.show.Models.SearchVideosModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchPageInfo {
    @SerializedName("totalResults")
    @Expose
    private Integer totalResults;

    public Integer getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(Integer totalResults) {
        this.totalResults = totalResults;
    }

}
