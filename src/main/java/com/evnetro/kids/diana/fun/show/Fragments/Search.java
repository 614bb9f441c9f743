/*
 * Runs one search when its view is created, using the text in the host activity's search field,
 * and asks a web API through Retrofit for up to 10 videos of a fixed channel. After a 500 ms delay
 * the results whose titles contain the query, ignoring case, go into one list that both a portrait
 * and a landscape adapter read. An orientation change swaps the adapter and restores the last
 * saved scroll position.
 */
package com.evnetro.kids.diana.fun.show.Fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnetro.kids.diana.fun.show.Adapters.SearchVideosAdapter;
import com.evnetro.kids.diana.fun.show.Models.SearchVideosModel.SearchItem;
import com.evnetro.kids.diana.fun.show.Models.SearchVideosModel.SearchVideosModel;
import com.evnetro.kids.diana.fun.show.R;
import com.evnetro.kids.diana.fun.show.Retrofit.GetDataService;
import com.evnetro.kids.diana.fun.show.Retrofit.RetrofitApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Search extends Fragment {

    ProgressBar searchProgress;
    RecyclerView rvSearch;

    /**
     * Shared by both adapters; it is cleared on each successful response and refilled with the
     * matches.
     */
    private List<SearchItem> searchItemList;
    private SearchVideosModel searchVideosModel;
    private SearchVideosAdapter searchVideosAdapterPort;
    private SearchVideosAdapter searchVideosAdapterLand;
    private LinearLayoutManager manager;
    /**
     * Updated on every scroll and restored into the layout manager after an orientation swap.
     */
    private Parcelable recyclerViewState;
    View v;
    private EditText mainActivityEditText;
    private String TAG = "Home";

    public Search() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        v = inflater.inflate(R.layout.fragment_search, container, false);
        // The search field belongs to the host activity's layout, not this fragment's, so the
        // activity must hold a view with this id; its text is read only once, when this view is
        // created.
        mainActivityEditText = getActivity().findViewById(R.id.search_edit);
        rvSearch = v.findViewById(R.id.rvSearch);
        searchProgress = v.findViewById(R.id.searchProgress);
        // A new list on each view creation, so a recreated view starts empty and runs the search
        // again.
        searchItemList = new ArrayList<>();

        searchVideosAdapterPort = new SearchVideosAdapter(getActivity(), searchItemList, 1);
        searchVideosAdapterLand = new SearchVideosAdapter(getActivity(), searchItemList, 2);

        manager = new LinearLayoutManager(getContext());
        rvSearch.setLayoutManager(manager);

        // An orientation that is neither portrait nor landscape leaves no adapter attached.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            rvSearch.setAdapter(searchVideosAdapterPort);
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            rvSearch.setAdapter(searchVideosAdapterLand);

        rvSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Both directions store the same state; only the latest scroll position is kept.
                if (dy < 0) {

                    recyclerViewState = manager.onSaveInstanceState();

                } else if (dy > 0) {

                    recyclerViewState = manager.onSaveInstanceState();
                }
            }
        });

        searchJson(mainActivityEditText.getText().toString());

        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rvSearch.setAdapter(searchVideosAdapterLand);
            try {
                rvSearch.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            } catch (Exception e) {
                Toast.makeText(getContext(), "Error: " + e.toString(), Toast.LENGTH_SHORT).show();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rvSearch.setAdapter(searchVideosAdapterPort);
            try {
                rvSearch.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            } catch (Exception e) {
                Toast.makeText(getContext(), "Error: " + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Sends the query with type video and a limit of 10 results; the title filter below can leave
     * fewer, so a search may show between 0 and 10 items.
     */
    private void searchJson(final String queryText) {
        GetDataService getDataService = RetrofitApi.getRetrofit().create(GetDataService.class);
        Call<SearchVideosModel> call = getDataService.getSearchResult(
                "snippet",
                "UCk8GzjMOrta8yxDcKfylJYw",
                10,
                "YOUR_API_KEY",
                queryText,
                "video");

        call.enqueue(new Callback<SearchVideosModel>() {
            @Override
            public void onResponse(Call<SearchVideosModel> call, final Response<SearchVideosModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    // The old matches are dropped as soon as a new successful response arrives,
                    // before the delayed filtering refills the list.
                    searchItemList.clear();
                    searchProgress.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    searchVideosModel = response.body();

                                    // Keep only results whose title contains the query
                                    for (int i = 0; i < searchVideosModel.getItems().size(); i++) {
                                        // Both sides are lowercased, so the query "Cat" matches a
                                        // title "Funny cats", while a returned video whose title
                                        // lacks the query is left out.
                                        if (searchVideosModel.getItems().get(i).getSnippet().getTitle().toLowerCase().contains(queryText.toLowerCase()))
                                            searchItemList.add(searchVideosModel.getItems().get(i));
                                    }

                                    // When nothing matches, the adapters are not notified and a
                                    // toast says so, unless this screen has been left meanwhile.
                                    if (searchItemList.size() > 0) {
                                        searchVideosAdapterPort.notifyDataSetChanged();
                                        searchVideosAdapterLand.notifyDataSetChanged();
                                        searchProgress.setVisibility(View.GONE);

                                    } else {
                                        searchProgress.setVisibility(View.GONE);
                                        if (getContext() != null)
                                            Toast.makeText(getContext(), "No match found..!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 500);

                    // Logged when the response arrives, about 500 ms before the filtered results
                    // reach the adapters.
                    Log.e(TAG, "Response Successful");
                }

            }

            @Override
            public void onFailure(Call<SearchVideosModel> call, Throwable t) {
                // Network failures show a toast, unless this screen has been left meanwhile. Non-2xx
                // responses fall through above with no message.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Bad network connection..! Please try again later", Toast.LENGTH_LONG).show();
                Log.e(TAG + " API Request Failed", String.valueOf(t.getMessage()));

            }

        });


    }

}
