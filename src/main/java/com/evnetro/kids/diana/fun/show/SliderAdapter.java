/*
 * Supplies the auto-image slider with slides built from the SliderItem values held in a list.
 * MainActivity adds items one at a time as its fetch returns, and each change calls
 * notifyDataSetChanged so the slider redraws. Binding puts the title and video ID into the slide's
 * text views and loads the image with Glide. Tapping a slide reads those values back and starts
 * PlayingCurrent with them and the image URL.
 */
package com.evnetro.kids.diana.fun.show;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evnetro.kids.diana.fun.show.Activities.PlayingCurrent;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {

    private List<SliderItem> mSliderItems = new ArrayList<>();
    private Activity mActivity;
    public SliderAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void renewItems(List<SliderItem> sliderItems) {
        // Keeps the passed list itself, not a copy, so changes the caller later makes to it show
        // up here after the next notify.
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(SliderItem sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        final SliderItem sliderItem = mSliderItems.get(position);
        viewHolder.textViewDescription.setText(sliderItem.getTitle());
        viewHolder.textViewDescription.setTextSize(16);
        viewHolder.textViewDescription.setTextColor(Color.WHITE);
        // The video ID is kept in its own text view so the click handler can read it back from the
        // holder.
        viewHolder.videoID.setText(sliderItem.getVid_ID());
        // A Glide failure only logs and shows a toast, so binding still goes on to set the click
        // listener.
        try {
            Glide.with(viewHolder.itemView)
                    .load(sliderItem.getImageURL())
                    .fitCenter()
                    .into(viewHolder.imageViewBackground);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(mActivity, "Error: "+ex.toString(), Toast.LENGTH_LONG).show();
        }


        // A new listener is set on every bind, replacing any earlier one on this view.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(mActivity, PlayingCurrent.class);
                    // Title and ID are read from the bound views, so they match what the slide
                    // shows.
                    intent.putExtra("title", viewHolder.textViewDescription.getText());
                    intent.putExtra("videoId", viewHolder.videoID.getText());
                    intent.putExtra("url", sliderItem.getImageURL());
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } catch (Exception er) {
                    Toast.makeText(mActivity, "Members only content: Can't be played..! ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        View itemView;
        ImageView imageViewBackground;
        ImageView imageGifContainer;
        TextView textViewDescription, videoID;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            imageGifContainer = itemView.findViewById(R.id.iv_gif_container);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            videoID = itemView.findViewById(R.id.slider_vidID);
            this.itemView = itemView;
        }
    }

}
