/*
 * Gson binds the three thumbnail sizes of a playlist entry, mapping the "default" key to an
 * underscored field because default is a Java keyword. No fallback accessor exists here, so
 * callers pick a size and must handle a null one themselves.
 */
package com.evnetro.kids.diana.fun.show.Models.PlaylistModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class plThumbnails {
    @SerializedName("default")
    @Expose
    private plDefault _default;
    @SerializedName("medium")
    @Expose
    private MediumThumbnail medium;
    @SerializedName("high")
    @Expose
    private plHigh high;

    public plDefault getDefault() {
        return _default;
    }

    public void setDefault(plDefault _default) {
        this._default = _default;
    }

    public MediumThumbnail getMedium() {
        return medium;
    }

    public void setMedium(MediumThumbnail medium) {
        this.medium = medium;
    }

    public plHigh getHigh() {
        return high;
    }

    public void setHigh(plHigh high) {
        this.high = high;
    }

}
