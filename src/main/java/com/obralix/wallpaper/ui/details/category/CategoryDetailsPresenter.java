/*
 * Loads the wallpapers of one category for CategoryDetailsActivity, first from a local cache keyed
 * by category name and otherwise from the server through CategoryRequester. The requester's
 * callbacks come back to onWallPapers or onError. The presenter also holds the list-or-grid mode
 * and turns it into switchView calls.
 */
package com.obralix.wallpaper.ui.details.category;

import android.content.Context;

import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.data.models.wallpager.WallPapers;
import com.obralix.wallpaper.data.remote.request.category.CategoryRequester;
import com.obralix.wallpaper.data.remote.request.category.WallPapersCallback;
import com.obralix.wallpaper.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CategoryDetailsPresenter extends BasePresenter<CategoryDetailsView> implements WallPapersCallback {

    private CategoryRequester wallPaperApi;
    private Context context;

    private List<WallPaper> wallPapers = new ArrayList<>();

    private DataCacheHelper cacheHelper;

    private boolean isListMode;

    CategoryDetailsPresenter(Context context) {
        this.context = context;
        wallPaperApi = new CategoryRequester(this);
    }

    public void loadCategory(String categoryName, String categoryId, String page, Context context) {
        getView().showProgress();

        // This cache name and key pair matches the one FavoritesPresenter.saveCache writes, so a
        // grid refresh feeds the next opening of this category. cacheHelper is assigned before any
        // request is sent, which onWallPapers relies on when it saves the server result.
        cacheHelper = new DataCacheHelper(context, "WALLPAPER_IMAGE_CATEGORY", categoryName);
        wallPapers.addAll(cacheHelper.getListData(WallPaper.class));

        // Cached wallpapers are shown directly; otherwise they are requested from the server
        if (wallPapers.size() != 0) {
            getView().showWallPapers(wallPapers);
        } else {
            wallPaperApi.loadWallPapers(this.context, categoryId, page);
        }
    }

    @Override
    public void onWallPapers(WallPapers wallPapers) {
        if (getView() != null) {
            cacheHelper.saveData(wallPapers.listWallpaper);
            getView().showWallPapers(wallPapers.listWallpaper);
        }
    }

    @Override
    public void onError(String error) {
        if (getView() != null) {
            // onRequestFailed is called here as a failure signal, so the activity shows its API
            // failure toast.
            getView().hideProgress();
            getView().onRequestFailed();
        }
    }

    void setListMode(boolean isListMode) {
        this.isListMode = isListMode;
        wallPaperApi.setGridView(isListMode);
    }

    void refreshView() {
        // Mode false, the default, gives switchView(true), which shows the grid; mode true gives
        // the list.
        if (getView() != null) {
            getView().switchView(!isListMode);
        }
    }
}
