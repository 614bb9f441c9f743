package com.evnetro.kids.diana.fun.show;

import com.evnetro.kids.diana.fun.show.Models.PlaylistModels.plItem;

/**
 * Callback that hands a selected plItem to the implementer.
 */
public interface PlayListToVideos {
    void goToVideos(plItem dataModel);
}
