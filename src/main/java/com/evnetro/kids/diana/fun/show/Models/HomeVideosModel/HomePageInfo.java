/*
 * Gson maps the response's "totalResults" count into a boxed Integer, so the value stays null
 * rather than zero when the key is absent.
 */
package com.evnetro.kids.diana.fun.show.Models.HomeVideosModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomePageInfo {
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
