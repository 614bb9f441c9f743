/*
 * Shows plItem playlists as rows with a title, the number of videos and a cover image. The
 * constructor's viewType chooses row_playlist or row_playlist_land for the whole list. Tapping a
 * row passes its plItem to the PlayListToVideos callback, which decides how the playlist is
 * opened.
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
import com.evnetro.kids.diana.fun.show.Models.PlaylistModels.plItem;
import com.evnetro.kids.diana.fun.show.PlayListToVideos;
import com.evnetro.kids.diana.fun.show.R;

import java.util.List;

public class PlaylistsAdapter extends RecyclerView.Adapter<PlaylistsAdapter.PlaylistsViewHolder> {

    private Context mContext;
    private List<plItem> plModelList;
    /**
     * May be null; taps are then ignored.
     */
    PlayListToVideos playListToVideos;
    private int viewType;

    public PlaylistsAdapter(Context mContext, List<plItem> plModelList, PlayListToVideos playListToVideos, int viewType) {
        this.mContext = mContext;
        this.plModelList = plModelList;
        this.playListToVideos = playListToVideos;
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // One type for all positions: 1 stays 1 and any other value becomes 2, the
        // row_playlist_land layout.
        switch (viewType) {
            case 1:
                return 1;
            default:
                return 2;
        }
    }

    @NonNull
    @Override
    public PlaylistsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_playlist, parent, false);
            return new PlaylistsViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_playlist_land, parent, false);
            return new PlaylistsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistsViewHolder holder, int position) {

        // Attached anew on every bind, so reused rows replay the scale animation.
        holder.playlistContainer.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rv_scale_animation));

        // Final so the click listener hands over the playlist bound here.
        final plItem playItem = plModelList.get(position);

        holder.title.setText(plModelList.get(position).getSnippet().getTitle());

        // This is the playlist's own item count from contentDetails, not the adapter's
        // getItemCount; each item needs non-null contentDetails.
        int videosCount = plModelList.get(position).getContentDetails().getItemCount();
        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id; for example, 12 is shown as "12".
        holder.totalVideos.setText(String.valueOf(videosCount));

        // The medium thumbnail is preferred, with the default one as the fallback. If thumbnails
        // are null, no image load is started and a recycled row's image is cleared.
        if (plModelList.get(position).getSnippet().getThumbnails() != null) {
            // Without a medium entry a default entry is required, since its URL is read unchecked.
            if (plModelList.get(position).getSnippet().getThumbnails().getMedium() != null) {
                Glide
                        .with(mContext)
                        .load(plModelList.get(position).getSnippet().getThumbnails().getMedium().getUrl())
                        .into(holder.playlistImage);
            } else {
                Glide
                        .with(mContext)
                        .load(plModelList.get(position).getSnippet().getThumbnails().getDefault().getUrl())
                        .into(holder.playlistImage);
            }
        } else {
            // Also cancels any pending load into this view, so an earlier playlist's image can't
            // land here later.
            Glide.with(mContext).clear(holder.playlistImage);
        }

        // Set on each bind, replacing the listener from the holder's previous playlist.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (playListToVideos != null)
                    playListToVideos.goToVideos(playItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per playlist; an empty list shows nothing.
        return plModelList.size();
    }

    public class PlaylistsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout playlistContainer;
        TextView title, totalVideos;
        ImageView playlistImage;

        public PlaylistsViewHolder(@NonNull View itemView) {
            super(itemView);

            // Both playlist layouts must define these ids, or the matching field stays null and
            // binding throws.
            playlistContainer = itemView.findViewById(R.id.playlist_container);

            title = itemView.findViewById(R.id.tvPlaylistTitle);
            totalVideos = itemView.findViewById(R.id.playlistVid2);
            playlistImage = itemView.findViewById(R.id.playlistImg);
        }
    }

}
