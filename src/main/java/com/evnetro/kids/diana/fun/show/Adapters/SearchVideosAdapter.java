/*
 * Lists SearchItem results as rows with a title, a video id and a thumbnail, using one of two
 * layouts chosen by the constructor's viewType. Instead of going through a callback, a tap starts
 * PlayingCurrent directly from searchActivity. It passes the title, video id and thumbnail URL as
 * extras and then applies a slide transition. For that the adapter needs an Activity rather than a
 * plain Context.
 */
package com.evnetro.kids.diana.fun.show.Adapters;

import android.app.Activity;
import android.content.Intent;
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
import com.evnetro.kids.diana.fun.show.Activities.PlayingCurrent;
import com.evnetro.kids.diana.fun.show.Models.SearchVideosModel.SearchItem;
import com.evnetro.kids.diana.fun.show.Models.SearchVideosModel.SearchThumbnails;
import com.evnetro.kids.diana.fun.show.R;

import java.util.List;

public class SearchVideosAdapter extends RecyclerView.Adapter<SearchVideosAdapter.SearchVideosViewHolder> {

    /**
     * Serves as the Context for inflation and Glide, and as the Activity that starts
     * PlayingCurrent and sets the transition.
     */
    private Activity searchActivity;
    /**
     * Each item needs a non-null snippet and search id, both read without checks during binding.
     */
    private List<SearchItem> searchItemList;
    private int viewType;

    public SearchVideosAdapter(Activity searchActivity, List<SearchItem> searchItemList, int viewType) {
        this.searchActivity = searchActivity;
        this.searchItemList = searchItemList;
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // The same type for every position: 1 stays 1 and anything else becomes 2.
        switch (viewType) {
            case 1:
                return 1;
            default:
                return 2;
        }
    }

    @NonNull
    @Override
    public SearchVideosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(searchActivity).inflate(R.layout.row_item_home, parent, false);
            return new SearchVideosViewHolder(view);
        } else {
            view = LayoutInflater.from(searchActivity).inflate(R.layout.row_item_home_land, parent, false);
            return new SearchVideosViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SearchVideosViewHolder holder, int position) {

        // A new scale animation per bind, so recycled rows play it again.
        holder.homeContainer.setAnimation(AnimationUtils.loadAnimation(searchActivity, R.anim.rv_scale_animation));

        holder.searchTitle.setText(searchItemList.get(position).getSnippet().getTitle());
        // The video id here comes from getSearchId, not from a resource id.
        holder.searchVidId.setText(searchItemList.get(position).getSearchId().getVideoId());

        // The medium thumbnail is preferred and the default one is the fallback. With no
        // thumbnails, no load is started and a recycled row's image is cleared.
        if (searchItemList.get(position).getSnippet().getThumbnails() != null) {
            // A missing medium entry requires a default entry, whose URL is read without a check.
            if (searchItemList.get(position).getSnippet().getThumbnails().getMedium() != null) {
                Glide
                        .with(searchActivity)
                        .load(searchItemList.get(position).getSnippet().getThumbnails().getMedium().getUrl())
                        .into(holder.searchThumbnail);
            } else {
                Glide
                        .with(searchActivity)
                        .load(searchItemList.get(position).getSnippet().getThumbnails().getDefault().getUrl())
                        .into(holder.searchThumbnail);
            }
        } else {
            // Also cancels a pending load into this view, so an earlier result's image can't
            // appear here afterward.
            Glide.with(searchActivity).clear(holder.searchThumbnail);
        }

        // Title and id are read back from the bound TextViews. The url is that of the thumbnail the
        // row shows, from the item at the position captured when this row was bound, and empty
        // without thumbnails. The keys "title", "videoId" and "url" must match those PlayingCurrent
        // looks up.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Built only when the row is tapped.
                Intent intent = new Intent(searchActivity, PlayingCurrent.class);
                // getText yields a CharSequence, so these two extras use the CharSequence overload
                // of putExtra.
                intent.putExtra("title", holder.searchTitle.getText());
                intent.putExtra("videoId", holder.searchVidId.getText());
                SearchThumbnails thumbnails = searchItemList.get(position).getSnippet().getThumbnails();
                // Example: with medium present its URL is sent; with medium null the default URL
                // is sent; with thumbnails null an empty string is sent.
                intent.putExtra("url", thumbnails == null ? "" : thumbnails.getMedium() != null ? thumbnails.getMedium().getUrl() : thumbnails.getDefault().getUrl());

                searchActivity.startActivity(intent);
                // Called right after startActivity so the slide animations apply to this launch.
                searchActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per search result; an empty list shows nothing.
        return searchItemList.size();
    }

    public class SearchVideosViewHolder extends RecyclerView.ViewHolder {

        LinearLayout homeContainer;
        TextView searchTitle, searchVidId;
        ImageView searchThumbnail;

        public SearchVideosViewHolder(@NonNull View itemView) {
            super(itemView);

            // Reuses the home row ids, so both home layouts must define them.
            homeContainer = itemView.findViewById(R.id.home_container);

            searchTitle = itemView.findViewById(R.id.home_videoTitle);
            searchVidId = itemView.findViewById(R.id.home_vidID);
            searchThumbnail = itemView.findViewById(R.id.home_thumbnail);

        }
    }
}
