/*
 * Asks WallPaperRequester for a page of wallpapers and receives the answer through the
 * WallPapersCallback methods. Each result is marked as favorite or not against a local favorites
 * cache, and the list is passed to the attached SearchView. search records the key and shows
 * progress, while fetchWallPapers only requests. The same cache backs addFavorite and
 * removeFavorite.
 */
package com.obralix.wallpaper.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.data.models.wallpager.WallPapers;
import com.obralix.wallpaper.data.remote.request.wallpaper.WallPaperRequester;
import com.obralix.wallpaper.data.remote.request.wallpaper.WallPapersCallback;
import com.obralix.wallpaper.ui.base.BasePresenter;
import com.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter<SearchView> implements WallPapersCallback {

    private Context context;
    private WallPaperRequester dataSource;
    private DataCacheHelper favoritesCache;
    /**
     * Key of the latest search() call; responses for any other key are dropped.
     */
    private String currentKey = "";

    SearchPresenter(Context context) {
        this.context = context;
        dataSource = new WallPaperRequester(this);
        favoritesCache = new DataCacheHelper(context, "WALLPAPER_FAVORITES", "LIST_FAVORITES");
    }

    void search(String key, String page) {
        currentKey = key;
        getView().showProgress();
        dataSource.loadWallPapers(context, key, page);
    }

    /**
     * Load-more path: it shows no progress and leaves currentKey unchanged, so the page is
     * accepted only if its key matches the last search.
     */
    void fetchWallPapers(String key, String page) {
        dataSource.loadWallPapers(context, key, page);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onWallPapers(String key, WallPapers wallPapers) {
        Logger.debug("getMvpView(): " + ((getView() == null) ? "NULL" : "NOT NULL"));
        if (getView() != null) {
            getView().hideProgress();
            // The case-insensitive match drops stale answers: after searching "cat" and then
            // "dog", a late "cat" page is ignored.
            if (key.equalsIgnoreCase(currentKey)) {
                List<WallPaper> wallPaperList = wallPapers.listWallpaper;
                // A missing list becomes an empty one so that the view shows its empty state.
                if (wallPaperList == null) {
                    getView().showWallPapers(new ArrayList<>());
                } else {
                    filterFavorites(wallPaperList).subscribe(this::notifyWallPapers);
                }
            }
        }
    }

    private void notifyWallPapers(List<WallPaper> wallPaperList) throws Exception {
        Logger.debug("wallPaperList: " + wallPaperList.size());
        if (getView() != null) getView().showWallPapers(wallPaperList);
    }

    @SuppressLint("CheckResult")
    private Observable<List<WallPaper>> filterFavorites(List<WallPaper> wallPaperList) {
        Observable<List<WallPaper>> observable = Observable.create(emitter -> markFavorites(wallPaperList, emitter));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    /**
     * Resets each item's flag, then sets it when any cached favorite equals the item, so the flags
     * reflect only the cache. The same list, changed in place, is emitted.
     */
    private void markFavorites(List<WallPaper> wallPaperList, ObservableEmitter<List<WallPaper>> emitter) throws Exception {
        List<WallPaper> listFavorites = favoritesCache.getListData(WallPaper.class);
        for (WallPaper wp : wallPaperList) {
            wp.isFavorite = false;
            for (WallPaper favorite : listFavorites) {
                if (favorite.equals(wp)) {
                    wp.isFavorite = true;
                    break;
                }
            }
        }
        emitter.onNext(wallPaperList);
    }

    @Override
    public void onError(String message) {
        // Errors end progress and go to onRequestFailed only while a view is attached.
        if (getView() != null) {
            getView().hideProgress();
            // Errors go to onRequestFailed, which shows the no-connection toast and resets the
            // spinners.
            getView().onRequestFailed();
        }
    }

    public void addFavorite(WallPaper wp) {
        favoritesCache.addDataBase(wp);
    }

    public void removeFavorite(WallPaper wp) {
        favoritesCache.removeDataBase(wp);
    }
}
