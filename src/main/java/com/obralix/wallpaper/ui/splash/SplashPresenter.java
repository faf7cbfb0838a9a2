/*
 * Fills local wallpaper caches before the main screen opens and tells the view when to leave the
 * splash. The constructor opens five DataCacheHelper caches and preloads the cached best list.
 * loadData skips the network when that list has entries; otherwise it asks BestRequester for the
 * best list, or for the newest and rate lists when AppConfig.dualRequest is set. Saved responses
 * and errors increment responseCount, and hideProgress is called when the count reaches 1 in
 * single mode or 2 in dual mode.
 */
package com.obralix.wallpaper.ui.splash;

import android.content.Context;

import com.utils.Logger;
import com.obralix.wallpaper.AppConfig;
import com.obralix.wallpaper.data.models.best.BestWallPaper;
import com.obralix.wallpaper.data.models.best.BestWallPapers;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.data.models.wallpager.WallPapers;
import com.obralix.wallpaper.data.remote.request.best.BestCallback;
import com.obralix.wallpaper.data.remote.request.best.BestRequester;
import com.obralix.wallpaper.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class SplashPresenter extends BasePresenter<SplashView> implements BestCallback {
    private BestRequester repository;
    private Context context;
    private DataCacheHelper newestCache;
    private DataCacheHelper rateCache;
    private DataCacheHelper viewsCache;
    private DataCacheHelper favoritesCache;
    private DataCacheHelper bestCache;
    private List<WallPaper> wallPapers = new ArrayList<>();
    /**
     * Counts answered requests. onWallPapers adds nothing when the body or its list is null, and
     * saveCacheByTag adds nothing for a tag it does not match.
     */
    private int responseCount = 0;

    SplashPresenter(Context context) {
        this.context = context;
        repository = new BestRequester(this);
        newestCache = new DataCacheHelper(context, "WALLPAPER_NEW", "LIST_NEW");
        rateCache = new DataCacheHelper(context, "WALLPAPER_RATE", "WALLPAPER_RATE");
        viewsCache = new DataCacheHelper(context, "WALLPAPER_VIEWS", "LIST_VIEWS");
        favoritesCache = new DataCacheHelper(context, "WALLPAPER_FAVORITES_TRENDING", "LIST_FAVORITES_TRENDING");
        bestCache = new DataCacheHelper(context, "WALLPAPER_BEST", "LIST_BEST");

        // This preloaded list decides in loadData whether any request is sent at all.
        wallPapers.addAll(bestCache.getListData(WallPaper.class));
    }

    void loadData() {
        // For example, with an empty best cache and dualRequest set, two requests go out and the
        // splash waits for both; with a filled cache, hideProgress is called immediately.
        if (wallPapers.size() == 0) {
            Logger.log("\n-----------\nStart get data\n-----------");
            if (!AppConfig.dualRequest) {
                repository.loadBest(context.getPackageName());
            } else {
                repository.loadNewest(context, 1);
                repository.loadRate(context, 1);
            }
        } else {
            if (getView() != null) {
                getView().hideProgress();
            }
        }
    }

    @Override
    public void onWallPapers(String tag, WallPapers wallPapers) {
        // A null body or a null list is ignored and is not counted as a response.
        if (wallPapers != null && wallPapers.listWallpaper != null) {
            saveCacheByTag(tag, wallPapers.listWallpaper);
        }
    }

    @Override
    public void onBestWallPapers(String tag, BestWallPapers wallPapers) {
        Logger.log("onBestSuccess: " + tag);
        // The best response is converted and saved to the best cache, so the next launch can skip
        // the request.
        bestCache.saveData(convertBestWallPapers(wallPapers.listBestWallPaper));
        responseCount++;
        // The view is released once: on the first response, or in dual mode on the second.
        if ((!AppConfig.dualRequest && responseCount == 1) || (AppConfig.dualRequest && responseCount == 2)) {
            if (getView() != null) {
                getView().hideProgress();
            }
        }
    }

    /**
     * Builds placeholder entries from thumbnails: each id is the list index as text, so the third
     * entry gets "2". Size is fixed at 540 by 960, the thumbnail serves as both the thumb and the
     * full image, and isFavorite is false.
     */
    private List<WallPaper> convertBestWallPapers(List<BestWallPaper> list) {
        List<WallPaper> wallPapers = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            WallPaper wallPaper = new WallPaper();
            wallPaper.id = String.valueOf(i);
            wallPaper.width = 540;
            wallPaper.height = 960;
            wallPaper.url_thumb = list.get(i).thumbnail;
            wallPaper.url_image = list.get(i).thumbnail;
            wallPaper.isFavorite = false;
            wallPapers.add(wallPaper);
        }
        return wallPapers;
    }

    private void saveCacheByTag(String tag, List<WallPaper> list) {
        Logger.log("saveCacheWallPaperByTag: " + tag);
        // The checks are separate ifs and compare tags ignoring case; with these distinct tags, at
        // most one matches and increments the count.
        if (tag.equalsIgnoreCase("KEY_NEWEST")) {
            newestCache.saveData(list);
            responseCount++;
        }
        if (tag.equalsIgnoreCase("KEY_RATE")) {
            rateCache.saveData(list);
            responseCount++;
        }
        if (tag.equalsIgnoreCase("KEY_VIEWS")) {
            viewsCache.saveData(list);
            responseCount++;
        }
        if (tag.equalsIgnoreCase("KEY_FAVORITES")) {
            favoritesCache.saveData(list);
            responseCount++;
        }

        // The test uses equality, not a minimum, so responses past the threshold do not call
        // hideProgress again. For example, in dual mode newest saves at 1 and rate saves at 2,
        // which releases the view.
        if ((!AppConfig.dualRequest && responseCount == 1) || (AppConfig.dualRequest && responseCount == 2)) {
            if (getView() != null) {
                getView().hideProgress();
            }
        }
    }

    @Override
    public void onError(String tag, String msg) {
        Logger.log("onError: " + tag);
        // An error counts as a response, so a failed request still lets the splash finish.
        responseCount++;
        if ((!AppConfig.dualRequest && responseCount == 1) || (AppConfig.dualRequest && responseCount == 2)) {
            if (getView() != null) {
                getView().hideProgress();
            }
        }
    }
}
