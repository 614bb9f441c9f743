/*
 * Immutable holder built once per slide. The getters return the thumbnail URL, title and video id
 * exactly as they were passed, nulls included.
 */
package com.evnetro.kids.diana.fun.show;

/**
 * One slide: the thumbnail shown, the video title over it and the video id that a tap plays.
 */
public class SliderItem {
    private String imageURL;
    private String title;
    private String vid_ID;

    public SliderItem(String imageURL, String title, String vid_ID) {
        this.imageURL = imageURL;
        this.title = title;
        this.vid_ID = vid_ID;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getTitle() {
        return title;
    }

    public String getVid_ID() {
        return vid_ID;
    }
}
