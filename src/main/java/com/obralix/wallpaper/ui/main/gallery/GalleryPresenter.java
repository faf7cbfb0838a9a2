/*
 * Presenter that finds images on device storage and marks which ones are saved as favorites before
 * handing them to a GalleryView. A load queries MediaStore on an io thread, keeps readable and
 * visible files as WallPaper objects, then a second step on io sets each item's favorite flag from
 * the cache, and the result is delivered on the main thread. isLoading blocks a second load from
 * starting until the query stage ends or fails. Adding and removing favorites write through the
 * same DataCacheHelper that the flag step reads.
 */
package com.obralix.wallpaper.ui.main.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BasePresenter;
import com.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryPresenter extends BasePresenter<GalleryView> {

    private Context context;
    private DataCacheHelper cacheHelper;

    public GalleryPresenter(Context context) {
        this.context = context;
        // One cache instance, opened with these two keys, serves add, remove and favorite
        // flagging.
        cacheHelper = new DataCacheHelper(context, "WALLPAPER_FAVORITES", "LIST_FAVORITES");
    }

    /**
     * Read and written only on the main thread: in loadLocalWallPapers, and in the callbacks
     * observed on the main thread.
     */
    private boolean isLoading = false;

    @SuppressLint("CheckResult")
    public void loadLocalWallPapers() {
        // A call during a load returns at once, and its caller gets the result of the load already
        // running.
        if (isLoading) return;
        isLoading = true;

        io.reactivex.Observable
                .create(this::queryLocalImages)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onLocalWallPapersLoaded, this::onLoadError);
    }

    private void queryLocalImages(ObservableEmitter<List<WallPaper>> emitter) throws Exception {
        emitter.onNext(queryLocalWallPapers());
        emitter.onComplete();
    }

    /**
     * isLoading is cleared here, before the flag step, so a new load can start while flags are
     * still being filled.
     */
    private void onLocalWallPapersLoaded(List<WallPaper> wallPapers) throws Exception {
        isLoading = false;
        // The Single returned by markFavorites has no schedulers of its own, so the io and
        // main-thread hops are applied here.
        markFavorites(wallPapers)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::deliverResult);
    }

    private void deliverResult(List<WallPaper> wallPapers) throws Exception {
        // The view is null after detachView, and in that case the result is dropped.
        if (getView() != null) {
            getView().showWallPapers(wallPapers);
            getView().hideProgress();
        }
    }

    /**
     * A failed query is shown as an empty list, so the fragment falls back to its empty text and
     * ad.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        isLoading = false;
        Logger.error(throwable.getMessage());

        if (getView() != null) {
            getView().showWallPapers(new ArrayList<>());
            getView().hideProgress();
        }
    }

    /**
     * Blocking query that runs on the calling thread; the loader calls it on io. Rows come
     * newest-modified first, and any exception yields an empty list.
     */
    public List<WallPaper> queryLocalWallPapers() {
        Cursor cursor = null;
        try {
            List<WallPaper> wallPapers = new ArrayList<>();

            // Only the file path column is requested; each file is then opened through
            // java.io.File.
            String projection[] = {MediaStore.Images.Media.DATA};
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            cursor = context.getContentResolver().query(images, projection, null, null, "date_modified DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ArrayList<String> duplicateFolderPaths = new ArrayList<>();
                    ArrayList<String> nonDuplicateFolderPaths = new ArrayList<>();
                    do {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        File localFile = new File(path);

                        WallPaper wallPaper = new WallPaper();

                        // A row is kept only if the file exists, can be read, is not hidden and
                        // its folder passes ImageLoader.isHiddenFolder. The two path lists are
                        // created once per query and passed for every row.
                        if (localFile.exists() && localFile.canRead()
                                && !localFile.isHidden()
                                && !ImageLoader.isHiddenFolder(localFile.getParentFile(), duplicateFolderPaths, nonDuplicateFolderPaths)) {
                            // inJustDecodeBounds reads only the image size without allocating
                            // pixels. If decoding fails, outWidth and outHeight are -1.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(localFile.getAbsolutePath(), options);

                            wallPaper.id = ImageLoader.getWallPaperId(localFile);
                            wallPaper.isDownload = true;
                            wallPaper.width = options.outWidth;
                            wallPaper.height = options.outHeight;
                            wallPaper.local_file = localFile;
                            wallPaper.path_local_file = localFile.getAbsolutePath();
                            wallPapers.add(wallPaper);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            // On success the cursor has been closed above; on an exception it is closed in the
            // catch.
            return wallPapers;

        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) cursor.close();
        }
        return new ArrayList<>();
    }

    public void addFavorite(WallPaper wallPaper) {
        cacheHelper.addDataBase(wallPaper);
    }

    public void removeFavorite(WallPaper wallPaper) {
        cacheHelper.removeDataBase(wallPaper);
    }


    /**
     * Wraps the flag step in a Single so the caller can run it off the main thread and receive the
     * same list back.
     */
    private Single<List<WallPaper>> markFavorites(List<WallPaper> wallPapers) {
        Single<List<WallPaper>> observable = Single.create(emitter -> fillFavoriteFlags(wallPapers, emitter));
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        return observable;
    }

    /**
     * Sets flags on the given items in place. Each flag is first reset to false and set true on an
     * id match, e.g. favorite ids "a","b" and item ids "b","c" give true, false. Favorites with a
     * null id never match.
     */
    private void fillFavoriteFlags(List<WallPaper> wallPapers, SingleEmitter<List<WallPaper>> emitter) throws Exception {
        List<WallPaper> favorites = cacheHelper.getListData(WallPaper.class);

        // Flag each wallpaper whose id is in the saved favorites
        for (WallPaper wallPaper : wallPapers) {
            wallPaper.isFavorite = false;
            for (WallPaper itemFav : favorites) {
                if (itemFav.id != null && itemFav.id.equals(wallPaper.id)) {
                    wallPaper.isFavorite = true;
                    break;
                }
            }
        }

        emitter.onSuccess(wallPapers);
    }
}
