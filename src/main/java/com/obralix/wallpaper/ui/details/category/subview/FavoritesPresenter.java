/*
 * Backs the grid and list subviews of a category by requesting category pages through
 * CategoryRequester and forwarding each result or error to the attached view. It also marks
 * wallpapers as favorites by comparing them with the favorites cache, adds and removes entries in
 * that cache, and writes a refreshed page into the category cache in the background. The view must
 * be attached before loadCategoryPage is called, because that method takes its context from
 * getView().
 */
package com.obralix.wallpaper.ui.details.category.subview;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.data.models.wallpager.WallPapers;
import com.obralix.wallpaper.data.remote.request.category.CategoryRequester;
import com.obralix.wallpaper.data.remote.request.category.WallPapersCallback;
import com.obralix.wallpaper.ui.base.BasePresenter;

import java.util.List;

public class FavoritesPresenter extends BasePresenter<CategoryWallPaperView> implements WallPapersCallback {
    private CategoryRequester wallPaperApi;
    private DataCacheHelper cacheHelper;
    private Context context;

    FavoritesPresenter(Context context) {
        this.context = context;
        wallPaperApi = new CategoryRequester(this);
        // The favorites cache stays the same for the presenter's life: markFavoritesInBackground
        // reads it, and addFavorite and removeFavorite write it, so a toggle shows up the next
        // time a list is marked.
        cacheHelper = new DataCacheHelper(context, "WALLPAPER_FAVORITES", "LIST_FAVORITES");
    }

    void loadCategoryPage(String categoryId, String page) {
        wallPaperApi.loadWallPapers(getView().getContext(), categoryId, page);
    }

    void saveCache(final String categoryName, final List<WallPaper> wallPapers) {
        // Nothing consumes the emitted value; the chain only moves the cache write off the main
        // thread.
        Observable.create(e -> saveCacheInBackground(categoryName, wallPapers, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void saveCacheInBackground(String categoryName, List wallPapers, ObservableEmitter e) throws Exception {
        try {
            // Uses the same cache name and key as CategoryDetailsPresenter.loadCategory, so the
            // saved list is what that screen loads first the next time this category opens.
            DataCacheHelper categoryCache = new DataCacheHelper(context, "WALLPAPER_IMAGE_CATEGORY",
                    categoryName);
            categoryCache.saveData(wallPapers);
            e.onNext(true);
        } catch (Exception ex) {
            e.onError(ex);
        }
        e.onComplete();
    }

    @SuppressLint("CheckResult")
    public void loadWallPapers(List<WallPaper> wallPapers, final int page) {
        // The page value is not used here but handed back unchanged with the marked list;
        // GridDetailsView treats it as a flag, 0 to build its adapter and 1 to append.
        markFavorites(wallPapers).subscribe(new Consumer<List<WallPaper>>() {
            @Override
            public void accept(List<WallPaper> wallPapers) throws Exception {
                deliverWallPapers(page, wallPapers);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                deliverError(throwable);
            }
        });
    }

    private void deliverWallPapers(int page, List wallPapers) throws Exception {
        getView().onMoreWallPapersLoaded(wallPapers, page);
    }

    private void deliverError(Throwable throwable) throws Exception {
        getView().showMessage(throwable.getMessage());
    }

    @SuppressLint("CheckResult")
    private Single<List<WallPaper>> markFavorites(final List<WallPaper> wallPapers) {
        Single<List<WallPaper>> flowable = Single.create(e ->
                markFavoritesInBackground(wallPapers, e));

        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return flowable;
    }

    // Flags each wallpaper whose image url is stored in the favorites cache
    @SuppressWarnings("unchecked")
    private void markFavoritesInBackground(List wallPapers, SingleEmitter e) throws Exception {
        List<WallPaper> favoritePhotos = cacheHelper.getListData(WallPaper.class);
        // Every flag is reset first, so a wallpaper removed from favorites since the last pass
        // comes out false. Example: if the favorites hold the url of the second of three
        // wallpapers, only that one ends true. A favorite with a null url_image never matches.
        for (WallPaper wll : (List<WallPaper>) wallPapers) {
            wll.isFavorite = false;
            for (WallPaper fav : favoritePhotos) {
                if (fav.url_image != null && fav.url_image.equals(wll.url_image)) {
                    wll.isFavorite = true;
                    break;
                }
            }
        }
        // The same list, with its objects changed in place, is what reaches the subscriber.
        e.onSuccess(wallPapers);
    }

    @Override
    public void onWallPapers(WallPapers wallPapers) {
        // Results that arrive after the view has detached are dropped. The raw list goes to the
        // view before hideProgress, so GridDetailsView still sees its refresh flag set while it
        // handles the list.
        if (getView() != null) {
            getView().onWallPapersLoaded(wallPapers.listWallpaper);
            getView().hideProgress();
        }
    }

    @Override
    public void onError(String error) {
        if (getView() != null) {
            getView().onRequestFailed();
            getView().hideProgress();
        }
    }

    public void addFavorite(WallPaper wallPaper) {
        cacheHelper.addDataBase(wallPaper);
    }

    public void removeFavorite(WallPaper wallPaper) {
        cacheHelper.removeDataBase(wallPaper);
    }
}
