/*
 * Fills a RecyclerView with saved FavouriteModel entries, each row showing an id, a title and an
 * image loaded with Glide. The int given to the constructor picks one row layout for the whole
 * list, and onCreateViewHolder inflates whichever layout getItemViewType reports. A tap on a row
 * hands that row's FavouriteModel to the FavouriteToPlayCurrent callback, so what happens next is
 * left to whoever built the adapter.
 */
package com.evnetro.kids.diana.fun.show.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evnetro.kids.diana.fun.show.FavouriteToPlayCurrent;
import com.evnetro.kids.diana.fun.show.Models.FavouriteModel.FavouriteModel;
import com.evnetro.kids.diana.fun.show.R;

import java.util.List;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.FavouriteViewHolder> {

    private Context favContext;
    /**
     * Held by reference, not copied, and read on every bind and count, so the caller's later
     * changes appear only once the adapter is notified.
     */
    private List<FavouriteModel> favouriteModelList;
    /**
     * May be null, in which case taps on rows do nothing.
     */
    FavouriteToPlayCurrent favouriteToPlayCurrent;
    /**
     * Fixed at construction: 1 selects row_item_home and any other value selects
     * row_item_home_land.
     */
    private int viewType;

    public FavouriteAdapter(Context favContext, List<FavouriteModel> favouriteModelList, FavouriteToPlayCurrent favouriteToPlayCurrent, int viewType) {
        this.favContext = favContext;
        this.favouriteModelList = favouriteModelList;
        this.favouriteToPlayCurrent = favouriteToPlayCurrent;
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so all rows share one layout; any value other than 1
        // collapses to 2, the only other type onCreateViewHolder handles.
        switch (viewType) {
            case 1:
                return 1;
            default:
                return 2;
        }
    }

    @NonNull
    @Override
    public FavouriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(favContext).inflate(R.layout.row_item_home, parent, false);
            return new FavouriteViewHolder(view);
        } else {
            view = LayoutInflater.from(favContext).inflate(R.layout.row_item_home_land, parent, false);
            return new FavouriteViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FavouriteViewHolder holder, int position) {

        // A freshly loaded scale animation is attached on each bind, so a recycled row plays it
        // again when reused.
        holder.favouriteContainer.setAnimation(AnimationUtils.loadAnimation(favContext, R.anim.rv_scale_animation));

        // Final so the click listener below reports the item bound here rather than looking the
        // index up again at tap time.
        final FavouriteModel favModel = favouriteModelList.get(position);

        holder.favVidId.setText(favouriteModelList.get(position).getVideoID());
        holder.favTitle.setText(favouriteModelList.get(position).getVideoTitle());

        // The URL from getVideoUrl is loaded as the row's image; Glide ties the request to the
        // target view, so rebinding a recycled row replaces its earlier request.
        Glide
                .with(favContext)
                .load(favouriteModelList.get(position).getVideoUrl())
                .into(holder.favThumbnail);

        // Set on every bind, replacing the listener left by the holder's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favouriteToPlayCurrent != null)
                    favouriteToPlayCurrent.goToPlayCurrent(favModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return favouriteModelList.size();
    }

    public class FavouriteViewHolder extends RecyclerView.ViewHolder {

        LinearLayout favouriteContainer;
        TextView favVidId, favTitle;
        ImageView favThumbnail;

        public FavouriteViewHolder(@NonNull View itemView) {
            super(itemView);

            // Both row layouts must define these ids; a missing one leaves its field null and the
            // first bind throws.
            favouriteContainer = itemView.findViewById(R.id.home_container);

            favTitle = itemView.findViewById(R.id.home_videoTitle);
            favVidId = itemView.findViewById(R.id.home_vidID);
            favThumbnail = itemView.findViewById(R.id.home_thumbnail);

        }
    }
}
