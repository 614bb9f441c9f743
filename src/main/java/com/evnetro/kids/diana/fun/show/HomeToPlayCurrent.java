/*
 * Single-method callback that receives a HomeItem entry to act on.
 */
package com.evnetro.kids.diana.fun.show;

import com.evnetro.kids.diana.fun.show.Models.HomeVideosModel.HomeItem;

public interface HomeToPlayCurrent {
    void goToPlayCurrent(HomeItem dataModel);
}
