/*
 * Single-method callback that receives a FavouriteModel entry to act on.
 */
package com.evnetro.kids.diana.fun.show;

import com.evnetro.kids.diana.fun.show.Models.FavouriteModel.FavouriteModel;

public interface FavouriteToPlayCurrent {
    void goToPlayCurrent(FavouriteModel dataModel);
}
