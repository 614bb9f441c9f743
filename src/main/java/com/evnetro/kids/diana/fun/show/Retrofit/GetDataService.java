/*
 * Declares the Retrofit HTTP calls the app makes. Each method builds a GET request whose relative
 * path is resolved against the client's base URL, and each argument is sent as the query parameter
 * named in its annotation. The returned Call does nothing until the caller executes or enqueues
 * it. The response body is then converted into the declared model type. Retrofit leaves out any
 * query parameter whose value is null, while the int maxResults is always sent.
 */
package com.evnetro.kids.diana.fun.show.Retrofit;

import com.evnetro.kids.diana.fun.show.Models.HomeVideosModel.HomeVideosModel;
import com.evnetro.kids.diana.fun.show.Models.PlaylistModels.PlaylistsModel;
import com.evnetro.kids.diana.fun.show.Models.SearchVideosModel.SearchVideosModel;
import com.evnetro.kids.diana.fun.show.Models.VideoModels.VideosModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetDataService {

    /**
     * Passing a null token omits pageToken from the URL, so the first page is requested; passing
     * the token from a previous response fetches the next page.
     */
    @GET("playlistItems")
    Call<VideosModel> getPlayListVideos(@Query("part") String part,
                                        @Query("playlistId") String id,
                                        @Query("maxResults") int maxResults,
                                        @Query("key") String key,
                                        @Query("pageToken") String Token
    );

    /**
     * Uses the same playlistItems path as getPlayListVideos, but the result is parsed into
     * HomeVideosModel and an extra order parameter is sent, which is dropped from the query when
     * null.
     */
    @GET("playlistItems")
    Call<HomeVideosModel> getHomeVideos(@Query("part") String part,
                                        @Query("playlistId") String id,
                                        @Query("maxResults") int maxResults,
                                        @Query("key") String key,
                                        @Query("order") String order,
                                        @Query("pageToken") String token
    );

    /**
     * This method has no pageToken parameter, so each call fetches only a first batch of at most
     * maxResults matches.
     */
    @GET("search")
    Call<SearchVideosModel> getSearchResult(@Query("part") String part,
                                            @Query("channelId") String channelId,
                                            @Query("maxResults") int maxResults,
                                            @Query("key") String key,
                                            @Query("q") String query,
                                            @Query("type") String type
    );

    /**
     * Lists playlists for a channelId and pages through them with pageToken in the same way,
     * parsing the result into PlaylistsModel.
     */
    @GET("playlists")
    Call<PlaylistsModel> getPlayLists(@Query("part") String part,
                                      @Query("channelId") String id,
                                      @Query("maxResults") int maxResults,
                                      @Query("key") String key,
                                      @Query("pageToken") String Token
    );

}
