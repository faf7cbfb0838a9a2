/*
 * Drives the trending screen: it asks BestRequester for one sort list at a time, takes results
 * through the BestCallback methods and pushes them to the attached TrendingView. Each sort key has
 * its own DataCacheHelper, so loadData can show the last saved lists before any request returns,
 * and each network result overwrites its key's cache. Only the best list goes through
 * prepareWallPapers, which flags entries found in the user's favorites cache; addFavorite and
 * removeFavorite edit that same cache. The three callback methods check getView() for null, since
 * results can arrive after the view detaches.
 */
package com.obralix.wallpaper.ui.main.trending;

import android.content.Context;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.obralix.wallpaper.AppConfig;
import com.obralix.wallpaper.common.WallpaperUtils;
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

public class TrendingPresenter extends BasePresenter<TrendingView> implements BestCallback {

    private Context context;

    private DataCacheHelper newCache;
    private DataCacheHelper viewsCache;
    private DataCacheHelper rateCache;
    private DataCacheHelper bestCache;
    private DataCacheHelper favoritesCache;
    private DataCacheHelper favoritesTrendingCache;

    private BestRequester repository;
    public TrendingPresenter(Context context) {
        this.context = context;
        this.repository = new BestRequester(this);
        this.bestCache = new DataCacheHelper(context, "WALLPAPER_BEST", "LIST_BEST");
        this.newCache = new DataCacheHelper(context, "WALLPAPER_NEW", "LIST_NEW");
        this.rateCache = new DataCacheHelper(context, "WALLPAPER_RATE", "WALLPAPER_RATE");
        this.viewsCache = new DataCacheHelper(context, "WALLPAPER_VIEWS", "LIST_VIEWS");
        // The "favorites" sort list, apart from the user's own favorites below.
        this.favoritesTrendingCache = new DataCacheHelper(context, "WALLPAPER_FAVORITES_TRENDING", "LIST_FAVORITES_TRENDING");
        this.favoritesCache = new DataCacheHelper(context, "WALLPAPER_FAVORITES", "LIST_FAVORITES");
    }

    /**
     * Maps a sort key to one repository request; the checks are independent and case-insensitive,
     * an empty key counts as KEY_NEWEST, and an unmatched key sends no request. KEY_BEST passes
     * the app's package name instead of pageIndex, so paging has no effect for it.
     */
    public void loadCategory(String key, int pageIndex) {
        if (key.isEmpty() || key.equalsIgnoreCase("KEY_NEWEST")) {
            this.repository.loadNewest(this.context, pageIndex);
        }

        if (key.equalsIgnoreCase("KEY_FAVORITES")) {
            this.repository.loadFavorites(this.context, pageIndex);
        }

        if (key.equalsIgnoreCase("KEY_RATE")) {
            this.repository.loadRate(this.context, pageIndex);
        }

        if (key.equalsIgnoreCase("KEY_VIEWS")) {
            this.repository.loadViews(this.context, pageIndex);
        }

        if (key.equalsIgnoreCase("KEY_BEST")) {
            String packageName = this.context.getPackageName();
            this.repository.loadBest(packageName);
        }
    }

    /**
     * Shows cached data at once; with AppConfig.IS_PRO every tab is filled, otherwise only the
     * best list is.
     */
    public void loadData() {
        if (AppConfig.IS_PRO) {
            // An empty best cache falls back to the list from WallpaperUtils.buildWallpapers; a
            // non-empty one is read again and re-marked against the current favorites before
            // display.
            if (!bestCache.getListData(WallPaper.class).isEmpty()) {
                prepareWallPapers(bestCache.getListData(WallPaper.class))
                        .subscribe(wallPapers -> onBestListReady(wallPapers), e -> showBestListError(e));
            }else {
                getView().showWallPapers("KEY_BEST", WallpaperUtils.buildWallpapers());
            }

            // These four lists are passed to the view as stored, even when empty, and without
            // favorite marking.
            getView().showWallPapers("KEY_NEWEST", newCache.getListData(WallPaper.class));
            getView().showWallPapers("KEY_FAVORITES", favoritesTrendingCache.getListData(WallPaper.class));
            getView().showWallPapers("KEY_RATE", rateCache.getListData(WallPaper.class));
            getView().showWallPapers("KEY_VIEWS", viewsCache.getListData(WallPaper.class));
        } else {
            if (!bestCache.getListData(WallPaper.class).isEmpty()) {
                prepareWallPapers(bestCache.getListData(WallPaper.class))
                        .subscribe(wallPapers -> onBestSuccess(wallPapers), e -> showBestError(e));
            }else {
                getView().showWallPapers("KEY_BEST", WallpaperUtils.buildWallpapers());
            }
        }
    }

    private void onBestSuccess(List<WallPaper> wallPapers) throws Exception {
        getView().showWallPapers("KEY_BEST", wallPapers);
    }

    private void showBestError(Throwable e) throws Exception {
        getView().showMessage(e.getMessage());
    }

    private void onBestListReady(List<WallPaper> wallPapers) throws Exception {
        getView().showWallPapers("KEY_BEST", wallPapers);
    }

    private void showBestListError(Throwable e) throws Exception {
        getView().showMessage(e.getMessage());
    }

    /**
     * prepare wallpapers (mark favorites)
     *
     * @param listDatas
     */
    private Single<List<WallPaper>> prepareWallPapers(List<WallPaper> listDatas) {
        // The Single does its work only when subscribed: markFavorites runs then and emits the
        // same list instance, changed in place.
        Single<List<WallPaper>> listDataObservable = Single.create(emitter -> markFavorites(listDatas, emitter));
        listDataObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        return listDataObservable;
    }

    /**
     * Resets every isFavorite flag and sets it again when some favorite has an equal, non-null
     * url_image; a match stops the inner scan. Example: items with images A and B against
     * favorites [B] end as A=false, B=true. The cost is list size times favorites size.
     */
    private void markFavorites(List<WallPaper> listDatas, SingleEmitter<List<WallPaper>> emitter)
        throws Exception {

        List<WallPaper> listFavorite = favoritesCache.getListData(WallPaper.class);

        for (WallPaper wallPaper : listDatas) {
            wallPaper.isFavorite = false;
            for (WallPaper item : listFavorite) {
                if (item.url_image != null && item.url_image.equals(wallPaper.url_image)) {
                    wallPaper.isFavorite = true;
                    break;
                }
            }
        }

        emitter.onSuccess(listDatas);
    }

    public void saveSortKey(String key) {
        this.repository.saveKey(key);
    }

    @Override
    public void onWallPapers(String key, WallPapers wallpapers) {
        if (getView() != null) {
            getView().showWallPapers(key, wallpapers.listWallpaper);
            cacheWallPapers(key, wallpapers.listWallpaper);
            getView().hideProgress();
        }
    }

    @Override
    public void onBestWallPapers(String key, BestWallPapers wallPapers) {
        // Turns the best entries into WallPaper objects and flags favorites; saveAndShow then
        // stores them in bestCache and shows them under the given key.
        if (getView() != null) {
            prepareWallPapers(convertBestWallPapers(wallPapers.listBestWallPaper))
                .subscribe(listWallPaper -> saveAndShow(key, listWallPaper), e -> showWallPaperError(e));
        }
    }

    /**
     * Writes bestCache before updating the view, so the next loadData starts from this list.
     */
    private void saveAndShow(String key, List<WallPaper> listWallPaper) throws Exception {
        bestCache.saveData(listWallPaper);
        getView().showWallPapers(key, listWallPaper);
        getView().hideProgress();
    }

    private void showWallPaperError(Throwable e) throws Exception {
        getView().showMessage(e.getMessage());
    }

    /**
     * Routes a result to the cache for its key; KEY_FAVORITES goes to favoritesTrendingCache, not
     * to the user's favoritesCache, and KEY_BEST is not handled here because saveAndShow caches
     * that list.
     */
    private void cacheWallPapers(String key, List<WallPaper> listWallPaper) {
        if (key.equalsIgnoreCase("KEY_NEWEST")) {
            newCache.saveData(listWallPaper);
        }

        if (key.equalsIgnoreCase("KEY_RATE")) {
            rateCache.saveData(listWallPaper);
        }

        if (key.equalsIgnoreCase("KEY_VIEWS")) {
            viewsCache.saveData(listWallPaper);
        }

        if (key.equalsIgnoreCase("KEY_FAVORITES")) {
            favoritesTrendingCache.saveData(listWallPaper);
        }
    }

    @Override
    public void onError(String key, String errorMessage) {
        if (getView() != null && key.equals("KEY_BEST") && bestCache.getListData(WallPaper.class).size() == 0) {
            getView().showWallPapers(key, WallpaperUtils.buildWallpapers());
        }

        if (getView() != null) {
            getView().onRequestFailed();
            getView().hideProgress();
        }
    }

    /**
     * Edits the favorites store that markFavorites reads, so the change shows up at the next
     * best-list preparation.
     */
    public void addFavorite(WallPaper wallpaper) {
        favoritesCache.addDataBase(wallpaper);
    }

    public void removeFavorite(WallPaper wallpaper) {
        favoritesCache.removeDataBase(wallpaper);
    }

    /**
     * Builds one WallPaper per entry with its index as id, a fixed 540 by 960 size, and the
     * thumbnail as both the thumb and the image URL. Example: three entries give ids "0", "1",
     * "2", so ids restart from zero on every response.
     */
    private List<WallPaper> convertBestWallPapers(List<BestWallPaper> bestWallpapers) {
        List<WallPaper> listWallPaper = new ArrayList<>();

        for (int i = 0; i < bestWallpapers.size(); i++) {
            WallPaper wallPaper = new WallPaper();
            wallPaper.id = String.valueOf(i);
            wallPaper.width = 540;
            wallPaper.height = 960;
            wallPaper.url_thumb = bestWallpapers.get(i).thumbnail;
            wallPaper.url_image = bestWallpapers.get(i).thumbnail;
            wallPaper.isFavorite = false;

            listWallPaper.add(wallPaper);
        }

        return listWallPaper;
    }
}
