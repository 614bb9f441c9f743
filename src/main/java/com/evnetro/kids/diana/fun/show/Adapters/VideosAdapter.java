/*
 * Lists video Items as rows showing a title, a video id and a thumbnail, with one of two layouts
 * picked by the constructor's viewType. The row image URL comes from getShownUrl on the item's
 * thumbnails. A tap opens PlayingCurrent with the title, video id and medium thumbnail URL as
 * extras. Any exception raised while doing so is caught, and a short toast is shown instead.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evnetro.kids.diana.fun.show.Activities.PlayingCurrent;
import com.evnetro.kids.diana.fun.show.Models.VideoModels.Item;
import com.evnetro.kids.diana.fun.show.R;

import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideosViewHolder> {

    /**
     * Acts as the Context for inflation and Glide, and as the Activity that starts PlayingCurrent.
     */
    private Activity mActivity;
    private List<Item> videosModelList;
    private int viewType;

    public VideosAdapter(Activity mActivity, List<Item> videosModelList, int viewType) {
        this.mActivity = mActivity;
        this.videosModelList = videosModelList;
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share one type: 1 stays 1 and any other value becomes 2.
        switch (viewType) {
            case 1:
                return 1;
            default:
                return 2;
        }
    }

    @NonNull
    @Override
    public VideosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.row_item_home, parent, false);
            return new VideosViewHolder(view);
        } else {
            view = LayoutInflater.from(mActivity).inflate(R.layout.row_item_home_land, parent, false);
            return new VideosViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VideosViewHolder holder, int position) {

        // Reattached on each bind, so reused rows replay the scale animation.
        holder.homeContainer.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.rv_scale_animation));

        holder.title.setText(videosModelList.get(position).getSnippet().getTitle());
        // The snippet and resource id are read without checks, so every item must carry them.
        holder.vidId.setText(videosModelList.get(position).getSnippet().getResourceId().getVideoId());

        // The medium thumbnail is preferred and the default one is the fallback. When thumbnails
        // are null, no load is started and a recycled row's image is cleared.
        if (videosModelList.get(position).getSnippet().getThumbnails() != null) {
            // Which URL getShownUrl returns is decided in the thumbnails model; this adapter only
            // guards against thumbnails being null.
            Glide.with(mActivity)
                    .load(videosModelList.get(position).getSnippet().getThumbnails().getShownUrl())
                    .into(holder.thumbnail);
        } else {
            // Also cancels a pending load into this view, so a previous video's image can't arrive
            // here later.
            Glide.with(mActivity).clear(holder.thumbnail);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole build-and-start sequence sits inside the try, so an exception at any
                // step skips startActivity and goes to the catch.
                try {

                    Intent intent = new Intent(mActivity, PlayingCurrent.class);
                    intent.putExtra("title", holder.title.getText());
                    intent.putExtra("videoId", holder.vidId.getText());
                    // Unlike the row image, this reads the medium entry directly with no fallback,
                    // so thumbnails being null or lacking a medium entry throws here.
                    intent.putExtra("url", videosModelList.get(position).getSnippet().getThumbnails().getMedium().getUrl());

                    mActivity.startActivity(intent);
                    // Follows startActivity so the slide animations apply to this launch.
                    mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } catch (Exception ex) {
                    // Shown for any exception caught above, whatever its cause.
                    Toast.makeText(mActivity, "Members only content: Can't be played..! ", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per video; an empty list shows nothing.
        return videosModelList.size();
    }

    public class VideosViewHolder extends RecyclerView.ViewHolder {

        LinearLayout homeContainer;
        TextView title, vidId;
        ImageView thumbnail;

        public VideosViewHolder(@NonNull View itemView) {
            super(itemView);

            homeContainer = itemView.findViewById(R.id.home_container);

            title = itemView.findViewById(R.id.home_videoTitle);
            vidId = itemView.findViewById(R.id.home_vidID);
            thumbnail = itemView.findViewById(R.id.home_thumbnail);
        }
    }
}
