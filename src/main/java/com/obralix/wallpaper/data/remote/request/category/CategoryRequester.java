/*
 * Loads either the category list or the wallpapers of one category, depending on which constructor
 * built it; the other callback field stays null. Both loads reuse the single ResponseCallback made
 * in the constructor, and no key or id is set on it.
 */
package com.obralix.wallpaper.data.remote.request.category;

import android.content.Context;

import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.data.local.AppPreferences;
import com.obralix.wallpaper.data.remote.ResponseCallback;
import com.obralix.wallpaper.data.remote.WallpaperRequests;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class CategoryRequester {
    private CategoriesCallback categoriesCallback;
    private WallPapersCallback wallPapersCallback;

    private WallpaperRequests remoteApi;
    private AppPreferences localSource;
    /**
     * Created once per instance and shared by every load it starts.
     */
    ResponseCallback resultHandler;

    public CategoryRequester(CategoriesCallback categoriesCallback) {
        this.categoriesCallback = categoriesCallback;
        this.remoteApi = DataManager.getInstance().getRemote();
        this.localSource = DataManager.getInstance().getPreferences();
        this.resultHandler = new ResponseCallback<>();
    }

    public CategoryRequester(WallPapersCallback wallPapersCallback) {
        this.wallPapersCallback = wallPapersCallback;
        this.remoteApi = DataManager.getInstance().getRemote();
        this.localSource = DataManager.getInstance().getPreferences();
        this.resultHandler = new ResponseCallback<>();
    }

    /**
     * Saves the grid or list display choice in local preferences.
     */
    public void setGridView(boolean value) {
        localSource.setGridView(value);
    }

    public void loadCategories(Context context) {
        Call<ResponseBody> call = remoteApi.getCategories(context);
        // Passes categoriesCallback, which is only set when the instance was built with a
        // CategoriesCallback.
        resultHandler.enqueue(call, categoriesCallback);
    }

    public void loadWallPapers(Context context, String cateId, String page) {
        Call<ResponseBody> call = remoteApi.getCategoryWallpapers(context, cateId, page);
        // Passes wallPapersCallback, set only by the WallPapersCallback constructor.
        resultHandler.enqueue(call, wallPapersCallback);
    }
}
