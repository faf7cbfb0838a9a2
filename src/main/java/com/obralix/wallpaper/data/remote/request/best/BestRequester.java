/*
 * Starts the ranked wallpaper requests through the shared remote API and routes every reply to one
 * BestCallback. Each load builds a fresh ResponseCallback, labels it with a fixed key such as
 * KEY_NEWEST and enqueues the call, so concurrent loads do not share handler state. The remote API
 * and preferences come from the DataManager singleton when the requester is built.
 */
package com.obralix.wallpaper.data.remote.request.best;

import android.content.Context;

import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.data.local.AppPreferences;
import com.obralix.wallpaper.data.remote.ResponseCallback;
import com.obralix.wallpaper.data.remote.WallpaperRequests;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class BestRequester {
    private BestCallback callback;
    private WallpaperRequests remoteApi;
    private AppPreferences localSource;

    public BestRequester(BestCallback callback) {
        this.callback = callback;
        this.remoteApi = DataManager.getInstance().getRemote();
        this.localSource = DataManager.getInstance().getPreferences();
    }

    /**
     * Stores the given key as the trending menu choice in local preferences.
     */
    public void saveKey(String keySearch) {
        localSource.setMenuTrending(keySearch);
    }

    /**
     * Requests the best list for a fixed package name and reports it under KEY_BEST.
     */
    public void loadBest(String key) {
        Call<ResponseBody> call = remoteApi.getBestWallpapers("com.backgrounds.hd.wallpaper");
        ResponseCallback resultHandler = new ResponseCallback<>();
        resultHandler.setKey("KEY_BEST");
        resultHandler.enqueue(call, callback);
    }

    /**
     * Each paged load passes the context and page straight to the remote API; only the endpoint
     * and key differ between them.
     */
    public void loadNewest(Context context, int page) {
        Call<ResponseBody> call = remoteApi.getNewestWallpapers(context, page);
        ResponseCallback resultHandler = new ResponseCallback<>();
        resultHandler.setKey("KEY_NEWEST");
        resultHandler.enqueue(call, callback);
    }

    public void loadRate(Context context, int page) {
        Call<ResponseBody> call = remoteApi.getPopularWallpapers(context, page);
        ResponseCallback resultHandler = new ResponseCallback<>();
        resultHandler.setKey("KEY_RATE");
        resultHandler.enqueue(call, callback);
    }

    public void loadViews(Context context, int page) {
        Call<ResponseBody> call = remoteApi.getTrendingWallpapers(context, page);
        ResponseCallback resultHandler = new ResponseCallback<>();
        resultHandler.setKey("KEY_VIEWS");
        resultHandler.enqueue(call, callback);
    }

    /**
     * This slot is filled from the random-wallpaper endpoint and reported under KEY_FAVORITES.
     */
    public void loadFavorites(Context context, int page) {
        Call<ResponseBody> call = remoteApi.getRandomWallpapers(context, page);
        ResponseCallback resultHandler = new ResponseCallback<>();
        resultHandler.setKey("KEY_FAVORITES");
        resultHandler.enqueue(call, callback);
    }
}
