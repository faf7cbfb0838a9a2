/*
 * Serves the wallpaper screen's view: it keeps favorites in a DataCacheHelper store, loads
 * full-size bitmaps with Glide and saves them through a SaveImageTask on the shared thread pool.
 * downloadWallpaper feeds the loaded bitmap into saveWallpaper. That task reports back through
 * onSaveDone or onSaveCancelled because the presenter is its SaveCallback, and cancelSaving can
 * stop the most recent task. cacheThumbnail loads an image and passes it to
 * WallpaperUtils.shareImage. Results go to the view from getView(), and most of the async
 * callbacks check it for null first.
 */
package com.obralix.wallpaper.ui.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.bumptech.glide.request.target.SimpleTarget;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.common.WallpaperUtils;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BasePresenter;
import com.obralix.wallpaper.ui.base.glide.GlideApp;
import com.obralix.wallpaper.ui.wallpaper.save.SaveImageTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallPaperPresenter extends BasePresenter<WallPaperView> implements SaveImageTask.SaveCallback {
    private List<WallPaper> wallPapers = new ArrayList<>();
    private Context context;
    private SaveImageTask saveTask;
    private DataCacheHelper dataCacheHelper;

    public WallPaperPresenter(Context context) {
        this.context = context;
        // Favorites are read and written under the two fixed keys passed here, and checkFavorite,
        // addFavorite and removeFavorite all go through this one helper.
        dataCacheHelper = new DataCacheHelper(context, "WALLPAPER_FAVORITES", "LIST_FAVORITES");
    }

    public void checkFavorite(String id, Context context) {
        // Reloads the list on every call and replaces the wallPapers field; a null result is
        // treated below as having no favorites.
        wallPapers = dataCacheHelper.getListWallPaper();
        boolean isFavorite = false;
        if (wallPapers != null) {
            for (int i = 0; i < wallPapers.size(); i++) {
                // Ids compare case-insensitively and the scan stops at the first match. With a
                // null or empty list isFavorite stays false, so the view is told false.
                if (wallPapers.get(i).id.equalsIgnoreCase(id)) {
                    isFavorite = true;
                    break;
                }
            }
        }
        getView().showFavorite(isFavorite);
    }

    public void addFavorite(WallPaper wallPaper) {
        dataCacheHelper.addDataBase(wallPaper);
    }

    public void removeFavorite(WallPaper wallPaper) {
        dataCacheHelper.removeDataBase(wallPaper);
    }

    public void saveWallpaper(Bitmap resource, Context context, String path) {
        // Only the latest task is kept, so if a second save starts before the first ends,
        // cancelSaving can stop only the second.
        saveTask = new SaveImageTask(resource, context, path, this);
        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void downloadWallpaper(final WallPaper wallPaper, Object uri, final String path) {
        // getView() must be non-null when this is called. override(width, height) sizes the bitmap
        // from the wallpaper record instead of any view size.
        GlideApp.with(getView().getContext().getApplicationContext())
                .asBitmap()
                .load(uri)
                .override(wallPaper.width, wallPaper.height)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // The load finishes asynchronously, so the view may have detached by now;
                        // in that case the bitmap is dropped and nothing is saved.
                        if (getView() != null) {
                            saveWallpaper(resource, getView().getContext(), path);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (getView() != null) getView().showLoadError();
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }
                });
    }

    public void cancelSaving() {
        // isRunning keeps a finished task from being cancelled again. cancel(true) lets AsyncTask
        // interrupt the worker thread.
        if (saveTask != null && saveTask.isRunning()) {
            saveTask.cancel(true);
        }
    }

    public void cacheThumbnail(Object uri, final WallPaper wallPaper) {
        GlideApp.with(getView().getContext())
                .asBitmap()
                .override(wallPaper.width, wallPaper.height)
                .load(uri)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // wallPaper.id + "" turns the id into a String for the share call, and
                        // progress is hidden only after shareImage returns.
                        WallpaperUtils.shareImage(getView().getContext(), resource, wallPaper.id + "", wallPaper.url_thumb);
                        getView().hideProgress();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (getView() != null) getView().hideProgress();
                    }
                });
    }

    /**
     * Looks for fileName.jpg in the Background folder, creating the folder if absent, so a call
     * can have the side effect of making a directory.
     */
    public boolean isBackgroundSaved(String fileName) {
        File folder = new File(ImageLoader.getRootDirectory(), "Background");
        if (!folder.exists()) folder.mkdirs();
        File bgFile = new File(folder.getPath(), fileName + ".jpg");
        return bgFile.exists();
    }

    /**
     * Same check against the Downloads folder.
     */
    public boolean isDownloadSaved(String fileName) {
        File folder = new File(ImageLoader.getRootDirectory(), "Downloads");
        if (!folder.exists()) folder.mkdirs();
        return new File(folder.getPath(), fileName + ".jpg").exists();
    }

    @Override
    public void onSaveDone() {
        // A finished save clears both the loading and progress indicators, while a cancelled one
        // hides only progress.
        if (getView() != null) {
            getView().hideLoading();
            getView().hideProgress();
        }
    }

    @Override
    public void onSaveCancelled() {
        if (getView() != null) {
            getView().hideProgress();
        }
    }
}
