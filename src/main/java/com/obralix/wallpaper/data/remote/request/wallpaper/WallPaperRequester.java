/*
 * Runs a wallpaper search for the given cateId and page and hands the outcome to a
 * WallPapersCallback. Each search gets its own ResponseCallback, so overlapping searches keep
 * separate state.
 */
package com.obralix.wallpaper.data.remote.request.wallpaper;

import android.content.Context;

import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.data.remote.ResponseCallback;
import com.obralix.wallpaper.data.remote.WallpaperRequests;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class WallPaperRequester {
    private WallPapersCallback callback;
    private WallpaperRequests remoteApi;

    public WallPaperRequester(WallPapersCallback callback) {
        this.callback = callback;
        this.remoteApi = DataManager.getInstance().getRemote();
    }

    public void loadWallPapers(Context context, String cateId, String page) {
        Call<ResponseBody> call = remoteApi.searchWallpapers(context, cateId, page);
        ResponseCallback resultHandler = new ResponseCallback<>();
        // Records the cateId on the handler so the reply can be tied to the query that asked for
        // it.
        resultHandler.setCateId(cateId);
        resultHandler.enqueue(call, callback);
    }
}
