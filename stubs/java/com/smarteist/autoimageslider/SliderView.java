// Stand-in for the auto image slider library, which no registry serves: a small working slider
// that shows one page of its adapter at a time, redraws when the adapter changes and, once
// startAutoCycle is called, turns to the next page every scrollTimeInSec seconds.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {

    private SliderViewAdapter adapter;
    private int currentPage;
    private int scrollTimeInSec = 2;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                currentPage = (currentPage + 1) % adapter.getCount();
                showCurrentPage();
            }
            postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter sliderAdapter) {
        adapter = sliderAdapter;
        currentPage = 0;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showCurrentPage();
            }
        });
        showCurrentPage();
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setScrollTimeInSec(int time) {
        scrollTimeInSec = time;
    }

    public void startAutoCycle() {
        removeCallbacks(nextPage);
        postDelayed(nextPage, scrollTimeInSec * 1000L);
    }

    @SuppressWarnings("unchecked")
    private void showCurrentPage() {
        removeAllViews();
        if (currentPage >= adapter.getCount()) {
            currentPage = 0;
        }
        if (adapter.getCount() > 0) {
            SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, currentPage);
            addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
