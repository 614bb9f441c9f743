/*
 * Gson fills up to three thumbnail sizes from the "default", "medium" and "high" keys. The field
 * for "default" carries a leading underscore because default is a Java keyword. getShownUrl
 * chooses between two of these sizes for display.
 */
package com.evnetro.kids.diana.fun.show.Models.HomeVideosModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeThumbnails {
    @SerializedName("default")
    @Expose
    private HomeDefault _default;
    @SerializedName("medium")
    @Expose
    private HomeMedium medium;
    @SerializedName("high")
    @Expose
    private HomeHigh high;

    public HomeDefault getDefault() {
        return _default;
    }

    public void setDefault(HomeDefault _default) {
        this._default = _default;
    }

    public HomeMedium getMedium() {
        return medium;
    }

    public void setMedium(HomeMedium medium) {
        this.medium = medium;
    }

    /** The URL of the image that a row shows: the medium thumbnail's, else the default one's. */
    public String getShownUrl() {
        // If "medium" is absent, the default URL is used instead; if both keys are missing, this
        // throws NullPointerException. The high size is never consulted here.
        return medium != null ? medium.getUrl() : _default.getUrl();
    }

    public HomeHigh getHigh() {
        return high;
    }

    public void setHigh(HomeHigh high) {
        this.high = high;
    }
}
