/*
 * Each call builds a new Retrofit instance and reads youtube.api.url at that moment, so a property
 * set later only reaches clients built after it. Gson turns responses into the model classes.
 */
package com.evnetro.kids.diana.fun.show.Retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for YouTube Data API v3. The system property youtube.api.url
 * replaces the base URL, which points the app at another server.
 */
public class RetrofitApi {
    private static final String BASE_URL = "https://www.googleapis.com/youtube/v3/";

    /**
     * Callbacks run on the main thread, as Retrofit does by itself on a phone, so they may touch
     * views and create Handlers.
     */
    public static Retrofit getRetrofit() {
        // The handler is tied to the main looper whichever thread calls getRetrofit, so every
        // callback is posted there.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL that lacks a trailing slash, so a replacement given through
        // youtube.api.url must end in one.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("youtube.api.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
