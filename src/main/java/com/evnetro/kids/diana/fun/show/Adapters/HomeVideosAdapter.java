/*
 * Binds HomeItem results from an API response to rows that show a title, a video id and a
 * thumbnail. A constructor int selects one of two row layouts for every position. On a tap, the
 * item captured at bind time goes to the HomeToPlayCurrent callback, and the caller decides what
 * to do with it.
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
import com.evnetro.kids.diana.fun.show.HomeToPlayCurrent;
import com.evnetro.kids.diana.fun.show.Models.HomeVideosModel.HomeItem;
import com.evnetro.kids.diana.fun.show.R;

import java.util.List;

public class HomeVideosAdapter extends RecyclerView.Adapter<HomeVideosAdapter.HomeVideosViewHolder> {

    private Context homeContext;
    /**
     * Each item needs a non-null snippet and resource id, since onBindViewHolder reads through
     * them without checks.
     */
    private List<HomeItem> homeItemList;
    /**
     * Optional; when null, rows ignore taps.
     */
    HomeToPlayCurrent homeToPlayCurrent;
    private int viewType;

    public HomeVideosAdapter(Context homeContext, List<HomeItem> homeItemList, HomeToPlayCurrent homeToPlayCurrent, int viewType) {
        this.homeContext = homeContext;
        this.homeItemList = homeItemList;
        this.homeToPlayCurrent = homeToPlayCurrent;
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a viewType of 0 or 3 maps to 2, so every row uses row_item_home_land.
        switch (viewType) {
            case 1:
                return 1;
            default:
                return 2;
        }
    }

    @NonNull
    @Override
    public HomeVideosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        // This parameter shadows the field and holds the value getItemViewType returned, which
        // here is 1 or 2.
        if (viewType == 1) {
            view = LayoutInflater.from(homeContext).inflate(R.layout.row_item_home, parent, false);
            return new HomeVideosViewHolder(view);
        } else {
            view = LayoutInflater.from(homeContext).inflate(R.layout.row_item_home_land, parent, false);
            return new HomeVideosViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HomeVideosViewHolder holder, int position) {

        // A new scale animation is attached on each bind, so recycled rows animate again when they
        // come back into view.
        holder.homeContainer.setAnimation(AnimationUtils.loadAnimation(homeContext, R.anim.rv_scale_animation));

        // Final so the click listener keeps the item bound here.
        final HomeItem homeItem = homeItemList.get(position);

//        Bind the data provided by API to the row_item layouts
        holder.homeTitle.setText(homeItemList.get(position).getSnippet().getTitle());
        holder.homeVidId.setText(homeItemList.get(position).getSnippet().getResourceId().getVideoId());


        // The medium thumbnail is preferred and the default one is the fallback. With no
        // thumbnails at all, no load is started and a recycled row's image is cleared.
        if (homeItemList.get(position).getSnippet().getThumbnails() != null) {
            // When medium is null, a default entry must exist, because its URL is read without a
            // check.
            if (homeItemList.get(position).getSnippet().getThumbnails().getMedium() != null) {
                Glide
                        .with(homeContext)
                        .load(homeItemList.get(position).getSnippet().getThumbnails().getMedium().getUrl())
                        .into(holder.homeThumbnail);
            } else {
                Glide
                        .with(homeContext)
                        .load(homeItemList.get(position).getSnippet().getThumbnails().getDefault().getUrl())
                        .into(holder.homeThumbnail);
            }
        } else {
            // Clearing also cancels a pending load into this view, so an image meant for the row's
            // previous item can't arrive late.
            Glide.with(homeContext).clear(holder.homeThumbnail);
        }

        // Replaces the listener from the holder's previous binding, so a tap reports the item
        // currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

//                pass the selected HomeItem to the listener

                if (homeToPlayCurrent != null)
                    homeToPlayCurrent.goToPlayCurrent(homeItem);
            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; the list is the caller's own instance.
        return homeItemList.size();
    }

    public class HomeVideosViewHolder extends RecyclerView.ViewHolder {

        LinearLayout homeContainer;
        TextView homeTitle, homeVidId;
        ImageView homeThumbnail;

        public HomeVideosViewHolder(@NonNull View itemView) {
            super(itemView);

            homeContainer = itemView.findViewById(R.id.home_container);

            homeTitle = itemView.findViewById(R.id.home_videoTitle);
            homeVidId = itemView.findViewById(R.id.home_vidID);
            homeThumbnail = itemView.findViewById(R.id.home_thumbnail);
        }
    }

}
